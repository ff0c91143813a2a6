package com.belrira.kermits

import com.squareup.moshi.JsonClass

/**
 * Every field is required and non-null, so none has a default.
 */
@JsonClass(generateAdapter = true)
data class UpdateProfileRequest(
    val name: String,
    val phone: String,
    val address: String
)
