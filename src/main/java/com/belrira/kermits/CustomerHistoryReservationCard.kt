package com.belrira.kermits

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

internal class CustomerHistoryReservationCard(
    private val items: List<Reservation>,
    private val onReservation: (Int) -> Unit
) : (LazyItemScope, Int, Composer, Int) -> Unit {

    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        // Only the exact, case-sensitive type "table" shows table_size as the guest count. Every
        // other type shows guests and is labelled an exclusive venue. Clicking passes the
        // reservation id to onReservation.
        val reservation = items[index]

        // The action label is left at its default.
        ActivityCard(
            title = reservation.reference,
            type = "Reservation",
            status = reservation.status,
            details = listOf(
                "Schedule" to reservation.reservationScheduleLabel(),
                "Party" to if (reservation.type == "table") {
                    "${reservation.table_size} guests"
                } else {
                    "${reservation.guests} guests · Exclusive Venue"
                },
                "Total" to reservation.total_amount.money()
            ),
            onClick = { onReservation(reservation.id) }
        )
    }
}
