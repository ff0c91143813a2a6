/*
 * Carries a challenge string, an email and an integer expires_in value.
 */
package com.belrira.kermits

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class SendCodeData(
    public val challenge: String,
    public val email: String,
    public val expires_in: Int
)
