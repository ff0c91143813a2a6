/*
 * Checks the JSON adapters that the shared Moshi instance resolves for each request and response
 * model, against hand-written snake_case JSON. The fixtures nest: item and product go into
 * catalog, reservation and order, so one sample table serves three tests. The first round-trips
 * present keys. The second requires a failure on a missing or null required key. The third
 * requires defaults for absent keys and null for nullable nulls. Comparisons go through a generic
 * map adapter, so only keys and values matter, not key order.
 */
package com.belrira.kermits

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Types
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

/** The committed `*JsonAdapter`s, as [KermitsApi.moshi] finds them, on present, absent and null keys. */
class JsonAdaptersTest {
    private val moshi = KermitsApi.moshi
    /**
     * serializeNulls keeps keys whose value is null, so an explicit null written by edit survives
     * into the JSON text instead of being dropped.
     */
    private val maps = moshi.adapter<Map<String, Any?>>(
        Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
    ).serializeNulls()

    /**
     * Parses json into a mutable map, lets block add, remove or null out keys, then writes it
     * back. Broken or trimmed variants thus come from the fixtures without retyping them. Key
     * order is kept, and the keys.take(15) case below relies on that.
     */
    private fun edit(json: String, block: MutableMap<String, Any?>.() -> Unit): String =
        maps.toJson(maps.fromJson(json)!!.toMutableMap().apply(block))

    /**
     * subtotal 360.0 is quantity 2 times unit_price 180.0.
     */
    private val item = OrderItem(4, "Sisig", 2, 180.0, 360.0)
    private val itemJson = """{"product_id":4,"name":"Sisig","quantity":2,"unit_price":180.0,"subtotal":360.0}"""
    private val product = Product(4, "Sisig", "Mains", null, 180.0, 12, "https://img/4.png")
    private val productJson = """{"id":4,"name":"Sisig","category":"Mains","description":null,"price":180.0,""" +
        """"stock":12,"image_url":"https://img/4.png"}"""
    /**
     * Positional arguments follow catalogJson: table_fees is keyed by the string "4", the
     * exclusive fee is 5000.0, the downpayment is 40 percent, there is one table, and PayMongo is
     * enabled.
     */
    private val catalog = CatalogData(listOf(product), "https://qr", mapOf("4" to 150.0), 5000.0, 40,
        listOf(DiningTableOption(2, 7, 4)), true)
    private val catalogJson = """{"products":[$productJson],"gcash_qr_url":"https://qr","table_fees":{"4":150.0},""" +
        """"exclusive_fee":5000.0,"exclusive_downpayment_percent":40,"tables":[{"id":2,"number":7,"seats":4}],""" +
        """"paymongo_enabled":true}"""
    private val slot = ReservationSlot("2026-12-20T18:00:00", "2026-12-20T20:00:00", "6:00 PM", true, 3)
    private val slotJson = """{"start":"2026-12-20T18:00:00","end":"2026-12-20T20:00:00","label":"6:00 PM",""" +
        """"available":true,"tables_left":3}"""
    /**
     * All 24 fields are set. The first 15 match the first 15 keys of reservationJson, and the last
     * nine are what the defaults test trims. reservation_fee 150.0 plus food_total 360.0 gives
     * total_amount 510.0.
     */
    private val reservation = Reservation(9, "RSV-9", "table", 4, 3, "2026-12-20T18:00:00", "0917", 150.0, 360.0,
        510.0, "paymongo", "paid", "PM-9", "confirmed", "Window", listOf(item), "2026-12-20T20:00:00",
        "2026-12-20T18:15:00", "T7", 5, "https://pay/r9", 255.0, 255.0, 255.0)
    private val reservationJson = """{"id":9,"reference":"RSV-9","type":"table","table_size":4,"guests":3,""" +
        """"reservation_at":"2026-12-20T18:00:00","phone":"0917","reservation_fee":150.0,"food_total":360.0,""" +
        """"total_amount":510.0,"payment_method":"paymongo","payment_status":"paid","payment_reference":"PM-9",""" +
        """"status":"confirmed","notes":"Window","items":[$itemJson],"reservation_end_at":"2026-12-20T20:00:00",""" +
        """"hold_expires_at":"2026-12-20T18:15:00","table_label":"T7","order_id":5,""" +
        """"paymongo_checkout_url":"https://pay/r9","downpayment_amount":255.0,"amount_paid":255.0,""" +
        """"balance_due":255.0}"""
    /**
     * cash_received 600.0 minus total 510.0 gives change_due 90.0. The order nests the reservation
     * fixture, so Reservation's adapter is also exercised inside Order's.
     */
    private val order = Order(5, 510.0, 255.0, "paymongo", "paid", "PM-9", 600.0, 90.0, "2026-12-16T18:20:00+08:00",
        reservation, listOf(item), "https://pay/o5")
    private val orderJson = """{"id":5,"total":510.0,"total_due":255.0,"payment_method":"paymongo",""" +
        """"payment_status":"paid","payment_reference":"PM-9","cash_received":600.0,"change_due":90.0,""" +
        """"created_at":"2026-12-16T18:20:00+08:00","reservation":$reservationJson,"items":[$itemJson],""" +
        """"paymongo_checkout_url":"https://pay/o5"}"""
    private val email = "ana@example.com"

