/*
 * Draws a close icon button that writes an empty string into the shared query state when tapped,
 * so composables reading that state see the cleared query.
 */
package com.belrira.kermits

import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.painterResource

/**
 * Trailing icon content. Clears the
 * query string back to empty.
 */
internal class ClearQueryButtonContent(private val query: MutableState<String>) {
    @Composable
    operator fun invoke() {
        IconButton(
            onClick = { query.value = "" },
        ) {
            // Unlike the cart icon, this icon carries the button's only accessibility label.
            Icon(
                painter = painterResource(R.drawable.ic_kp_close),
                contentDescription = "Clear search",
            )
        }
    }
}
