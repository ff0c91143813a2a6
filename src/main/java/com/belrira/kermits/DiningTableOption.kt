/*
 * A selectable dining table with its id, number and seat count, all required.
 */
package com.belrira.kermits

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DiningTableOption(
    val id: Int,
    val number: Int,
    val seats: Int
)
