/*
 * Turns a per-reservation key function into the index-based key lambda that lazy lists take.
 */
package com.belrira.kermits

internal class CustomerHistoryReservationKey(
    private val key: (Reservation) -> Any,
    private val items: List<Reservation>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
