package com.belrira.kermits

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

/** The back button at the top of a receipt or reservation. */
private fun LazyListScope.backItem(onClose: () -> Unit) = item {
    IconButton(onClick = onClose) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
}

/** An order's receipt: status, lines and totals; an unpaid PayMongo order can be paid from here. */
@Composable
internal fun OrderReceiptScreen(vm: AppViewModel, order: Order, wasJustSubmitted: Boolean, onClose: () -> Unit) {
    val context = LocalContext.current
    val isPaid = order.payment_status == "paid"
    val isRejected = order.payment_status == "rejected"
    val payMongo = order.payment_method == "paymongo"
    val statusLabel = when {
        isPaid -> "Paid"
        isRejected -> "Order rejected"
        order.payment_method == "gcash" -> "Checking your payment"
        payMongo -> "Awaiting online payment"
        else -> "Awaiting payment"
    }
    val paymentMessage = when {
        isPaid -> "Thank you! Your payment was received."
        isRejected -> "The order was rejected. Please ask the staff for help."
        order.payment_method == "gcash" -> "Your GCash reference is being checked."
        payMongo -> "Complete the payment online with PayMongo."
        else -> "Please pay at the counter."
    }
    val header = OrderReceiptHeaderItem(
        wasJustSubmitted, if (isPaid) "Receipt" else "Order", order, isPaid, isRejected, statusLabel, paymentMessage,
        customerName = vm.customerName,
        paymentLabel = paymentMethodLabel(order.payment_method),
    )
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp)) {
        backItem(onClose)
        item { with(header) { Content() } }
        items(order.items) { ReceiptLine("${it.name} × ${it.quantity}", money(it.subtotal)) }
        item { with(OrderReceiptTotalsItem(order, isPaid, isRejected)) { Content() } }
        if (payMongo && !isPaid && !isRejected) item {
            Button(
                onClick = { vm.openPayMongo(context, order.id, order.paymongo_checkout_url) },
                modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
            ) { Text("Pay with PayMongo") }
        }
    }
}

/** A reservation's details, food lines and totals. */
@Composable
internal fun ReservationDetailScreen(reservation: Reservation, onClose: () -> Unit) {
    val exclusive = reservation.type != "table"
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp)) {
        backItem(onClose)
        item { ReservationDetailItem(exclusive, reservation) }
        items(reservation.items) { ReceiptLine("${it.name} × ${it.quantity}", money(it.subtotal)) }
        item { ReservationTotalsItem(exclusive, reservation) }
    }
}
