package com.belrira.kermits

/**
 * Index must be within items, or the lookup throws IndexOutOfBoundsException.
 */
class MenuScreenItemContentType(private val contentType: (Order) -> Any?, private val items: List<Order>) :
    (Int) -> Any? {
    override fun invoke(p1: Int): Any? = contentType(items[p1])
}
