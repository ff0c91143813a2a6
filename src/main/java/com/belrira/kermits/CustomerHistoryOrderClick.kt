/*
 * Click handler object that passes the bound order's id to onOrder.
 */
package com.belrira.kermits

internal class CustomerHistoryOrderClick(
    private val onOrder: (Int) -> Unit,
    private val order: Order,
) : () -> Unit {
    override fun invoke() {
        onOrder(order.id)
    }
}
