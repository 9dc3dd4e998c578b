/*
 * Holds one age option as a nullable id and title, both defaulting to null.
 */
package com.talretra.data.model.addcattleoptions

data class AgeItem(
	val id: Int? = null,
	val title: String? = null
)
