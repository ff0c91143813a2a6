/*
 * Builds the top of a reservation's detail view inside a lazy list item. It shows a label that
 * depends on whether the venue is exclusive, then the reference as a heading beside a status pill,
 * then a card of receipt lines for the schedule, party size, payment details and any optional
 * fields. When the reservation has food items it ends with a "Food" label, but draws no item rows
 * itself.
 */
package com.belrira.kermits

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun LazyItemScope.ReservationDetailItem(
    exclusive: Boolean,
    reservation: Reservation,
) {
    Eyebrow(if (exclusive) "Exclusive Venue" else "Table reservation")
    Row(
        Modifier.fillMaxWidth().padding(top = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            reservation.reference,
            Modifier.weight(1f).semantics { heading() },
            fontSize = 24.sp,
            fontWeight = FontWeight.Black,
        )
        StatusPill(reservation.status)
    }
    KCard(Modifier.fillMaxWidth().padding(top = 14.dp)) {
        ReceiptLine("Schedule", reservationScheduleLabel(reservation))
        // The guest count falls back from guests to table_size and then to 0, so guests null with
        // table_size 4 gives "4 guests".
        ReceiptLine("Party", "${reservation.guests ?: reservation.table_size ?: 0} guests")
        // The table row appears only for non-exclusive reservations that have a table label.
        if (!exclusive) reservation.table_label?.let { ReceiptLine("Table", it) }
        reservation.hold_expires_at?.let { ReceiptLine("Approval deadline", receiptDate(it)) }
        ReceiptLine("Payment", paymentMethodLabel(reservation.payment_method))
        // Only the first character is uppercased, so "pending" becomes "Pending".
        ReceiptLine(
            "Payment status",
            reservation.payment_status.replaceFirstChar { it.uppercase() },
        )
        reservation.payment_reference?.let { ReceiptLine("GCash reference", it) }
    }
    if (reservation.items.isNotEmpty()) {
        Eyebrow("Food", Modifier.padding(top = 18.dp, bottom = 4.dp))
    }
}
