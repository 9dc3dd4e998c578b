/*
 * Holds one cattle category option as a nullable id and title, null by default.
 */
package com.talretra.data.model.addcattleoptions

data class CattleCategoryItem(
	val id: Int? = null,
	val title: String? = null
)
