/*
 * Holds one product record from JSON; id, name, price and stock can never be null.
 */
package com.belrira.kermits

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Product(
    val id: Int,
    val name: String,
    val category: String?,
    val description: String?,
    val price: Double,
    val stock: Int,
    val image_url: String?
)