    /** One object per adapter, every key present, and its JSON as the backend spells it. */
    private val samples: List<Pair<Any, String>> = listOf(
        item to itemJson,
        product to productJson,
        DiningTableOption(2, 7, 4) to """{"id":2,"number":7,"seats":4}""",
        catalog to catalogJson,
        CatalogResponse(catalog) to """{"data":$catalogJson}""",
        reservation to reservationJson,
        order to orderJson,
        slot to slotJson,
        ReservationSlotsResponse(listOf(slot)) to """{"data":[$slotJson]}""",
        SendCodeRequest(email, "tok") to """{"email":"$email","recaptcha_token":"tok"}""",
        SendCodeData("ch-1", email, 600) to """{"challenge":"ch-1","email":"$email","expires_in":600}""",
        SendCodeResponse(SendCodeData("ch-1", email, 600)) to
            """{"data":{"challenge":"ch-1","email":"$email","expires_in":600}}""",
        VerifyCodeRequest("ch-1", email, "123456") to """{"challenge":"ch-1","email":"$email","code":"123456"}""",
        VerifyCodeData("reg-1", email, 900) to """{"registration_token":"reg-1","email":"$email","expires_in":900}""",
        VerifyCodeResponse(VerifyCodeData("reg-1", email, 900)) to
            """{"data":{"registration_token":"reg-1","email":"$email","expires_in":900}}""",
        ForgotPasswordRequest(email, "tok") to """{"email":"$email","recaptcha_token":"tok"}""",
        ResetPasswordRequest("ch-1", email, "123456", "secret99", "secret99") to """{"challenge":"ch-1",""" +
            """"email":"$email","code":"123456","password":"secret99","password_confirmation":"secret99"}""",
        RegisterRequest("reg-1", "Ana", email, "0917", "2000-01-31", "female", "Manila", "secret99", "secret99") to
            """{"registration_token":"reg-1","name":"Ana","email":"$email","phone":"0917","birthday":"2000-01-31",""" +
            """"sex":"female","address":"Manila","password":"secret99","password_confirmation":"secret99"}""",
        ChangePasswordRequest("654321", "secret99", "secret99") to
            """{"verification_code":"654321","password":"secret99","password_confirmation":"secret99"}""",
        RecaptchaConfig(true) to """{"enabled":true}""",
        RecaptchaConfigResponse(RecaptchaConfig(false)) to """{"data":{"enabled":false}}""",
        PayMongoCheckoutData("https://pay/o5") to """{"checkout_url":"https://pay/o5"}""",
        ApiError("Invalid.", mapOf("email" to listOf("Taken.")), 30, "E1") to
            """{"message":"Invalid.","errors":{"email":["Taken."]},"retry_after":30,"code":"E1"}""",
    )

    @Test
    fun presentKeysReadAndWriteByNameAndUnknownKeysAreSkipped() {
        for ((expected, json) in samples) {
            val adapter = moshi.adapter(expected.javaClass)
            val name = expected.javaClass.simpleName
            // An extra key, holding an array with a nested null object, is put at the front of the
            // object. The read must skip an unknown value of any shape instead of failing.
            assertEquals(name, expected, adapter.fromJson(json.replaceFirst("{", """{"extra":[{"a":null},2],""")))
            // Writing with serializeNulls and comparing as maps checks that every field is written
            // under the backend's key name, with none missing or added.
            assertEquals(name, maps.fromJson(json), maps.fromJson(adapter.serializeNulls().toJson(expected)))
            assertEquals(name, expected, adapter.fromJson(adapter.toJson(expected)))
        }
    }

