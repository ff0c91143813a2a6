/*
 * Carries the registration token, email and expires_in value parsed by its Moshi adapter.
 */
package com.belrira.kermits

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VerifyCodeData(
    val registration_token: String,
    val email: String,
    val expires_in: Int
)
