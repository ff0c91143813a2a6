/*
 * Shows an empty-state placeholder when there are no reservations, with a calendar icon, a short
 * hint, and a reserve button that passes taps straight to the onReserve callback.
 */
package com.belrira.kermits

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.runtime.Composable

@Composable
internal fun LazyItemScope.CustomerHistoryEmptyReservations(
    onReserve: () -> Unit,
) {
    EmptyState(
        icon = Icons.Default.CalendarMonth,
        title = "No reservations yet",
        body = "Book the Exclusive Venue from Reserve, or add a " +
            "table request when you order.",
        action = { CustomerHistoryReserveButton(onReserve = onReserve) },
    )
}
