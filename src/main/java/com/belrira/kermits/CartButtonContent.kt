/*
 * Renders a filled cart icon button that sets the shared cartOpen state to true when tapped,
 * leaving whatever reads that state to show the cart. Its accessibility label comes from the item
 * count given at construction, so the label changes only when a new instance is built with a new
 * count.
 */
package com.belrira.kermits

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

/**
 * Cart icon button content. Opens the cart on tap.
 */
internal class CartButtonContent(
    private val cartOpen: MutableState<Boolean>,
    private val cartItemCount: Int,
) {
    @Composable
    operator fun BoxScope.invoke() {
        FilledIconButton(
            onClick = { cartOpen.value = true },
            modifier = Modifier.semantics {
                // Pluralises by count: 0 gives "Cart, empty", 1 gives "Cart, 1 item", and any
                // other value, such as 3, gives "Cart, 3 items".
                contentDescription = when (cartItemCount) {
                    0 -> "Cart, empty"
                    1 -> "Cart, 1 item"
                    else -> "Cart, $cartItemCount items"
                }
            },
            colors = IconButtonDefaults.filledIconButtonColors(
                containerColor = KColors.ink,
                contentColor = Color.White,
            ),
        ) {
            // The icon has no description of its own, so screen readers announce only the button's
            // count-based label.
            Icon(
                painter = painterResource(R.drawable.ic_kp_shopping_cart),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
            )
        }
    }
}
