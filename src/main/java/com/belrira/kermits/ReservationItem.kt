package com.belrira.kermits

/**
 * One chosen food line of an Exclusive Venue booking.
 */
data class ReservationItem(
    val product: Product,
    val quantity: Int,
)
