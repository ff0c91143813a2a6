package com.belrira.kermits

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.Badge
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Cart item count badge; nothing shows while the cart is empty.
 */
internal class CartBadgeContent(private val count: Int) {
    @Composable
    operator fun BoxScope.invoke() {
        if (count > 0) {
            Badge { Text(count.toString()) }
        }
    }
}
