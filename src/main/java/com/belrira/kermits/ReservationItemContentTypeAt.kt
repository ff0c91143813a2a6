package com.belrira.kermits

// Maps a list index to the content type of the item at that index.
class ReservationItemContentTypeAt(
    private val contentType: (ReservationItem) -> Any?,
    private val items: List<ReservationItem>,
) : (Int) -> Any? {
    /**
     * The index must lie within items. It should index the same list as the key lookup.
     */
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
