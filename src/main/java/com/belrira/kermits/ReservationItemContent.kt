/*
 * Builds the item lambda for a lazy list. It shows the product at the given index with its
 * quantity, found by product id in the map read from menuItems, or 0 when the id is absent.
 */
package com.belrira.kermits

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

fun ReservationItemContent(
    items: List<Product>,
    menuItems: MutableState<Map<Int, Int>>
): @Composable LazyItemScope.(index: Int) -> Unit = { index ->
    val product = items[index]
    val quantity = reservationMenuItems(menuItems)[product.id] ?: 0
    ReservationFoodCard(
        product = product,
        quantity = quantity,
        modifier = Modifier.width(158.dp),
        onQuantityChange = remember(product) {
            // Remembered per product, so recompositions reuse one handler until the product
            // changes.
            ReservationQuantityChanged(
                product = product,
                menuItems = menuItems
            )
        }
    )
}
