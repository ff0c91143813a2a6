/*
 * Picks the screen for the current tab and wires each screen's callbacks to shared Compose state.
 * That state holds the selected order or reservation, whether that order was just submitted, the
 * payment choice, the reservation message and the tab index itself. Tab 0 is the menu, 1 the
 * history, 2 reservations, and any other value the account screen.
 */
package com.belrira.kermits

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class KermitsAppContentAnimation(
    private val vm: AppViewModel,
    private val context: Context,
    private val tabState: MutableIntState,
    private val paymentState: MutableState<String>,
    private val selectedOrderWasJustSubmittedState: MutableState<Boolean>,
    private val selectedOrderState: MutableState<Order?>,
    private val selectedReservationState: MutableState<Reservation?>,
    private val submissionMessageState: MutableState<String>
) {

    @Composable
    operator fun AnimatedContentScope.invoke(tab: Int) {
        when (tab) {
            // After checkout, the order is flagged as just submitted and selected at once. Opening
            // an existing order clears the flag and selects the order only when loadOrder calls
            // back.
            0 -> MenuScreen(
                vm = vm,
                payment = paymentState.value,
                onPaymentChanged = { paymentState.value = it },
                onCheckoutComplete = { order ->
                    selectedOrderWasJustSubmittedState.value = true
                    selectedOrderState.value = order
                    if (order.payment_method == "paymongo") {
                        // PayMongo orders also open their checkout URL through the view model.
                        vm.openPayMongo(context, order.id, order.paymongo_checkout_url)
                    }
                },
                onOpenOrder = { orderId ->
                    selectedOrderWasJustSubmittedState.value = false
                    vm.loadOrder(orderId) { loadedOrder ->
                        selectedOrderState.value = loadedOrder
                    }
                }
            )

            // An opened reservation is selected once loadReservation calls back. The reserve
            // action sets the tab state to 2, the reservation screen.
            1 -> CustomerHistoryScreen(
                vm = vm,
                onOpenOrder = { orderId ->
                    selectedOrderWasJustSubmittedState.value = false
                    vm.loadOrder(orderId) { loadedOrder ->
                        selectedOrderState.value = loadedOrder
                    }
                },
                onOpenReservation = { reservationId ->
                    vm.loadReservation(reservationId) { loadedReservation ->
                        selectedReservationState.value = loadedReservation
                    }
                },
                onOpenReserve = {
                    tabState.intValue = 2
                }
            )

            2 -> ReservationScreen(vm) { message -> submissionMessageState.value = message }

            else -> AccountScreen(vm)
        }
    }
}
