/*
 * Applies a new quantity for one product by writing a new id-to-quantity map into the shared menu
 * state.
 */
package com.belrira.kermits

import androidx.compose.runtime.MutableState

internal class ReservationQuantityChanged(
    private val product: Product,
    private val menuItems: MutableState<Map<Int, Int>>
) : Function1<Int, Unit> {
    override fun invoke(quantity: Int) {
        setReservationMenuItems(
            menuItems,
            if (quantity <= 0) {
                reservationMenuItems(menuItems) - product.id
            } else {
                reservationMenuItems(menuItems) + (product.id to quantity.coerceAtMost(22))
            }
        )
    }
}
