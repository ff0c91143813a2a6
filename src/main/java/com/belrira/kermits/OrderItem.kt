/*
 * One order line from JSON, with five required non-null fields.
 */
package com.belrira.kermits

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderItem(
    val product_id: Int,
    val name: String,
    val quantity: Int,
    val unit_price: Double,
    val subtotal: Double,
)
