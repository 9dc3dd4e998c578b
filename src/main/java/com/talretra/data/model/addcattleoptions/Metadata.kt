/*
 * Carries an optional message, apiIdentifier and numeric status, each null unless supplied.
 */
package com.talretra.data.model.addcattleoptions

data class Metadata(
	val message: String? = null,
	val apiIdentifier: String? = null,
	val status: Int? = null
)
