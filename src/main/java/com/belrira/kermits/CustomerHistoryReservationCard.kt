/*
 * Renders one reservation-history row in a lazy list. The index picks a reservation, and its
 * reference, status, schedule, party and total fill an ActivityCard. Tapping the card passes the
 * reservation and onReservation to CustomerHistoryReservationClick.
 */
package com.belrira.kermits

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class CustomerHistoryReservationCard(
    private val items: List<Reservation>,
    private val onReservation: (Int) -> Unit
) {

    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // For type "table" the party shows table_size; for any other type it shows guests followed
        // by "Exclusive Venue".
        val reservation = items[index]

        // The action label is left at its default.
        ActivityCard(
            title = reservation.reference,
            type = "Reservation",
            status = reservation.status,
            details = listOf(
                "Schedule" to reservationScheduleLabel(reservation),
                "Party" to if (reservation.type == "table") {
                    "${reservation.table_size} guests"
                } else {
                    "${reservation.guests} guests · Exclusive Venue"
                },
                "Total" to money(reservation.total_amount)
            ),
            onClick = CustomerHistoryReservationClick(onReservation, reservation)
        )
    }
}
