/*
 * Secondary button labelled "Make a reservation" that calls onReserve when tapped.
 */
package com.belrira.kermits

import androidx.compose.runtime.Composable

@Composable
internal fun CustomerHistoryReserveButton(
    onReserve: () -> Unit,
) {
    SecondaryButton(
        text = "Make a reservation",
        onClick = onReserve
    )
}
