/*
 * Maps a list index to its order's key using the supplied key function.
 */
package com.belrira.kermits

class MenuScreenItemKey(private val key: (Order) -> Any, private val items: List<Order>) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
