/*
 * Drives the History tab and the Exclusive Venue booking against the fake backend. It covers
 * counts and ordering of reservations and purchases, empty states, a table reservation's detail,
 * and venue bookings paid by GCash or PayMongo. Orders and bookings are seeded through the API so
 * the screens only have to show them. Dates are computed from today's date, in the same formats
 * the screens use.
 */
package com.belrira.kermits

import android.content.Intent
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

/** Jobs 10 to 12: the history, a reservation's detail and booking the Exclusive Venue. */
class ReservationTest : AppTest() {
    private fun day(daysAhead: Long) = LocalDate.now().plusDays(daysAhead)

    /** The history's date label for [daysAhead] days from today, as its eyebrow shows it. */
    private fun dateLabel(daysAhead: Long) = day(daysAhead).format(DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.US)).uppercase()

    /** An order of two Chicken Adobo with a table for [size] at 6 PM tomorrow. */
    private fun tableOrder(size: String, vararg more: Pair<String, String>) =
        order("cash", "reservation_at" to "${day(1)}T18:00:00", "table_size" to size, *more)

    @Test
    fun historyCountsGroupsAndSwitchesTabs() {
        // The setup gives three reservations: two table orders for tomorrow, one accepted and one
        // rejected, and a 20-guest venue booking two days out. With the plain order, that makes
        // three purchases.
        backend.decide(tableOrder("2").id, true)
        backend.decide(tableOrder("4").id, false)
        order()
        runBlocking {
            val fields = mapOf("reservation_at" to "${day(2)}T12:00:00", "guests" to "20", "phone" to "09171234567",
                "payment_method" to "gcash", "payment_reference" to "GC-1")
            api.bookExclusive(fields.mapValues { it.value.formPart() }, null)
        }
        tab("History")
        text("2 active")
        text("1 paid")
        text("Reservations (3)")
        // The booking two days ahead is drawn above tomorrow's label and above TR-000001, so the
        // list puts the later date first.
        val later = text(dateLabel(2)).fetchSemanticsNode().boundsInRoot.top
        assertTrue(later < text(dateLabel(1)).fetchSemanticsNode().boundsInRoot.top)
        assertTrue(later < text("TR-000001").fetchSemanticsNode().boundsInRoot.top)
        text("EV-000003")
        text("20 guests · Exclusive Venue")
        click("Purchases (3)")
        // Purchases carry today's date, when they were placed. The reservation reference must
        // leave the screen once the Purchases tab is chosen.
        text(dateLabel(0))
        text("Order #3")
        gone("TR-000001")
    }

    @Test
    fun emptyHistoryOffersToReserve() {
        tab("History")
        click("Purchases (0)")
        text("No purchases yet")
        click("Reservations (0)")
        text("No reservations yet")
        // The last clickable node with this label is used, because more than one may match.
        compose.onAllNodes(hasText("Make a reservation") and hasClickAction()).onLast().performClick()
        text("Exclusive Venue")
    }

    @Test
    fun reservationDetailOpensFromHistory() {
        tableOrder("4", "dining_table_id" to "4")
        tab("History")
        click("View details")
        text("TABLE RESERVATION")
        text("TR-000001")
        // Tomorrow's 6 PM table slot is shown as a two-hour window on the formatted date.
        text(day(1).format(DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.US)) + ", 6:00 PM – 8:00 PM")
        text("4 guests")
        text("Table 4")
        text("Reservation fee")
        text("₱100.00")
        click("Back", described = true)
        text("My activity")
    }

    @Test
    fun bookingTheVenueWithGcashShowsTheMessageThenItsTotals() {
        tab("Reserve")
        pickSlot(1, "12:00 PM")
        type("Guests", "30")
        type("Phone", "09171234567")
        // 23 taps are made but the quantity stops at 22. ₱9,070.00 is ₱4,070.00 of food (22 ×
        // ₱185.00) plus ₱5,000.00.
        repeat(23) { click("More Chicken Adobo", described = true) }
        text("Chicken Adobo × 22")
        text("₱9,070.00")
        type("GCash reference", "GC-778899")
        click("Book the venue")
        // ₱4,535.00 is half of the ₱9,070.00 total.
        text("Booking EV-000001 received. We'll confirm it once the cashier checks your GCash downpayment of ₱4,535.00.")
        tab("History")
        text("30 guests · Exclusive Venue")
        text("₱9,070.00")
    }

    @Test
    fun bookingWithPayMongoOpensTheDownpaymentCheckout() {
        backend.payMongoEnabled = true
        tab("History")
        tab("Reserve")
        text("PayMongo downpayment")
        pickSlot(1, "2:00 PM")
        type("Guests", "10")
        type("Phone", "09171234567")
        click("Book the venue")
        // With no food added, ₱2,500.00 is half of ₱5,000.00.
        text("Booking EV-000001 received. Pay the downpayment of ₱2,500.00.")
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // The page opened must be the checkout URL the backend stored on the single reservation.
        assertEquals(runBlocking { api.reservations().data.single().paymongo_checkout_url }, opened.dataString)
        tab("History")
        click("View details")
        // Before payment, the detail shows Due online and no Paid anywhere.
        text("Due online")
        gone("Paid")
        click("Back", described = true)
        // markPaid settles the booking by its checkout URL. Reopening the detail then has to show
        // the new state.
        backend.markPaid(opened.dataString!!)
        click("View details")
        // The payment status and the amount paid.
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Paid")).fetchSemanticsNodes().size == 2 }
    }
}
