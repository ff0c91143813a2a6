/*
 * Wraps a VerifyCodeData under the data key of the response.
 */
package com.belrira.kermits

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VerifyCodeResponse(
    val data: VerifyCodeData
)
