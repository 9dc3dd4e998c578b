/*
 * Holds one price range choice as an optional id and display title.
 */
package com.talretra.data.model.addcattleoptions

data class PriceRangeItem(
		val id: Int? = null,
		val title: String? = null
)
