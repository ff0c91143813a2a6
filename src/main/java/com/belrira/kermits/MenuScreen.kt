/*
 * Builds the first tab: a header with bell and cart actions, and a body that shows exactly one of
 * three panels. Two remembered flags choose the panel, with notifications taking precedence over
 * the cart. The catalog filters vm.catalog products by a search query and adds them to vm.cart.
 * The cart panel joins cart entries with catalog products and hosts the checkout form. That form
 * gathers phone, an optional table booking, payment and notes into CheckoutDetails and calls
 * vm.placeOrder. The payment choice comes from the caller through payment and onPaymentChanged,
 * while every other form field is local.
 */
package com.belrira.kermits

import android.content.Intent
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

/**
 * Tab 0: the searchable menu, the cart with its checkout form, and the notifications panel.
 */
@Composable
fun MenuScreen(
    vm: AppViewModel,
    payment: String,
    onPaymentChanged: (String) -> Unit,
    onCheckoutComplete: (Order) -> Unit,
    onOpenOrder: (Int) -> Unit,
) {
    // Both flags are local to this screen; if both are true, the notifications panel wins because
    // it is checked first.
    val notificationsOpen = remember { mutableStateOf(false) }
    val cartOpen = remember { mutableStateOf(false) }
    // Keyed on onOpenOrder, the same adapter lambda is reused while the callback is unchanged; it
    // reduces an Order to its id.
    val onNotificationOrder = remember(onOpenOrder) { { order: Order -> onOpenOrder(order.id) } }
    // The cashier decides orders meanwhile, so showing the menu reloads them for the bell.
    LaunchedEffect(vm) { vm.refresh() }
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        ScreenHeader("Menu", "Order", "Find a dish, fill your cart and check out.") {
            // The cart badge counts items rather than lines: a cart of two of one dish and one of
            // another shows 3.
            with(ScreenHeaderActions(vm.unreadNotifications, notificationsOpen, vm.cart.values.sum(), cartOpen)) {
                invoke()
            }
        }
        // weight(1f) lets whichever panel is shown fill the height left under the header.
        val body = Modifier.weight(1f).fillMaxWidth().padding(top = 12.dp)
        when {
            notificationsOpen.value -> NotificationsPanel(vm, notificationsOpen, onNotificationOrder, body)
            cartOpen.value -> CartPanel(vm, payment, onPaymentChanged, cartOpen, onCheckoutComplete, body)
            else -> MenuCatalog(vm, body)
        }
    }
}

@Composable
private fun MenuCatalog(vm: AppViewModel, modifier: Modifier) {
    val query = remember { mutableStateOf("") }
    // Trimming stops leading or trailing spaces from blocking a match, so " soup " finds what
    // "soup" finds.
    val text = query.value.trim()
    // A product stays if its name, category or description contains the query, ignoring case; a
    // null category or description simply cannot match, so "soup" still matches a category
    // "Soups".
    val products = vm.catalog?.products.orEmpty().filter { product ->
        listOf(product.name, product.category, product.description)
            .any { it?.contains(text, ignoreCase = true) == true }
    }
    LazyColumn(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item {
            OutlinedTextField(
                value = query.value,
                onValueChange = { query.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Search the menu") },
                leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
                trailingIcon = if (query.value.isEmpty()) null else ({ ClearQueryButtonContent(query)() }),
                singleLine = true,
            )
        }
        // The empty state tells apart a catalog that has not loaded yet (null) from a search that
        // found nothing.
        if (products.isEmpty()) {
            item {
                EmptyState(
                    Icons.Default.Search,
                    if (vm.catalog == null) "Loading the menu" else "No dishes found",
                    if (vm.catalog == null) "The menu appears here once it loads." else "Try another search.",
                )
            }
        }
        // Keying by product id keeps each card tied to its product as the filter changes the list.
        items(products, key = { it.id }) { product ->
            KCard {
                Eyebrow(product.category.orEmpty())
                Text(product.name, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                product.description?.let { Text(it, color = KColors.muted) }
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Text(money(product.price), Modifier.weight(1f), fontWeight = FontWeight.Bold)
                    Button(
                        onClick = { vm.setCartQuantity(product.id, (vm.cart[product.id] ?: 0) + 1) },
                        modifier = Modifier.semantics { contentDescription = "Add ${product.name}" },
                    ) { Text("Add") }
                }
            }
        }
    }
}

/** The cart: a way back to the menu, then its lines and checkout, or an empty state. */
@Composable
private fun CartPanel(
    vm: AppViewModel,
    payment: String,
    onPaymentChanged: (String) -> Unit,
    cartOpen: MutableState<Boolean>,
    onCheckoutComplete: (Order) -> Unit,
    modifier: Modifier,
) {
    // Cart entries whose product is not in the catalog, or all entries while the catalog is null,
    // are left out of the lines but are not removed from vm.cart.
    val lines = vm.cart.mapNotNull { (id, quantity) ->
        vm.catalog?.products?.find { it.id == id }?.let { it to quantity }
    }
    // The whole panel scrolls as one column, and CheckoutForm's children are emitted straight into
    // it.
    Column(modifier.verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Your cart", Modifier.weight(1f), style = MaterialTheme.typography.titleLarge)
            TextButton(onClick = { cartOpen.value = false }) { Text("Back to menu") }
        }
        // Lines can be empty while vm.cart is not, when the catalog has not loaded.
        if (lines.isEmpty()) {
            EmptyState(Icons.Default.ShoppingCart, "Your cart is empty", "Add dishes from the menu.")
        } else {
            CheckoutForm(vm, lines, payment, onPaymentChanged, cartOpen, onCheckoutComplete)
        }
    }
}

