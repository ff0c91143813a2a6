/*
 * Holds the five string fields sent to reset a password using a code.
 */
package com.belrira.kermits

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class ResetPasswordRequest(
    public val challenge: String,
    public val email: String,
    public val code: String,
    public val password: String,
    public val password_confirmation: String
)
