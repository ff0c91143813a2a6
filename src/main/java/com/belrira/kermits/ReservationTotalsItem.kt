/*
 * Builds the money card for a reservation: the fee, the food total, a divider and the total,
 * followed by rows that show only when they apply. The fee label switches on exclusive.
 */
package com.belrira.kermits

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.ReservationTotalsItem(
    exclusive: Boolean,
    reservation: Reservation,
) {
    KCard(Modifier.fillMaxWidth().padding(top = 14.dp)) {
        ReceiptLine(
            if (exclusive) "Venue fee" else "Reservation fee",
            money(reservation.reservation_fee),
        )
        ReceiptLine("Food total", money(reservation.food_total))
        HorizontalDivider(
            Modifier.padding(vertical = 8.dp),
            color = KColors.line,
        )
        ReceiptLine("Total", money(reservation.total_amount), true)
        // This row only appears when there is a downpayment.
        reservation.downpayment_amount?.let {
            ReceiptLine("Due online", money(it))
        }
        // The Paid and Balance rows need amounts strictly above zero, so 0.0 hides them. For
        // example, paid 500.0 with balance 0.0 shows only Paid.
        if (reservation.amount_paid > 0.0) {
            ReceiptLine("Paid", money(reservation.amount_paid))
        }
        if (reservation.balance_due > 0.0) {
            ReceiptLine("Balance on the event day", money(reservation.balance_due))
        }
    }
}