/** The cart's lines and total, then the order's details; emitted into the cart's column. */
@Composable
private fun CheckoutForm(
    vm: AppViewModel,
    lines: List<Pair<Product, Int>>,
    payment: String,
    onPaymentChanged: (String) -> Unit,
    cartOpen: MutableState<Boolean>,
    onCheckoutComplete: (Order) -> Unit,
) {
    val context = LocalContext.current
    val catalog = vm.catalog
    // The phone is seeded from the profile once; later profile changes do not overwrite what was
    // typed, because remember has no key.
    var phone by remember { mutableStateOf(vm.profile?.phone.orEmpty()) }
    var wantsTable by remember { mutableStateOf(false) }
    var slot by remember { mutableStateOf<ReservationSlot?>(null) }
    var tableSize by remember { mutableStateOf("") }
    var tableId by remember { mutableStateOf<Int?>(null) }
    var reference by remember { mutableStateOf("") }
    var proofUri by remember { mutableStateOf<Uri?>(null) }
    var notes by remember { mutableStateOf("") }
    // The picker returns null when the user backs out, and that keeps any previously chosen image.
    val pickProof = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) proofUri = uri
    }
    lines.forEach { (product, quantity) ->
        KCard {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text(product.name, fontWeight = FontWeight.Bold)
                    // The line total is price times quantity: two dishes at 125.0 show "₱250.00".
                    Text(money(product.price * quantity), color = KColors.muted)
                }
                // At quantity 1 this passes 0, the same value the delete button sends.
                IconButton(onClick = { vm.setCartQuantity(product.id, quantity - 1) }) {
                    Icon(Icons.Default.Remove, contentDescription = "Decrease ${product.name}")
                }
                Text(quantity.toString())
                IconButton(onClick = { vm.setCartQuantity(product.id, quantity + 1) }) {
                    Icon(Icons.Default.Add, contentDescription = "Increase ${product.name}")
                }
                IconButton(onClick = { vm.setCartQuantity(product.id, 0) }) {
                    Icon(Icons.Default.Delete, contentDescription = "Remove ${product.name}")
                }
            }
        }
    }
    // This total covers dishes only; no table fee is added to it here.
    ReceiptLine("Food total", money(lines.sumOf { (product, quantity) -> product.price * quantity }), emphasised = true)

    Eyebrow("Checkout")
    OutlinedTextField(
        value = phone,
        onValueChange = { phone = it },
        modifier = Modifier.fillMaxWidth(),
        label = { Text("Phone") },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
        singleLine = true,
    )
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text("Reserve a table", Modifier.weight(1f))
        Switch(checked = wantsTable, onCheckedChange = { wantsTable = it })
    }
    if (wantsTable) {
        SlotPicker(vm, slot) { slot = it }
        Text("Table size", fontWeight = FontWeight.Bold)
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Picking a size clears the chosen table, since the earlier table may have fewer seats
            // than the new size.
            catalog?.table_fees.orEmpty().forEach { (size, fee) ->
                FilterChip(
                    selected = tableSize == size,
                    onClick = { tableSize = size; tableId = null },
                    label = { Text("For $size · ${money(fee)}") },
                )
            }
        }
        if (tableSize.isNotEmpty()) {
            Text("Table", fontWeight = FontWeight.Bold)
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Only tables with at least the chosen number of seats are offered, so size "4"
                // hides 2-seat tables; a size that is not a number counts as 0 and shows every
                // table.
                catalog?.tables.orEmpty().filter { it.seats >= (tableSize.toIntOrNull() ?: 0) }.forEach { table ->
                    FilterChip(
                        selected = tableId == table.id,
                        onClick = { tableId = table.id },
                        label = { Text("Table ${table.number} · ${table.seats} seats") },
                    )
                }
            }
        }
    }

    Text("Payment", fontWeight = FontWeight.Bold)
    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // The PayMongo chip appears only when the catalog enables it, so it is hidden while the
        // catalog is null.
        listOfNotNull("cash", "gcash", "paymongo".takeIf { catalog?.paymongo_enabled == true }).forEach { method ->
            FilterChip(
                selected = payment == method,
                onClick = { onPaymentChanged(method) },
                label = { Text(paymentMethodLabel(method)) },
            )
        }
    }
    // The GCash fields show only for GCash. Their values stay in state after switching away, but
    // the submit button drops them for other methods.
    if (payment == "gcash") {
        catalog?.gcash_qr_url?.let { url ->
            OutlinedButton(onClick = { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }) {
                Text("Open GCash QR")
            }
        }
        OutlinedTextField(
            value = reference,
            onValueChange = { reference = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("GCash reference") },
            singleLine = true,
        )
        OutlinedButton(onClick = { pickProof.launch("image/*") }) { Text("Choose proof image") }
        if (proofUri != null) Text("Proof image attached", color = KColors.olive)
    }
    OutlinedTextField(
        value = notes,
        onValueChange = { notes = it },
        modifier = Modifier.fillMaxWidth(),
        label = { Text("Notes") },
    )
    // Without a table, the time and size go as empty strings and the table id as null; the
    // reference and proof go only with GCash.
    Button(
        onClick = {
            val details = CheckoutDetails(
                phone = phone,
                reservationAt = if (wantsTable) slot?.start.orEmpty() else "",
                tableSize = if (wantsTable) tableSize else "",
                paymentMethod = payment,
                paymentReference = reference.takeIf { payment == "gcash" },
                notes = notes,
                proofUri = proofUri.takeIf { payment == "gcash" },
                diningTableId = tableId.takeIf { wantsTable },
            )
            vm.placeOrder(context, details) { order ->
                cartOpen.value = false
                // Runs only when placeOrder calls back with the order; the cart was closed first,
                // so returning to this tab shows the catalog.
                onCheckoutComplete(order)
            }
        },
        // A wanted table goes with the order only once its time is picked.
        enabled = !vm.busy && (!wantsTable || slot != null),
        modifier = Modifier.fillMaxWidth(),
    ) { Text("Place order") }
}

