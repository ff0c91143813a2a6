package com.belrira.kermits

import com.squareup.moshi.JsonClass

/**
 * Whether the backend asks for a reCAPTCHA token with code requests.
 */
@JsonClass(generateAdapter = true)
data class RecaptchaConfig(
    val enabled: Boolean
)
