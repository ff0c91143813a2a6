package com.belrira.kermits

import com.squareup.moshi.JsonClass

/**
 * Wraps the SendCodeData payload under one required data key.
 */
@JsonClass(generateAdapter = true)
data class SendCodeResponse(
    val data: SendCodeData
)
