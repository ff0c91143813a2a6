/*
 * Holds the non-null checkout URL string read from JSON.
 */
package com.belrira.kermits

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PayMongoCheckoutData(
    val checkout_url: String
)
