package com.belrira.kermits

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.Badge
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Unread notification count badge; nothing shows while the count is 0.
 */
internal class NotificationBadgeContent(private val count: Int) {
    @Composable
    operator fun BoxScope.invoke() {
        if (count > 0) {
            Badge { Text(count.toString()) }
        }
    }
}
