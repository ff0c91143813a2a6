/*
 * Renders the closing money block of an order receipt as one lazy-list item: the food subtotal, an
 * optional reservation fee, a divider, the total with a label that depends on status, then cash
 * and change lines when present. Amounts are formatted by money and laid out by ReceiptLine.
 */
package com.belrira.kermits

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class OrderReceiptTotalsItem(
    private val order: Order,
    private val isPaid: Boolean,
    private val isRejected: Boolean,
) {
    @Composable
    fun LazyItemScope.Content() {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 12.dp),
                ) {
                    ReceiptLine("Food subtotal", money(order.total))
                    // The fee line appears only for orders that have a reservation attached.
                    order.reservation?.let {
                        ReceiptLine("Reservation fee", money(it.reservation_fee))
                    }
                    HorizontalDivider(
                        modifier = Modifier.padding(vertical = 8.dp),
                        color = KColors.line,
                    )
                    // The amount always comes from total_due, not total. Only the label changes:
                    // paid is checked before rejected, and any other order shows Total due.
                    ReceiptLine(if (isPaid) "Total paid" else if (isRejected) "Order total" else "Total due", money(order.total_due), true)
                    // The cash and change lines each appear only when their field is non-null.
                    order.cash_received?.let { ReceiptLine("Cash received", money(it)) }
                    order.change_due?.let { ReceiptLine("Change", money(it)) }
                }
    }
}
