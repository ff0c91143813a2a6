/*
 * The reply to a forgot-password request; message and data each default to null when absent.
 */
package com.belrira.kermits

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ForgotPasswordResponse(
    val message: String? = null,
    val data: SendCodeData? = null
)
