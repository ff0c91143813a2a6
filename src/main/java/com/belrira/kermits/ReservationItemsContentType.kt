/*
 * Maps a list index to the content type of the product at that index.
 */
package com.belrira.kermits

class ReservationItemsContentType(
    private val contentType: Function1<Product, Any?>,
    private val items: List<Product>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
