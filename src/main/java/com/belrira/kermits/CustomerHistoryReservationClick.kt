/*
 * Click handler object that passes the bound reservation's id to onReservation when invoked.
 */
package com.belrira.kermits

internal class CustomerHistoryReservationClick(
    private val onReservation: (Int) -> Unit,
    private val reservation: Reservation,
) : () -> Unit {
    override fun invoke() {
        onReservation(reservation.id)
    }
}
