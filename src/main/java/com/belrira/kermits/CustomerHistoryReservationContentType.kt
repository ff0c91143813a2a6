/*
 * Maps a list index to the content type of the reservation at that index.
 */
package com.belrira.kermits

internal class CustomerHistoryReservationContentType(
    private val contentType: (Reservation) -> Any?,
    private val items: List<Reservation>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
