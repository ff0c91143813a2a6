package com.belrira.kermits

internal class CustomerHistoryItemsKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    /**
     * The key comes from the item, so it follows reordering.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
