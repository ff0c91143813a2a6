/*
 * Renders the top block of an order receipt as one lazy-list item: an optional confirmation
 * banner, the brand and receipt title, the padded order number, a status panel, a column of
 * key/value detail lines, and the heading that opens the items section. Every value comes in
 * through the constructor already worked out, so the class keeps no state and only reads its
 * fields and the order. The panel colour and the payment status line test the flags in the same
 * order, so paid wins if both paid and rejected are true.
 */
package com.belrira.kermits

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.util.Locale

/**
 * Holds the display inputs for one header render; the caller decides the status flags and labels
 * before it builds this item.
 */
internal class OrderReceiptHeaderItem(
    private val wasJustSubmitted: Boolean,
    private val receiptLabel: String,
    private val order: Order,
    private val isPaid: Boolean,
    private val isRejected: Boolean,
    private val statusLabel: String,
    private val paymentMessage: String,
    private val customerName: String,
    private val paymentLabel: String,
) {
    /**
     * This is an extension on LazyItemScope, so it can only be called inside a lazy list item
     * block, where its children become that item's content.
     */
    @Composable
    fun LazyItemScope.Content() {
                // The banner is shown only when the caller's flag marks the order as just
                // submitted.
                if (wasJustSubmitted) {
                    Surface(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 14.dp),
                        shape = RoundedCornerShape(10.dp),
                        color = Color(0xFFE8F4E9),
                        content = {
                            Text(
                                "Order submitted",
                                modifier = Modifier.padding(12.dp),
                                fontWeight = FontWeight.Bold,
                            )
                        },
                    )
                }
                Text(
                    "KERMIT'S",
                    color = KColors.olive,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Black,
                    letterSpacing = 1.6.sp,
                )
                // The title is marked as a semantic heading so screen readers can jump straight to
                // it.
                Text(
                    receiptLabel,
                    modifier = Modifier
                        .padding(top = 4.dp)
                        .semantics { heading() },
                    fontSize = 25.sp,
                    fontWeight = FontWeight.Black,
                )
                // Pads the id with zeros to six digits, using a fixed US locale so the digits stay
                // ASCII; id 42 shows as #000042, and ids of seven or more digits print in full.
                Text("#${"%06d".format(Locale.US, order.id)}", modifier = Modifier.padding(top = 2.dp), color = KColors.muted, fontWeight = FontWeight.Bold)

                // The background uses the warning tint whenever the order is neither paid nor
                // rejected, which is the pending case.
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 14.dp),
                    shape = RoundedCornerShape(9.dp),
                    color = if (isPaid) KColors.successSoft else if (isRejected) KColors.dangerSoft else KColors.warningSoft,
                    content = {
                        OrderReceiptStatus(
                            statusLabel = statusLabel,
                            isRejected = isRejected,
                            paymentMessage = paymentMessage,
                        )
                    },
                )
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 14.dp),
                ) {
                    ReceiptLine("Date", receiptDate(order.created_at))
                    // A blank or whitespace-only name falls back to the word Customer, so this
                    // line is never empty.
                    ReceiptLine("Customer", customerName.ifBlank { "Customer" })
                    ReceiptLine("Payment", paymentLabel)
                    ReceiptLine("Payment status", if (isPaid) "Paid" else if (isRejected) "Rejected" else "Pending")
                    // The reference line is left out when the order has no payment reference.
                    order.payment_reference?.let { ReceiptLine("GCash reference", it) }
                }
                Text("ITEMS", color = KColors.olive, fontSize = 10.sp, fontWeight = FontWeight.Black, letterSpacing = 1.2.sp)
                HorizontalDivider(
                    modifier = Modifier.padding(top = 8.dp),
                    color = KColors.line,
                )
    }
}
