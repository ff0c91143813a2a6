package com.belrira.kermits

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

/**
 * Renders one order row of a lazy list. Clicking passes the order id, not the index, to onOrder.
 */
internal class CustomerHistoryOrderCard(
    private val items: List<Order>,
    private val onOrder: (Int) -> Unit
) : (LazyItemScope, Int, Composer, Int) -> Unit {

    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        val order = items[index]

        ActivityCard(
            title = "Order #${order.id}",
            type = "Purchase",
            status = order.payment_status,
            details = listOf(
                "Date" to order.created_at.receiptDate(),
                "Payment" to paymentMethodLabel(order.payment_method),
                "Total due" to order.total_due.money()
            ),
            actionLabel = if (order.payment_status.equals("rejected", ignoreCase = true)) {
                "View order"
            } else {
                "View receipt"
            },
            onClick = { onOrder(order.id) }
        )
    }
}
