/*
 * Wraps the list of reservation slots found under the data key.
 */
package com.belrira.kermits

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class ReservationSlotsResponse(
    public val data: List<ReservationSlot>
)
