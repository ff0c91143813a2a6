/*
 * Maps a list index to the key of the product there.
 */
package com.belrira.kermits

class ReservationItemsKey(
    private val key: Function1<Product, Any>,
    private val items: List<Product>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
