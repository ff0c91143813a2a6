/*
 * A password-reset request with a required email and an optional recaptcha_token that defaults to
 * null.
 */
package com.belrira.kermits

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ForgotPasswordRequest(
    val email: String,
    val recaptcha_token: String? = null
)
