/*
 * Moshi looks up SendCodeRequestJsonAdapter for this class; recaptcha_token defaults to null.
 */
package com.belrira.kermits

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SendCodeRequest(
    val email: String,
    val recaptcha_token: String? = null
)