    @Test
    fun requiredKeyAbsentOrNullFailsNamingTheKey() {
        // Each type is paired with one key that may not be absent or null.
        val required = listOf(
            OrderItem::class.java to "subtotal", Product::class.java to "stock",
            DiningTableOption::class.java to "seats", CatalogData::class.java to "products",
            CatalogResponse::class.java to "data", Reservation::class.java to "status",
            Order::class.java to "payment_status", ReservationSlot::class.java to "available",
            ReservationSlotsResponse::class.java to "data", SendCodeRequest::class.java to "email",
            SendCodeData::class.java to "expires_in", SendCodeResponse::class.java to "data",
            VerifyCodeRequest::class.java to "code", VerifyCodeData::class.java to "registration_token",
            VerifyCodeResponse::class.java to "data", ForgotPasswordRequest::class.java to "email",
            ResetPasswordRequest::class.java to "password_confirmation", RegisterRequest::class.java to "birthday",
            ChangePasswordRequest::class.java to "verification_code", RecaptchaConfig::class.java to "enabled",
            RecaptchaConfigResponse::class.java to "data", PayMongoCheckoutData::class.java to "checkout_url",
        )
        // Non-null keys with a class default: absent takes the default (below), null is refused.
        val defaulted = listOf(
            Order::class.java to "total_due", Reservation::class.java to "amount_paid",
            CatalogData::class.java to "table_fees",
        )
        // A required key is tried both set to null and removed. A defaulted key is tried only with
        // null, since an absent defaulted key is valid and is covered in the next test.
        for ((type, key) in required + defaulted) {
            val json = samples.first { it.first.javaClass == type }.second
            val broken = listOf(edit(json) { put(key, null) }) +
                if (type to key in defaulted) emptyList() else listOf(edit(json) { remove(key) })
            for (body in broken) {
                // The error message must contain the JSON key, so the failure points at the exact
                // field.
                val e = assertThrows(body, JsonDataException::class.java) { moshi.adapter(type).fromJson(body) }
                assertTrue("${type.simpleName}: ${e.message}", e.message!!.contains(key))
            }
        }
    }

    @Test
    fun absentKeysTakeTheClassDefaultsAndNullableNullsStayNull() {
        // In the first case, only four keys are present. The expected total_due of 510.0 matches
        // total, and items becomes an empty list. In the CatalogData case, absent keys give a 0.0
        // fee, a 50 percent downpayment, empty table_fees, PayMongo off and null URL and tables.
        val cases = listOf(
            Order(5, 510.0, 510.0, "cash", "pending", null, null, null, null, null, emptyList(), null) to
                """{"id":5,"total":510.0,"payment_method":"cash","payment_status":"pending"}""",
            order.copy(cash_received = null, reservation = null, paymongo_checkout_url = null) to edit(orderJson) {
                // Nullable fields sent as an explicit null read back as null, not as some default.
                putAll(listOf("cash_received", "reservation", "paymongo_checkout_url").associateWith { null })
            },
            reservation.copy(items = emptyList(), reservation_end_at = null, hold_expires_at = null, table_label = null,
                order_id = null, paymongo_checkout_url = null, downpayment_amount = null, amount_paid = 0.0,
                balance_due = 0.0) to edit(reservationJson) { keys.retainAll(keys.take(15).toSet()) },
            reservation.copy(guests = null, order_id = null, downpayment_amount = null) to edit(reservationJson) {
                // guests, order_id and downpayment_amount accept an explicit null, while the rest
                // of the reservation stays as the fixture.
                putAll(listOf("guests", "order_id", "downpayment_amount").associateWith { null })
            },
            CatalogData(listOf(product), null, emptyMap(), 0.0, 50, null, false) to """{"products":[$productJson]}""",
            Product(4, "Sisig", null, null, 180.0, 12, null) to """{"id":4,"name":"Sisig","price":180.0,"stock":12}""",
            slot.copy(tables_left = null) to edit(slotJson) { remove("tables_left") },
            slot.copy(tables_left = null) to edit(slotJson) { put("tables_left", null) },
            SendCodeRequest(email, null) to """{"email":"$email"}""",
            SendCodeRequest(email, null) to """{"email":"$email","recaptcha_token":null}""",
            ForgotPasswordRequest(email, null) to """{"email":"$email"}""",
            ForgotPasswordRequest(email, null) to """{"email":"$email","recaptcha_token":null}""",
            ApiError() to "{}",
            ApiError() to """{"message":null,"errors":null,"retry_after":null,"code":null}""",
        )
        // The raw json is the assertion message, so a failure shows which case broke.
        for ((expected, json) in cases) assertEquals(json, expected, moshi.adapter(expected.javaClass).fromJson(json))
    }
}
