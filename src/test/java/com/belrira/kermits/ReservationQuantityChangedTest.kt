/*
 * Checks that ReservationQuantityChanged writes a product's new quantity into the shared map. A
 * quantity of zero or less removes the product, anything above 22 becomes 22, and other products
 * stay untouched.
 */
package com.belrira.kermits

import androidx.compose.runtime.mutableStateOf
import org.junit.Assert.assertEquals
import org.junit.Test

class ReservationQuantityChangedTest {
    @Test
    fun zeroOrLessRemovesAndAboveTwentyTwoIsCapped() {
        val items = mutableStateOf(mapOf(4 to 2, 8 to 5))
        val changed = ReservationQuantityChanged(Product(4, "Sisig", null, null, 180.0, 40, null), items)
        for ((quantity, stored) in listOf(23 to 22, 1 to 1, 22 to 22, 0 to null, 3 to 3, -1 to null)) {
            changed(quantity)
            assertEquals("$quantity", if (stored == null) mapOf(8 to 5) else mapOf(4 to stored, 8 to 5), items.value)
        }
    }
}
