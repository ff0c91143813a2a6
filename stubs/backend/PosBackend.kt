// Stands in for the restaurant's POS backend behind KermitsApi (with its mailer and the PayMongo billing
// service): in memory, on MockWebServer at 127.0.0.1, started by the tests and by stubs/host.
package com.belrira.kermits

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonEncodingException
import com.squareup.moshi.Types
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartReader
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.io.Closeable
import java.io.EOFException
import java.lang.reflect.Type
import java.net.InetAddress
import java.security.SecureRandom
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/** The POS backend: customers, mailed codes, the catalog, orders and bookings, served at [baseUrl]. */
class PosBackend : Closeable {
    private val server = MockWebServer()
    private val moshi = KermitsApi.moshi
    private val random = SecureRandom()

    /** Whether code and forgot-password requests need a non-blank reCAPTCHA token. */
    @Volatile var recaptchaEnabled = false

    /** Whether the catalog offers PayMongo, so orders and bookings may pay through it. */
    @Volatile var payMongoEnabled = false

    val baseUrl: String get() = server.url("/api/v1/").toString()

    private class Account(var customer: Customer, var password: String)
    private class Code(val email: String, val purpose: String, val code: String, val expires: Instant, var tries: Int = 0)
    private class Row<T>(val owner: Int, var value: T, val proof: ByteArray?, val tableId: Int? = null)
    private class Fail(val status: Int, message: String, val errors: Map<String, List<String>>? = null, val retry: Int? = null) :
        Exception(message)

    private val accounts = LinkedHashMap<Int, Account>()
    private val tokens = HashMap<String, Int>()
    private val challenges = HashMap<String, Code>()
    private val lastSent = HashMap<String, Instant>()
    private val mailed = HashMap<String, String>()
    private val registrations = HashMap<String, String>()
    private val orders = LinkedHashMap<Int, Row<Order>>()
    private val bookings = LinkedHashMap<Int, Row<Reservation>>()

    private val products = mutableListOf(
        Product(1, "Chicken Adobo", "Mains", "Braised in soy, vinegar and garlic.", 185.0, 40, null),
        Product(2, "Pork Sinigang", "Mains", "Sour tamarind soup.", 220.0, 30, null),
        Product(3, "Pancit Canton", "Noodles", "Stir-fried egg noodles.", 160.0, 25, null),
        Product(4, "Lumpiang Shanghai", "Starters", "Ten crisp spring rolls.", 120.0, 50, null),
        Product(5, "Halo-Halo", "Desserts", "Shaved ice, beans and ube.", 95.0, 20, null),
        Product(6, "Calamansi Juice", "Drinks", "Freshly squeezed.", 60.0, 60, null),
    )
    private val tableFees = linkedMapOf("2" to 50.0, "4" to 100.0, "6" to 150.0)
    private val tables = listOf(2, 2, 4, 4, 6, 6).mapIndexed { i, seats -> DiningTableOption(i + 1, i + 1, seats) }
    private val exclusiveFee = 5000.0
    private val downpaymentPercent = 50
    private val venueCapacity = 60

