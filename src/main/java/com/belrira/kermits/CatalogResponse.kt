/*
 * Wraps CatalogData as the single data field of a catalog reply.
 */
package com.belrira.kermits

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CatalogResponse(val data: CatalogData)
