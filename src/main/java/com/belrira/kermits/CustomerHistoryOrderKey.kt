package com.belrira.kermits

// Maps a lazy list index to the key of the item at that position.
internal class CustomerHistoryOrderKey(
    private val key: (Order) -> Any,
    private val items: List<Order>,
) : (Int) -> Any {
    /**
     * Throws for an index outside items. Lazy lists reject duplicate keys.
     */
    override fun invoke(index: Int): Any =
        key(items[index])
}
