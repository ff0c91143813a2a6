/*
 * Maps a list index to its order's content type using contentType.
 */
package com.belrira.kermits

class MenuScreenItemContentType(private val contentType: (Order) -> Any?, private val items: List<Order>) :
    (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
