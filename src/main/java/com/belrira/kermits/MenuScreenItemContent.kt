/*
 * Renders one order as a clickable white card in a lazy list, showing its status, order number and
 * total, and its date when it has one. The class holds the order list, a shared MutableState and a
 * callback, and invoke picks the order by index. An order counts as accepted only when
 * payment_status is exactly "paid", and that choice drives both the badge colour and the title.
 * The click handler comes from orderClick and is kept with remember.
 */
package com.belrira.kermits

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Keeps the composable lambda shape used by LazyListScope.items.
class MenuScreenItemContent(
    private val items: List<Order>,
    private val notificationsOpen: MutableState<Boolean>,
    private val onNotificationOrder: (Order) -> Unit,
) {
    @Composable
    fun LazyItemScope.invoke(index: Int) {
        // Throws if index is outside items, so the list's item count must match items.size.
        val order = items[index]
        // Case-sensitive exact match: "paid" is accepted, while "PAID" or "pending" shows as
        // rejected.
        val accepted = order.payment_status == "paid"
        // Keyed on all three inputs, so a new handler is built whenever the order changes; without
        // the keys, a reused row could keep an earlier order's handler.
        val onClick = remember(notificationsOpen, onNotificationOrder, order) {
            orderClick(onNotificationOrder, order, notificationsOpen)
        }
        Surface(
            onClick = onClick,
            modifier = Modifier.fillMaxWidth().padding(bottom = 10.dp),
            shape = RoundedCornerShape(11.dp),
            color = Color.White,
            border = BorderStroke(1.dp, KColors.line),
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.padding(15.dp),
            ) {
                // A 44dp circular badge tinted by acceptance holds the status icon.
                Surface(
                    modifier = Modifier.size(44.dp),
                    shape = CircleShape,
                    color = if (accepted) KColors.successSoft else KColors.dangerSoft,
                    tonalElevation = 0.dp,
                    shadowElevation = 0.dp,
                ) {
                    orderStatusIcon(accepted)
                }
                // weight(1f) lets the text fill the space between the badge and the chevron, which
                // pushes the chevron to the right edge.
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier.weight(1f).padding(start = 12.dp),
                ) {
                    Text(
                        text = if (accepted) "Order accepted" else "Order rejected",
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    // For id 42, this reads "Order #42 - " followed by whatever money returns for
                    // total_due.
                    Text(
                        text = "Order #${order.id} - ${money(order.total_due)}",
                        modifier = Modifier.padding(top = 4.dp),
                        color = Color(0xFF555B52),
                        fontSize = 13.sp,
                    )
                    // When created_at is null, the date line is left out entirely.
                    order.created_at?.let { date ->
                        Text(
                            text = receiptDate(date),
                            modifier = Modifier.padding(top = 4.dp),
                            color = Color(0xFF858A81),
                            fontSize = 11.sp,
                        )
                    }
                }
                // The chevron is decorative, so it has no content description.
                Icon(Icons.Default.ChevronRight, contentDescription = null, tint = Color(0xFF777D72))
            }
        }
    }
}
