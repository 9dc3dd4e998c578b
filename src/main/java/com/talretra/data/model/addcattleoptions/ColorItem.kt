/*
 * Holds one color option as a nullable id and title, both defaulting to null.
 */
package com.talretra.data.model.addcattleoptions

data class ColorItem(
	val id: Int? = null,
	val title: String? = null
)
