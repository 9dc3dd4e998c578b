/*
 * Holds one calving option: a nullable id and title, each null by default.
 */
package com.talretra.data.model.addcattleoptions

data class CalvingItem(
	val id: Int? = null,
	val title: String? = null
)
