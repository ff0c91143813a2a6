/*
 * Renders one order-history row in a lazy list. The index picks an order from items, and its
 * fields fill an ActivityCard. Tapping the card passes the order and onOrder to
 * CustomerHistoryOrderClick.
 */
package com.belrira.kermits

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class CustomerHistoryOrderCard(
    private val items: List<Order>,
    private val onOrder: (Int) -> Unit
) {

    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        val order = items[index]

        // A payment status of "rejected", in any letter case, gets "View order"; every other
        // status gets "View receipt".
        ActivityCard(
            title = "Order #${order.id}",
            type = "Purchase",
            status = order.payment_status,
            details = listOf(
                "Date" to receiptDate(order.created_at),
                "Payment" to paymentMethodLabel(order.payment_method),
                "Total due" to money(order.total_due)
            ),
            actionLabel = if (order.payment_status.equals("rejected", ignoreCase = true)) {
                "View order"
            } else {
                "View receipt"
            },
            onClick = CustomerHistoryOrderClick(onOrder, order)
        )
    }
}
