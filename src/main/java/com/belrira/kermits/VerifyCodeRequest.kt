/*
 * Carries the challenge, email and code sent to verify a code.
 */
package com.belrira.kermits

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VerifyCodeRequest(
    val challenge: String,
    val email: String,
    val code: String
)
