/*
 * Holds the app's screen state as Compose snapshot state and runs every backend call as a
 * coroutine in the view model scope, through one launch wrapper that sets busy and turns failures
 * into the error message. Sign-in and registration save the session to the store before
 * refreshing, so the API's interceptor already finds the new token; sign-out clears the store and
 * every customer list. Screens get results through callbacks that run only after a call succeeds.
 */
package com.belrira.kermits

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The app's state and actions. A failed call leaves its message in [error] for the banner.
 */
class AppViewModel(val api: KermitsApi, private val store: SessionStore) : ViewModel() {
    var signedIn by mutableStateOf(store.token != null)
        private set
    var customerName by mutableStateOf(store.customerName)
        private set
    var profile by mutableStateOf<Customer?>(null)
        private set
    var catalog by mutableStateOf<CatalogData?>(null)
        private set
    /**
     * Public setters, unlike the other state, because AppViewModelHistoryRefresh assigns these two
     * lists from outside the class.
     */
    var orders by mutableStateOf<List<Order>>(emptyList())
    var reservations by mutableStateOf<List<Reservation>>(emptyList())

    /** Product id to quantity. */
    var cart by mutableStateOf<Map<Int, Int>>(emptyMap())
        private set
    var error by mutableStateOf<String?>(null)
        private set
    var busy by mutableStateOf(false)
        private set
    /**
     * Starts from the store's saved ids, and markNotificationsSeen extends both this copy and the
     * store's.
     */
    private var seenNotifications by mutableStateOf(store.seenNotifications)

    /** Orders the cashier decided on, newest first. */
    val notifications: List<Order>
        get() = orders.filter { it.payment_status == "paid" || it.payment_status == "rejected" }
            .sortedByDescending { it.id }
    /**
     * Counts decided orders whose id is not in the seen set; an order that drops out of orders
     * stops counting.
     */
    val unreadNotifications: Int get() = notifications.count { it.id !in seenNotifications }

    /**
     * A stored token counts as signed in, so data starts loading as soon as the model is created.
     */
    init {
        if (signedIn) refresh()
    }

    fun clearError() {
        error = null
    }

