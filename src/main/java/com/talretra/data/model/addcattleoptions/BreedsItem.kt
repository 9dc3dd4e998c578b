/*
 * Holds one breed option as a nullable id and title, null unless supplied.
 */
package com.talretra.data.model.addcattleoptions

data class BreedsItem(
	val id: Int? = null,
	val title: String? = null
)
