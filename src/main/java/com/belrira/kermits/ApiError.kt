/*
 * Holds an error payload decoded from JSON; every field is nullable and defaults to null.
 */
package com.belrira.kermits

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiError(
    val message: String? = null,
    val errors: Map<String, List<String>>? = null,
    val retry_after: Int? = null,
    val code: String? = null,
)
