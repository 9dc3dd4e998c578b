/*
 * Pairs optional metadata with an optional data payload, both null by default.
 */
package com.talretra.data.model.addcattleoptions

data class AddCattleOptions(
	val metadata: Metadata? = null,
	val data: Data? = null
)
