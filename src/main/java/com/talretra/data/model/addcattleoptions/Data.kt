/*
 * Groups eight nullable option lists of AgeItem id and title pairs; an unset list stays null, not
 * empty.
 */
package com.talretra.data.model.addcattleoptions

data class Data(
	val calving: List<AgeItem>? = null,
	val color: List<AgeItem>? = null,
	val district: List<AgeItem>? = null,
	val cattle_category: List<AgeItem>? = null,
	val price_range: List<AgeItem>? = null,
	val age: List<AgeItem>? = null,
	val milk_yield: List<AgeItem>? = null,
	val breeds: List<AgeItem>? = null
)
