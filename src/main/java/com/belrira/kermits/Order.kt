/*
 * The data for one order, decoded from JSON with Moshi: payment details, an optional reservation
 * and its line items. If no total_due is given, it defaults to total.
 */
package com.belrira.kermits

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Order(
    val id: Int,
    val total: Double,
    val total_due: Double = total,
    val payment_method: String,
    val payment_status: String,
    val payment_reference: String?,
    val cash_received: Double? = null,
    val change_due: Double? = null,
    val created_at: String?,
    val reservation: Reservation?,
    val items: List<OrderItem> = emptyList(),
    val paymongo_checkout_url: String? = null,
)
