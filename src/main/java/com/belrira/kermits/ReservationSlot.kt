/*
 * Holds one time slot's start, end, label, availability and optional remaining-table count.
 */
package com.belrira.kermits

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReservationSlot(
    val start: String,
    val end: String,
    val label: String,
    val available: Boolean,
    val tables_left: Int? = null,
)
