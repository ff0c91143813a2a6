/*
 * Lays out the header's two trailing actions in a row: a notification button first, then a cart
 * button, each wrapped in a BadgedBox with its own badge content. Every composition builds fresh
 * content objects from the counts and open-state holders held by this instance. Each button
 * receives only its own open-state holder and count, and each badge receives only its count.
 */
package com.belrira.kermits

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.BadgedBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Trailing action cluster for [ScreenHeader]: notification bell and cart,
 * each wrapped in a [BadgedBox].
 */
internal class ScreenHeaderActions(
    private val unreadNotificationCount: Int,
    private val notificationsOpen: MutableState<Boolean>,
    private val cartItemCount: Int,
    private val cartOpen: MutableState<Boolean>,
) {
    @Composable
    operator fun RowScope.invoke() {
        BadgedBox(
            badge = { with(NotificationBadgeContent(unreadNotificationCount)) { invoke() } },
            content = { with(NotificationButtonContent(notificationsOpen, unreadNotificationCount)) { invoke() } },
        )
        // A fixed 8 dp gap separates the two badged buttons.
        Spacer(Modifier.width(8.dp))
        BadgedBox(
            badge = { with(CartBadgeContent(cartItemCount)) { invoke() } },
            content = { with(CartButtonContent(cartOpen, cartItemCount)) { invoke() } },
        )
    }
}