    /**
     * Cancellation is rethrown so that a cancelled scope ends the coroutine instead of raising the
     * banner. Any other exception becomes the banner message, and busy returns to false either
     * way.
     */
    private fun launch(block: suspend () -> Unit) = viewModelScope.launch {
        busy = true
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            error = e.apiMessage()
        } finally {
            busy = false
        }
    }

    /**
     * The three requests run one after another. A null result keeps the current orders or
     * reservations, while catalog takes whatever its request returns, null included.
     */
    fun refresh() = launch {
        AppViewModelOrdersRequest(this)()?.let { orders = it }
        AppViewModelReservationsRequest(this)()?.let { reservations = it }
        catalog = AppViewModelCatalogRequest(this)()
    }

    /**
     * The session is saved before refresh so that the requests which follow carry the new token.
     */
    private fun signedInWith(session: Session) {
        store.save(session)
        customerName = session.customer.name
        profile = session.customer
        signedIn = true
        refresh()
    }

    fun signIn(email: String, password: String) = launch {
        signedInWith(api.login(LoginRequest(email, password)).data)
    }

    /**
     * The state is cleared in finally, so a failed logout still signs the user out, and its
     * exception then reaches launch as an error. The store is cleared only after logout, so the
     * logout request itself still carries the token.
     */
    fun signOut() = launch {
        try {
            api.logout()
        } finally {
            store.clear()
            signedIn = false
            profile = null
            orders = emptyList()
            reservations = emptyList()
            cart = emptyMap()
            seenNotifications = emptySet()
        }
    }

    /**
     * Asks the backend on every call whether the check is enabled; when it is off, the request
     * goes out with a null token.
     */
    private suspend fun recaptchaToken(action: String): String? =
        if (api.recaptchaConfig().data.enabled) RecaptchaClient.execute(action) else null

    fun sendCode(email: String, onSent: (SendCodeData) -> Unit) = launch {
        onSent(api.sendCode(SendCodeRequest(email, recaptchaToken("signup"))).data)
    }

    fun verifyCode(request: VerifyCodeRequest, onVerified: (VerifyCodeData) -> Unit) = launch {
        onVerified(api.verifyCode(request).data)
    }

    fun register(request: RegisterRequest) = launch {
        signedInWith(api.register(request).data)
    }

    fun forgotPassword(email: String, onSent: (SendCodeData) -> Unit) = launch {
        // onSent runs only when the response carries data.
        api.forgotPassword(ForgotPasswordRequest(email, recaptchaToken("forgot_password"))).data?.let(onSent)
    }

    fun resetPassword(request: ResetPasswordRequest, onDone: (String?) -> Unit) = launch {
        onDone(api.resetPassword(request).message)
    }

    fun loadProfile() = launch {
        profile = api.profile().data
    }

    fun updateProfile(request: UpdateProfileRequest, onDone: () -> Unit) = launch {
        val customer = api.updateProfile(request).data
        store.save(customer)
        profile = customer
        customerName = customer.name
        onDone()
    }

    fun sendPasswordCode(onSent: (String?) -> Unit) = launch {
        onSent(api.passwordCode().message)
    }

    fun changePassword(request: ChangePasswordRequest, onDone: (String?) -> Unit) = launch {
        onDone(api.changePassword(request).message)
    }

    fun setCartQuantity(productId: Int, quantity: Int) {
        // A quantity of zero or less removes the product: with cart {3=2}, (3, 0) gives {} and (5,
        // 1) gives {3=2, 5=1}. Each change builds a new map, so the state sees it.
        cart = if (quantity <= 0) cart - productId else cart + (productId to quantity)
    }

    fun loadSlots(date: String, onLoaded: (List<ReservationSlot>) -> Unit) = launch {
        onLoaded(api.reservationSlots(date).data)
    }

    /**
     * No uri means no proof part. The content type falls back to image/jpeg when the resolver
     * reports none.
     */
    private suspend fun proofPart(context: Context, uri: Uri?): MultipartBody.Part? = uri?.let {
        val bytes = withContext(Dispatchers.IO) { context.contentResolver.openInputStream(it)!!.use { input -> input.readBytes() } }
        val type = context.contentResolver.getType(it) ?: "image/jpeg"
        MultipartBody.Part.createFormData("proof", "proof", bytes.toRequestBody(type.toMediaType()))
    }

    /**
     * Items [(7, 2), (9, 1)] become items[0][product_id]=7, items[0][quantity]=2,
     * items[1][product_id]=9 and items[1][quantity]=1.
     */
    private fun MutableMap<String, String>.putItems(items: List<Pair<Int, Int>>) =
        items.forEachIndexed { index, (productId, quantity) ->
            put("items[$index][product_id]", productId.toString())
            put("items[$index][quantity]", quantity.toString())
        }

    /** Sends the cart with [details]; the placed order goes to [onPlaced]. */
    fun placeOrder(context: Context, details: CheckoutDetails, onPlaced: (Order) -> Unit) = launch {
        val fields = mutableMapOf(
            "phone" to details.phone,
            "notes" to details.notes,
            "payment_method" to details.paymentMethod,
        )
        details.paymentReference?.let { fields["payment_reference"] = it }
        // The reservation fields go out only when a reservation time was given, and the table id
        // only when a table was picked.
        if (details.reservationAt.isNotBlank()) {
            fields["reservation_at"] = details.reservationAt
            fields["table_size"] = details.tableSize
            details.diningTableId?.let { fields["dining_table_id"] = it.toString() }
        }
        fields.putItems(cart.toList())
        val order = api.placeOrder(fields.mapValues { it.value.formPart() }, proofPart(context, details.proofUri)).data
        // The cart is emptied only after the order call succeeds, so a failure keeps it for a
        // retry.
        cart = emptyMap()
        AppViewModelHistoryRefresh(this)()
        onPlaced(order)
    }

    /** Books the Exclusive Venue; the backend's message goes to [onSubmitted]. */
    fun bookExclusive(
        context: Context,
        slot: ReservationSlot,
        guests: Int,
        phone: String,
        notes: String,
        items: List<ReservationItem>,
        paymentMethod: String,
        paymentReference: String?,
        onSubmitted: (String) -> Unit,
    ) = launch {
        val fields = mutableMapOf(
            "reservation_at" to slot.start,
            "reservation_end_at" to slot.end,
            "guests" to guests.toString(),
            "phone" to phone,
            "notes" to notes,
            "payment_method" to paymentMethod,
        )
        paymentReference?.let { fields["payment_reference"] = it }
        fields.putItems(items.map { it.product.id to it.quantity })
        val booked = api.bookExclusive(fields.mapValues { it.value.formPart() }, null)
        AppViewModelHistoryRefresh(this)()
        // The notice comes before the checkout page opens. A missing message with reference R-12
        // becomes "Reservation R-12 submitted."
        onSubmitted(booked.message ?: "Reservation ${booked.data.reference} submitted.")
        booked.data.paymongo_checkout_url?.let { openUrl(context, it) }
    }

    private fun openUrl(context: Context, url: String) =
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

    /** Opens the order's PayMongo checkout page, asking the backend for one when it has none. */
    fun openPayMongo(context: Context, orderId: Int, checkoutUrl: String?) = launch {
        openUrl(context, checkoutUrl ?: api.payMongoCheckout(orderId).data.checkout_url)
    }

    fun loadOrder(id: Int, onLoaded: (Order) -> Unit) = launch {
        onLoaded(api.order(id).data)
    }

    fun loadReservation(id: Int, onLoaded: (Reservation) -> Unit) = launch {
        onLoaded(api.reservation(id).data)
    }

    /**
     * Marks every current notification as seen, so unreadNotifications reads 0 until a new decided
     * order arrives.
     */
    fun markNotificationsSeen() {
        val ids = notifications.map { it.id }
        store.markSeen(ids)
        seenNotifications = seenNotifications + ids
    }
}
