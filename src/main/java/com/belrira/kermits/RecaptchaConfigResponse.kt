/*
 * Wraps a RecaptchaConfig under one required data field.
 */
package com.belrira.kermits

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecaptchaConfigResponse(
    val data: RecaptchaConfig
)
