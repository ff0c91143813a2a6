/*
 * Drives the signed-in app through ordering against the fake backend. It covers menu search, cart
 * counts and totals, a GCash checkout with a table request and a proof image, and a PayMongo
 * checkout. It also covers receipts reached from history and notifications for cashier decisions.
 * Each test acts through the AppTest helpers. Where the screen cannot show a result, the test
 * checks it through the backend or the API client.
 */
package com.belrira.kermits

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performClick
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Jobs 4 to 9: the menu, the cart, checkout, PayMongo, receipts and notifications. */
class OrderTest : AppTest() {
    private fun described(text: String) = node(hasContentDescription(text))

    /** The one page the app opened since the last call. */
    private fun openedPage(): Intent = shadowOf(app).nextStartedActivity.also { assertEquals(Intent.ACTION_VIEW, it.action) }

    @Test
    fun searchFiltersTheMenuAndClearEmptiesIt() {
        text("Chicken Adobo")
        type("Search the menu", "noodle")
        gone("Chicken Adobo")
        text("Pancit Canton")
        click("Clear search", described = true)
        text("Chicken Adobo")
    }

    @Test
    fun cartButtonCountsItemsAndOpensTheCart() {
        described("Cart, empty")
        click("Add Chicken Adobo", described = true)
        described("Cart, 1 item")
        click("Add Chicken Adobo", described = true)
        click("Add Halo-Halo", described = true)
        text("3")
        click("Cart, 3 items", described = true)
        text("Your cart")
        // ₱465.00 is two Chicken Adobo at ₱185.00 plus one Halo-Halo at ₱95.00.
        text("₱465.00")
        click("Remove Halo-Halo", described = true)
        click("Increase Chicken Adobo", described = true)
        described("Cart, 3 items")
        click("Decrease Chicken Adobo", described = true)
        described("Cart, 2 items")
        // After Halo-Halo is removed, Adobo goes up to 3 and back down to 2, so the total is 2 ×
        // ₱185.00.
        text("₱370.00")
    }

    @Test
    fun gcashOrderWithTableRequestAndProofIsPlaced() {
        val proof = byteArrayOf(1, 2, 3, 4)
        val uri = Uri.parse("content://com.belrira.kermits.test/proof.png")
        shadowOf(app.contentResolver).registerInputStream(uri, proof.inputStream())
        click("Add Chicken Adobo", described = true)
        click("Cart, 1 item", described = true)
        type("Phone", "09171234567")
        node(isToggleable()).performClick()
        // After the toggle, Place order is disabled at this point; a slot and a table are picked
        // next.
        node(hasText("Place order") and hasClickAction()).assertIsNotEnabled()
        pickSlot(1, "6:00 PM")
        click("For 4 · ₱100.00")
        click("Table 4 · 4 seats")
        click("GCash")
        type("GCash reference", "GC-123456")
        click("Choose proof image")
        // The proof picker is an ACTION_GET_CONTENT request. The test answers it with the URI
        // registered above, whose stream yields the four proof bytes.
        val picker = shadowOf(compose.activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, picker.action)
        shadowOf(compose.activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(uri))
        text("Proof image attached")
        click("Place order")
        text("Order submitted")
        text("Checking your payment")
        text("GC-123456")
        text("Reservation fee")
        // ₱285.00 is ₱185.00 of food plus the ₱100.00 fee for a table for 4.
        text("₱285.00")
        // The backend must hold exactly the bytes the app read from the content URI for order 1.
        assertArrayEquals(proof, backend.proofOf(1))
        assertEquals("Table 4", runBlocking { api.order(1).data.reservation?.table_label })
    }

    @Test
    fun payMongoOrderOpensItsCheckoutPage() {
        backend.payMongoEnabled = true
        tab("History")
        tab("Menu")
        click("Add Chicken Adobo", described = true)
        click("Cart, 1 item", described = true)
        type("Phone", "09171234567")
        click("PayMongo")
        click("Place order")
        text("Awaiting online payment")
        // The checkout URL comes from the backend. The app opens it once by itself after placing
        // the order, and again from the Pay with PayMongo button.
        val url = runBlocking { api.order(1).data.paymongo_checkout_url }
        compose.waitForIdle()
        assertEquals(url, openedPage().dataString)
        click("Pay with PayMongo")
        compose.waitForIdle()
        assertEquals(url, openedPage().dataString)
    }

    @Test
    fun receiptOpensFromHistory() {
        order()
        tab("History")
        click("Purchases (1)")
        click("View receipt")
        // #000001 is order id 1 padded to six digits.
        text("#000001")
        text("Chicken Adobo × 2")
        // An unpaid order's receipt shows Awaiting payment and Total due. The checkout's Order
        // submitted banner must not appear on a receipt opened from history.
        text("Awaiting payment")
        text("Total due")
        gone("Order submitted")
        click("Back", described = true)
        text("My activity")
    }

    /** Order 1 accepted, order 2 rejected by the cashier. */
    private fun decideTwoOrders() {
        // Both orders are placed before either is decided, so their ids are 1 and 2. Order 2 is
        // rejected first, then order 1 is accepted.
        val accepted = order()
        backend.decide(order().id, false)
        backend.decide(accepted.id, true)
        tab("History")
    }

    @Test
    fun receiptLabelsFollowTheOrderStatus() {
        decideTwoOrders()
        click("Purchases (2)")
        // The rejected order offers View order and is labelled as a rejected order. The accepted
        // one offers View receipt with Paid and Total paid.
        click("View order")
        text("Order rejected")
        text("Order total")
        click("Back", described = true)
        click("View receipt")
        text("Receipt")
        text("Paid")
        text("Total paid")
    }

    @Test
    fun decidedOrdersNotifyAndOpenTheirReceipt() {
        decideTwoOrders()
        tab("Menu")
        // The badge reads 2, one per decided order.
        text("2")
        click("Notifications, 2 unread", described = true)
        text("Order rejected")
        text("Order accepted")
        described("Notifications")
        // Tapping a notification opens that order's receipt. Back returns to the menu, where the
        // button has no unread count left.
        click("Order #1 - ₱370.00")
        text("#000001")
        click("Back", described = true)
        text("Search the menu")
        described("Notifications")
    }
}
