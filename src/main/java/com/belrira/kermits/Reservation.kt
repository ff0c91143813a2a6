package com.belrira.kermits

import com.squareup.moshi.JsonClass

/**
 * A table request or an Exclusive Venue booking; type "table" marks a table request.
 */
@JsonClass(generateAdapter = true)
data class Reservation(
    val id: Int,
    val reference: String,
    val type: String,
    val table_size: Int?,
    val guests: Int?,
    val reservation_at: String,
    val phone: String?,
    val reservation_fee: Double,
    val food_total: Double,
    val total_amount: Double,
    val payment_method: String,
    val payment_status: String,
    val payment_reference: String?,
    val status: String,
    val notes: String?,
    val items: List<OrderItem> = emptyList(),
    val reservation_end_at: String? = null,
    val hold_expires_at: String? = null,
    val table_label: String? = null,
    val order_id: Int? = null,
    val paymongo_checkout_url: String? = null,
    val downpayment_amount: Double? = null,
    val amount_paid: Double = 0.0,
    val balance_due: Double = 0.0,
)
