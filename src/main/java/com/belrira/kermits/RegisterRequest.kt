/*
 * Holds nine non-null strings for a registration submission, with property names matching the JSON
 * keys directly.
 */
package com.belrira.kermits

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RegisterRequest(
    val registration_token: String,
    val name: String,
    val email: String,
    val phone: String,
    val birthday: String,
    val sex: String,
    val address: String,
    val password: String,
    val password_confirmation: String,
)
