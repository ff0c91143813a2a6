/*
 * Carries verification_code, password and password_confirmation as three required, non-null
 * strings.
 */
package com.belrira.kermits

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChangePasswordRequest(
    val verification_code: String,
    val password: String,
    val password_confirmation: String
)