    init {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = handle(request)
        }
    }

    /** Listens on 127.0.0.1 at a free port. */
    fun start(): PosBackend = apply {
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        log("listening at $baseUrl")
    }

    override fun close() = server.shutdown()

    /** The last code "mailed" to [email], for any purpose. */
    @Synchronized fun lastCode(email: String): String? = mailed[email.norm()]

    /** Registers a customer directly, for tests. */
    @Synchronized fun seedCustomer(email: String, password: String, name: String = "Test Customer"): Customer =
        addAccount(Customer(0, name, email.norm(), "09171234567", "Manila"), password).customer

    /** The cashier's decision on an order: paid, or rejected (which frees its table and its stock). */
    @Synchronized fun decide(orderId: Int, paid: Boolean) {
        val row = orders[orderId] ?: throw IllegalArgumentException("No order $orderId")
        val status = if (paid) "paid" else "rejected"
        if (row.value.payment_status == status) return
        if (!paid) row.value.items.forEach { restock(it.product_id, it.quantity) }
        row.value = row.value.copy(payment_status = status)
        bookings.values.filter { it.value.order_id == orderId }.forEach {
            val r = it.value
            it.value = r.copy(payment_status = status, status = if (paid) "confirmed" else "declined",
                amount_paid = if (paid) r.total_amount else 0.0, balance_due = if (paid) 0.0 else r.balance_due)
        }
    }

    /** PayMongo's word that the checkout at [checkoutUrl] was paid: an order in full, a booking's downpayment. */
    @Synchronized fun markPaid(checkoutUrl: String) {
        orders.values.find { it.value.paymongo_checkout_url == checkoutUrl }?.let { return decide(it.value.id, true) }
        val row = bookings.values.find { it.value.paymongo_checkout_url == checkoutUrl }
            ?: throw IllegalArgumentException("No checkout $checkoutUrl")
        val paid = row.value.downpayment_amount ?: row.value.total_amount
        row.value = row.value.copy(payment_status = "paid", status = "confirmed", amount_paid = paid,
            balance_due = round(row.value.total_amount - paid))
    }

    /** The GCash proof image sent with an order, if any. */
    @Synchronized fun proofOf(orderId: Int): ByteArray? = orders[orderId]?.proof

    private fun handle(request: RecordedRequest): MockResponse = synchronized(this) {
        val fail = try {
            return route(request)
        } catch (e: Fail) {
            e
        } catch (e: Exception) {
            if (e is JsonDataException || e is JsonEncodingException || e is EOFException) Fail(422, "The given data was invalid.")
            else Fail(500, "Server error: $e").also { e.printStackTrace() }
        }
        json(fail.status, ApiError(fail.message, fail.errors, fail.retry), ApiError::class.java)
    }

    private fun route(req: RecordedRequest): MockResponse {
        val path = req.requestUrl!!.encodedPath.takeIf { it.startsWith("/api/v1/") }?.drop(8)?.trimEnd('/') ?: throw Fail(404, "Not found.")
        val id = Regex("/(\\d+)").find(path)?.groupValues?.get(1)?.toInt() ?: 0
        val call = "${req.method} ${path.replace("/$id", "/{id}")}"
        when (call) {
            "POST auth/login" -> return login(body(req))
            "POST auth/logout" -> return ok(Message("Signed out.").also { tokens.remove(bearer(req)) })
            "GET auth/recaptcha" -> return ok(RecaptchaConfigResponse(RecaptchaConfig(recaptchaEnabled)))
            "POST auth/register/code" -> return sendCode(body(req))
            "POST auth/register/verify" -> return verify(body(req))
            "POST auth/register" -> return register(body(req))
            "POST auth/password/forgot" -> return forgot(body(req))
            "POST auth/password/reset" -> return reset(body(req))
            "GET catalog" -> return ok(CatalogResponse(catalog()))
        }
        val me = accounts[tokens[bearer(req)]] ?: throw Fail(401, "Unauthenticated.")
        val mine = me.customer.id
        return when (call) {
            "GET me" -> data(me.customer)
            "PUT me" -> updateProfile(me, body(req))
            "POST me/password/code" -> ok(Message("We sent a code to ${me.customer.email}.").also { mail(me.customer.email, "password") })
            "PUT me/password" -> changePassword(me, body(req))
            "GET orders" -> data(orders.values.filter { it.owner == mine }.map { view(it.value) }.reversed(), Order::class.java)
            "POST orders" -> form(req) { f, proof -> placeOrder(mine, f, proof) }
            "GET orders/{id}" -> data(view(own(orders, id, mine).value))
            "POST orders/{id}/paymongo" -> payMongo(own(orders, id, mine))
            "GET reservations" -> data(bookings.values.filter { it.owner == mine }.map { it.value }.reversed(), Reservation::class.java)
            "GET reservations/slots" -> ok(ReservationSlotsResponse(slots(req.requestUrl!!.queryParameter("date"))))
            "POST reservations/exclusive" -> form(req) { f, proof -> bookExclusive(mine, f, proof) }
            "GET reservations/{id}" -> data(own(bookings, id, mine).value)
            else -> throw Fail(404, "Not found.")
        }
    }

    // Customers and codes.

    private fun login(r: LoginRequest): MockResponse {
        val account = accounts.values.find { it.customer.email == r.email.norm() }
        if (account?.password != r.password) throw invalid("email", "These credentials do not match our records.")
        return data(Session(issue(account), account.customer))
    }

    private fun sendCode(r: SendCodeRequest): MockResponse {
        val email = email(r.email, r.recaptcha_token)
        if (taken(email)) throw invalid("email", "The email has already been taken.")
        return ok(SendCodeResponse(SendCodeData(mail(email, "register"), email, CODE_SECONDS)))
    }

    private fun verify(r: VerifyCodeRequest): MockResponse {
        val email = r.email.norm()
        useCode(r.challenge, email, r.code, "register")
        val token = newToken()
        registrations[token] = email
        return ok(VerifyCodeResponse(VerifyCodeData(token, email, CODE_SECONDS)))
    }

    private fun register(r: RegisterRequest): MockResponse {
        val email = r.email.norm()
        if (registrations[r.registration_token] != email) throw invalid("email", "Verify this email address first.")
        val errors = required("name" to r.name, "phone" to r.phone, "birthday" to r.birthday, "sex" to r.sex, "address" to r.address)
        if (taken(email)) errors["email"] = listOf("The email has already been taken.")
        failOn(passwordRules(r.password, r.password_confirmation, errors))
        registrations.remove(r.registration_token)
        val account = addAccount(Customer(0, r.name.trim(), email, r.phone.trim(), r.address.trim()), r.password)
        return data(Session(issue(account), account.customer), message = "Welcome, ${account.customer.name}!", status = 201)
    }

    private fun forgot(r: ForgotPasswordRequest): MockResponse {
        val email = email(r.email, r.recaptcha_token)
        if (!taken(email)) throw invalid("email", "We can't find an account with that email.")
        return ok(ForgotPasswordResponse("We sent a code to $email.", SendCodeData(mail(email, "reset"), email, CODE_SECONDS)))
    }

    private fun reset(r: ResetPasswordRequest): MockResponse {
        failOn(passwordRules(r.password, r.password_confirmation, LinkedHashMap()))
        val email = r.email.norm()
        useCode(r.challenge, email, r.code, "reset")
        val account = accounts.values.first { it.customer.email == email }
        account.password = r.password
        tokens.values.removeAll { it == account.customer.id }
        return ok(Message("Your password has been reset. Sign in with the new one."))
    }

    private fun updateProfile(me: Account, r: UpdateProfileRequest): MockResponse {
        failOn(required("name" to r.name, "phone" to r.phone, "address" to r.address))
        me.customer = me.customer.copy(name = r.name.trim(), phone = r.phone.trim(), address = r.address.trim())
        return data(me.customer, message = "Profile updated.")
    }

    private fun changePassword(me: Account, r: ChangePasswordRequest): MockResponse {
        failOn(passwordRules(r.password, r.password_confirmation, LinkedHashMap()))
        useCode(null, me.customer.email, r.verification_code, "password")
        me.password = r.password
        return ok(Message("Your password has been changed."))
    }

    private fun addAccount(customer: Customer, password: String) =
        Account(customer.copy(id = accounts.size + 1), password).also { accounts[it.customer.id] = it }

    private fun issue(account: Account) = newToken().also { tokens[it] = account.customer.id }

    private fun taken(email: String) = accounts.values.any { it.customer.email == email }

    /** "Mails" a fresh code for [purpose] (voiding the last one) and answers its challenge. */
    private fun mail(email: String, purpose: String): String {
        val now = Instant.now()
        val wait = lastSent["$purpose:$email"]?.let { RESEND_SECONDS - (now.epochSecond - it.epochSecond) } ?: 0
        if (wait > 0) throw Fail(429, "Please wait before asking for another code.", retry = wait.toInt())
        lastSent["$purpose:$email"] = now
        challenges.values.removeAll { it.email == email && it.purpose == purpose }
        val code = "%06d".format(random.nextInt(1_000_000))
        val challenge = newToken()
        challenges[challenge] = Code(email, purpose, code, now.plusSeconds(CODE_SECONDS.toLong()))
        mailed[email] = code
        log("mailed code $code to $email")
        return challenge
    }

    /** Checks a mailed code (by [challenge], else by email and purpose) and uses it up. */
    private fun useCode(challenge: String?, email: String, code: String, purpose: String) {
        val key = challenge ?: challenges.entries.find { it.value.email == email && it.value.purpose == purpose }?.key
        val sent = challenges[key]?.takeIf { it.email == email && it.purpose == purpose && it.expires > Instant.now() }
            ?: throw invalid("code", "The code has expired. Ask for a new one.")
        if (sent.code == code.trim() || ++sent.tries == MAX_TRIES) challenges.remove(key)
        if (sent.code != code.trim()) throw invalid("code", "The code is incorrect.")
    }

    /** A code request's email, once it and the reCAPTCHA token (when asked for) pass. */
    private fun email(raw: String, recaptchaToken: String?) = raw.norm().also {
        if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(it)) throw invalid("email", "Enter a valid email address.")
        // Only a missing or blank token is refused here. A server using reCAPTCHA normally sends
        // the token to Google's verification endpoint, which rejects tokens it did not issue, as
        // well as expired or reused ones. Here any non-blank string passes.
        if (recaptchaEnabled && recaptchaToken.isNullOrBlank()) throw invalid("recaptcha_token", "Please complete the reCAPTCHA check.")
    }

    private fun passwordRules(password: String, confirmation: String, errors: MutableMap<String, List<String>>) = errors.apply {
        if (password.length < 8) this["password"] = listOf("The password must be at least 8 characters.")
        else if (password != confirmation) this["password_confirmation"] = listOf("The password confirmation does not match.")
    }

    // Catalog, orders and bookings.

    private fun catalog() = CatalogData(products.toList(), server.url("/gcash-qr.png").toString(), tableFees, exclusiveFee,
        downpaymentPercent, tables, payMongoEnabled)

    private fun placeOrder(owner: Int, f: Map<String, String>, proof: ByteArray?): MockResponse {
        val phone = phone(f)
        val method = method(f, "cash", "gcash", "paymongo")
        val reference = reference(f, method)
        val items = lines(f, checkStock = true)
        if (items.isEmpty()) throw invalid("items", "Add at least one item.")
        val size = f["table_size"]?.trim().orEmpty()
        val slot = f["reservation_at"]?.takeIf { it.isNotBlank() }?.let { slotAt(it) }
        val table = slot?.let {
            if (size !in tableFees) throw invalid("table_size", "Pick a table size.")
            if (exclusiveAt(slot)) throw Fail(409, "The Exclusive Venue is booked for that time.")
            val asked = f["dining_table_id"]?.trim()?.toIntOrNull()
            tables.filter { it.seats >= size.toInt() && it.id !in tablesUsed(slot) && (asked == null || it.id == asked) }
                .minByOrNull { it.seats } ?: throw Fail(409, "No table for $size is free at that time.")
        }
        items.forEach { restock(it.product_id, -it.quantity) }
        val food = round(items.sumOf { it.subtotal })
        val fee = if (table == null) 0.0 else tableFees.getValue(size)
        val id = orders.size + 1
        val checkout = if (method == "paymongo") checkoutUrl() else null
        val order = Order(id, food, round(food + fee), method, "pending", reference, null, null,
            OffsetDateTime.now().toString(), null, items, checkout)
        orders[id] = Row(owner, order, proof)
        if (proof != null) log("order $id came with a proof image of ${proof.size} bytes")
        if (slot != null && table != null) { // the table's own booking: its fee (the food is on the order)
            val rid = bookings.size + 1
            bookings[rid] = Row(owner, Reservation(rid, "TR-%06d".format(rid), "table", size.toInt(), size.toInt(), iso(slot),
                phone, fee, 0.0, fee, method, "pending", reference, "pending", f["notes"], emptyList(), iso(slot.plusHours(2)),
                table_label = "Table ${table.number}", order_id = id, paymongo_checkout_url = checkout, balance_due = fee),
                proof, table.id)
        }
        return data(view(order), message = "Order submitted.", status = 201)
    }

    private fun bookExclusive(owner: Int, f: Map<String, String>, proof: ByteArray?): MockResponse {
        val slot = slotAt(f["reservation_at"].orEmpty())
        if (exclusiveAt(slot) || tablesUsed(slot).size == tables.size) throw Fail(409, "That time is no longer available.")
        val guests = f["guests"]?.trim()?.toIntOrNull()?.takeIf { it in 1..venueCapacity }
            ?: throw invalid("guests", "Guests must be between 1 and $venueCapacity.")
        val phone = phone(f)
        val method = method(f, "paymongo", "gcash")
        val items = lines(f, checkStock = false)
        val food = round(items.sumOf { it.subtotal })
        val total = round(exclusiveFee + food)
        val down = round(total * downpaymentPercent / 100)
        val id = bookings.size + 1
        val booking = Reservation(id, "EV-%06d".format(id), "exclusive", null, guests, iso(slot), phone, exclusiveFee, food, total,
            method, "pending", reference(f, method), "pending", f["notes"], items, iso(slot.plusHours(2)), downpayment_amount = down,
            paymongo_checkout_url = if (method == "paymongo") checkoutUrl() else null, balance_due = total)
        bookings[id] = Row(owner, booking, proof)
        val pay = if (method == "paymongo") "Pay the downpayment" else "We'll confirm it once the cashier checks your GCash downpayment"
        return data(booking, message = "Booking ${booking.reference} received. $pay of ₱%,.2f.".format(Locale.US, down), status = 201)
    }

    private fun payMongo(row: Row<Order>): MockResponse {
        val order = row.value
        if (order.payment_method != "paymongo") throw invalid("payment_method", "This order is not paid through PayMongo.")
        if (order.payment_status != "pending") throw Fail(409, "This order is already ${order.payment_status}.")
        val url = order.paymongo_checkout_url ?: checkoutUrl().also { row.value = order.copy(paymongo_checkout_url = it) }
        return data(PayMongoCheckoutData(url))
    }

    private fun slots(date: String?): List<ReservationSlot> {
        val day = runCatching { LocalDate.parse(date) }.getOrElse { throw invalid("date", "Pick a date (YYYY-MM-DD).") }
        val label = DateTimeFormatter.ofPattern("h:mm a", Locale.US)
        return daySlots(day).map { slot ->
            val left = if (exclusiveAt(slot)) 0 else tables.size - tablesUsed(slot).size
            val end = slot.plusHours(2)
            ReservationSlot(iso(slot), iso(end), "${label.format(slot)} – ${label.format(end)}", left > 0, left)
        }
    }

    /** The starts of a day's two-hour slots, 10:00 to 20:00. */
    private fun daySlots(day: LocalDate) = (10..18 step 2).map { day.atTime(it, 0) }

    private fun slotAt(raw: String) = parse(raw).takeIf { it in daySlots(it.toLocalDate()) }
        ?: throw invalid("reservation_at", "Pick one of the time slots.")

    private fun taking(slot: LocalDateTime) = bookings.values.filter {
        it.value.reservation_at == iso(slot) && it.value.status != "declined" && it.value.status != "cancelled"
    }

    private fun tablesUsed(slot: LocalDateTime) = taking(slot).mapNotNull { it.tableId }.toSet()

    private fun exclusiveAt(slot: LocalDateTime) = taking(slot).any { it.value.type == "exclusive" }

    /** The lines items[i][product_id] / items[i][quantity], priced from the catalog; zero quantities drop out. */
    private fun lines(f: Map<String, String>, checkStock: Boolean): List<OrderItem> {
        val wanted = HashMap<Int, Int>()
        return f.keys.mapNotNull { Regex("items\\[(\\d+)]\\[product_id]").matchEntire(it)?.groupValues?.get(1)?.toInt() }.sorted()
            .mapNotNull { i ->
                val product = products.find { it.id == f["items[$i][product_id]"]?.trim()?.toIntOrNull() }
                    ?: throw invalid("items.$i.product_id", "That item is no longer on the menu.")
                val quantity = f["items[$i][quantity]"]?.trim()?.toIntOrNull()?.takeIf { it >= 0 }
                    ?: throw invalid("items.$i.quantity", "Enter a quantity for ${product.name}.")
                if (checkStock && wanted.merge(product.id, quantity, Int::plus)!! > product.stock) {
                    throw invalid("items.$i.quantity", "Only ${product.stock} ${product.name} left.")
                }
                if (quantity == 0) null else OrderItem(product.id, product.name, quantity, product.price, round(product.price * quantity))
            }
    }

    private fun restock(productId: Int, quantity: Int) {
        val i = products.indexOfFirst { it.id == productId }
        products[i] = products[i].copy(stock = products[i].stock + quantity)
    }

    private fun phone(f: Map<String, String>) =
        f["phone"]?.trim()?.takeIf { it.isNotEmpty() } ?: throw invalid("phone", "The phone field is required.")

    private fun method(f: Map<String, String>, vararg allowed: String): String {
        val method = f["payment_method"]?.trim()
        if (method !in allowed) throw invalid("payment_method", "Pick a payment method.")
        if (method == "paymongo" && !payMongoEnabled) throw invalid("payment_method", "PayMongo is not available right now.")
        return method!!
    }

    private fun reference(f: Map<String, String>, method: String) = f["payment_reference"]?.trim()?.takeIf { it.isNotEmpty() }
        .also { if (method == "gcash" && it == null) throw invalid("payment_reference", "Enter the GCash reference number.") }

    private fun view(order: Order) = order.copy(reservation = bookings.values.find { it.value.order_id == order.id }?.value)

    /**
     * This URL points back at this MockWebServer, where route answers 404 because its path lacks
     * /api/v1/. A PayMongo checkout session's URL opens PayMongo's hosted payment page, but
     * nothing here can be paid through this URL. An order or booking only turns paid when markPaid
     * is called with it.
     */
    private fun checkoutUrl() = server.url("/paymongo/checkout/cs_${newToken().take(24)}").toString()

    private fun <T> own(rows: Map<Int, Row<T>>, id: Int, owner: Int) =
        rows[id]?.takeIf { it.owner == owner } ?: throw Fail(404, "Not found.")

    // HTTP plumbing.

    /** Reads a multipart form: its text fields, and the bytes of its `proof` file. */
    private fun form(req: RecordedRequest, use: (Map<String, String>, ByteArray?) -> MockResponse): MockResponse {
        val boundary = req.getHeader("Content-Type")?.toMediaTypeOrNull()?.parameter("boundary")
            ?: throw Fail(422, "Send the form as multipart/form-data.")
        val fields = HashMap<String, String>()
        var proof: ByteArray? = null
        MultipartReader(req.body, boundary).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: break
                val disposition = part.headers["Content-Disposition"].orEmpty()
                val name = Regex("(?:^|;)\\s*name=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1) ?: continue
                if (name == "proof") proof = part.body.readByteArray() else fields[name] = part.body.readUtf8()
            }
        }
        return use(fields, proof)
    }

    private inline fun <reified T> body(req: RecordedRequest): T =
        moshi.adapter(T::class.java).fromJson(req.body.readUtf8()) ?: throw Fail(422, "The request body is empty.")

    private fun bearer(req: RecordedRequest) = req.getHeader("Authorization")?.removePrefix("Bearer ")?.trim()

    private fun json(status: Int, value: Any, type: Type): MockResponse = MockResponse().setResponseCode(status)
        .setHeader("Content-Type", "application/json").setBody(moshi.adapter<Any>(type).serializeNulls().toJson(value))

    private fun ok(value: Any) = json(200, value, value.javaClass)

    /** Answers `Envelope(value, message)`; [element] is the element type when [value] is a list. */
    private fun data(value: Any, element: Class<*>? = null, message: String? = null, status: Int = 200): MockResponse {
        val type = element?.let { Types.newParameterizedType(List::class.java, it) } ?: value.javaClass
        return json(status, Envelope(value, message), Types.newParameterizedType(Envelope::class.java, type))
    }

    private fun required(vararg fields: Pair<String, String>) = fields.filter { it.second.isBlank() }
        .associateTo(LinkedHashMap<String, List<String>>()) { it.first to listOf("The ${it.first} field is required.") }

    private fun failOn(errors: Map<String, List<String>>) {
        if (errors.isNotEmpty()) throw Fail(422, errors.values.first().first(), errors)
    }

    private fun invalid(field: String, message: String) = Fail(422, message, mapOf(field to listOf(message)))

    private fun parse(raw: String) =
        runCatching { LocalDateTime.parse(raw.trim()) }.getOrElse { throw invalid("reservation_at", "Pick a date and time.") }

    private fun iso(at: LocalDateTime) = DateTimeFormatter.ISO_LOCAL_DATE_TIME.format(at)

    private fun newToken() = ByteArray(20).also(random::nextBytes).joinToString("") { "%02x".format(it) }

    private fun round(x: Double) = Math.round(x * 100) / 100.0

    private fun String.norm() = trim().lowercase()

    private fun log(line: String) = println("[pos-backend] $line")

    private companion object {
        const val CODE_SECONDS = 600
        const val RESEND_SECONDS = 30
        const val MAX_TRIES = 5
    }
}
