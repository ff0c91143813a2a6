/*
 * Header action slot with one secondary button that calls onReserve when tapped.
 */
package com.belrira.kermits

import androidx.compose.runtime.Composable

@Composable
internal fun CustomerHistoryHeaderActions(
    onReserve: () -> Unit,
) {
    SecondaryButton(
        text = "Make a reservation",
        onClick = onReserve
    )
}
