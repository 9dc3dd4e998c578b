/*
 * Holds one district option as a nullable id and title, null unless supplied.
 */
package com.talretra.data.model.addcattleoptions

data class DistrictItem(
	val id: Int? = null,
	val title: String? = null
)
