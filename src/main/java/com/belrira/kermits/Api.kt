package com.belrira.kermits

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Wraps this string as a `text/plain` request body, for use as a multipart
 * form part.
 */
fun String.formPart(): RequestBody =
    toRequestBody("text/plain".toMediaType())
