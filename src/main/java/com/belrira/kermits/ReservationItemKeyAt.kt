package com.belrira.kermits

// Maps a list index to the key of the item at that index.
class ReservationItemKeyAt(
    private val key: (ReservationItem) -> Any,
    private val items: List<ReservationItem>,
) : (Int) -> Any {
    /**
     * The index must lie within items, otherwise the lookup throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any = key.invoke(items[index])
}