/** The decided orders, newest first; opening the panel marks them seen. */
@Composable
private fun NotificationsPanel(
    vm: AppViewModel,
    notificationsOpen: MutableState<Boolean>,
    onNotificationOrder: (Order) -> Unit,
    modifier: Modifier,
) {
    // The list is read once per composition and used both as the effect key and as the rows.
    val list = vm.notifications
    // Keyed on the list, so decisions arriving while the panel is open are marked seen too.
    LaunchedEffect(list) { vm.markNotificationsSeen() }
    // A header row with the close button sits above either the empty state or the list.
    Column(modifier) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Notifications", Modifier.weight(1f), style = MaterialTheme.typography.titleLarge)
            IconButton(onClick = { notificationsOpen.value = false }) {
                Icon(Icons.Default.Close, contentDescription = "Close notifications")
            }
        }
        if (list.isEmpty()) {
            EmptyState(
                Icons.Default.Notifications,
                "No notifications yet",
                "You'll see here when the cashier accepts or rejects an order.",
            )
        } else {
            // The list fills the panel's remaining space and scrolls on its own.
            LazyColumn(Modifier.fillMaxSize()) {
                // Rows are counted from the same list that feeds the key, content type and row
                // content helpers, so all of them index one snapshot.
                items(
                    count = list.size,
                    key = MenuScreenItemKey({ it.id }, list),
                    contentType = MenuScreenItemContentType(MenuScreenItemsNullContentType, list),
                ) { index ->
                    with(MenuScreenItemContent(list, notificationsOpen, onNotificationOrder)) { invoke(index) }
                }
            }
        }
    }
}

/** A notification row's click: closes the panel, then opens [order]. */
internal fun orderClick(
    onNotificationOrder: (Order) -> Unit,
    order: Order,
    notificationsOpen: MutableState<Boolean>,
): () -> Unit = {
    notificationsOpen.value = false
    onNotificationOrder(order)
}

/** The accepted or rejected mark, centred in the circle its caller draws. */
@Composable
internal fun orderStatusIcon(accepted: Boolean) {
    // The box fills the caller's circle and centres a 24dp mark; one flag picks the icon, its
    // spoken label and its tint.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Icon(
            imageVector = if (accepted) Icons.Default.CheckCircle else Icons.Default.Cancel,
            contentDescription = if (accepted) "Accepted" else "Rejected",
            modifier = Modifier.size(24.dp),
            tint = if (accepted) Color(0xFF2E7D32) else Color(0xFFC62828),
        )
    }
}
