/*
 * Turns a per-order content-type function into the index-based lambda that lazy lists take.
 */
package com.belrira.kermits

internal class CustomerHistoryOrderContentType(
    private val contentType: (Order) -> Any?,
    private val items: List<Order>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
