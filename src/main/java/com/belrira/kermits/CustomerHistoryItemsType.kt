package com.belrira.kermits

/**
 * Looks up the item at an index and returns its content type.
 */
internal class CustomerHistoryItemsType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * Index must lie within items, or the lookup throws.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
