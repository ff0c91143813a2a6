/*
 * Builds the activity view as one lazy column: a header with counts and the tab switch, then
 * either reservations or orders under day labels. Each list is sorted newest first before
 * grouping, and because groupBy keeps first-seen order, the days also run newest first. Rows get
 * keys from their ids, so they follow reordering.
 */
package com.belrira.kermits

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ShoppingBag
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Fixed to Locale.US, so month names stay English on any device.
 */
private val dayFormat = DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.US)

/** The day an ISO date-time falls on, "Dec 16, 2026"; anything else as receiptDate shows it. */
private fun dayLabel(value: String?): String =
    value?.let(::parseDateTime)?.format(dayFormat) ?: receiptDate(value)

/** "My activity": metrics, then the chosen tab's reservations or purchases, newest first, by day. */
@Composable
fun CustomerHistoryScreen(
    vm: AppViewModel,
    onOpenOrder: (Int) -> Unit,
    onOpenReservation: (Int) -> Unit,
    onOpenReserve: () -> Unit,
) {
    // Saveable, so the chosen tab survives configuration changes: 0 shows reservations, and any
    // other value shows purchases.
    val activityTab = rememberSaveable { mutableIntStateOf(0) }
    // Orders get decided at the counter meanwhile, so opening the history reloads it.
    LaunchedEffect(vm) { vm.refresh() }
    // Counts every reservation whose status is outside the three closed ones, unknown statuses
    // included.
    val activeReservations = vm.reservations.count { it.status !in setOf("cancelled", "declined", "completed") }
    val paidOrders = vm.orders.count { it.payment_status == "paid" }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp)) {
        item { CustomerHistoryHeaderItem(onOpenReserve, vm, activeReservations, paidOrders, activityTab) }
        if (activityTab.intValue == 0) {
            if (vm.reservations.isEmpty()) item { CustomerHistoryEmptyReservations(onOpenReserve) }
            // When two reservations share a time, the higher id comes first.
            vm.reservations
                .sortedWith(compareByDescending<Reservation> { parseDateTime(it.reservation_at) }.thenByDescending { it.id })
                .groupBy { dayLabel(it.reservation_at) }
                .forEach { (day, list) ->
                    item(key = "reservations $day") { CustomerHistoryDateLabel(day) }
                    // One card object per day group serves every index in that group.
                    val card = CustomerHistoryReservationCard(list, onOpenReservation)
                    // The "reservation " prefix keeps row keys apart from the "reservations " day
                    // header keys in the same list.
                    items(
                        list.size,
                        CustomerHistoryReservationKey({ "reservation ${it.id}" }, list),
                        CustomerHistoryReservationContentType(CustomerHistoryReservationNoContentType, list),
                    ) { with(card) { invoke(it) } }
                }
        } else {
            if (vm.orders.isEmpty()) item {
                EmptyState(Icons.Default.ShoppingBag, "No purchases yet", "Orders you place from the menu appear here.")
            }
            // Orders with no created_at sort as null, which compareByDescending places after every
            // dated order.
            vm.orders
                .sortedWith(compareByDescending<Order> { it.created_at?.let(::parseDateTime) }.thenByDescending { it.id })
                .groupBy { dayLabel(it.created_at) }
                .forEach { (day, list) ->
                    item(key = "orders $day") { CustomerHistoryDateLabel(day) }
                    val card = CustomerHistoryOrderCard(list, onOpenOrder)
                    items(
                        list.size,
                        CustomerHistoryOrderKey({ "order ${it.id}" }, list),
                        CustomerHistoryOrderContentType(CustomerHistoryOrderNoContentType, list),
                    ) { with(card) { invoke(it) } }
                }
        }
    }
}
