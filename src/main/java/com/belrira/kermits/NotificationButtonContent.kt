package com.belrira.kermits

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

/**
 * Notification bell button content. Opens the notifications panel on tap.
 */
internal class NotificationButtonContent(
    private val notificationsOpen: MutableState<Boolean>,
    private val unreadCount: Int,
) {
    @Composable
    operator fun BoxScope.invoke() {
        FilledIconButton(
            onClick = { notificationsOpen.value = true },
            modifier = Modifier.semantics {
                contentDescription = if (unreadCount == 0) "Notifications" else "Notifications, $unreadCount unread"
            },
            colors = IconButtonDefaults.filledIconButtonColors(
                containerColor = KColors.ink,
                contentColor = Color.White,
            ),
        ) {
            // The button's own label speaks for the icon.
            Icon(Icons.Default.Notifications, contentDescription = null, modifier = Modifier.size(20.dp))
        }
    }
}
