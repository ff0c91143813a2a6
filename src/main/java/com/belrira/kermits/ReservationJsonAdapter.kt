/*
 * Converts Reservation values to and from JSON objects using Moshi. The options table maps each
 * key to an index. fromJson reads keys in any order into locals through per-type delegate adapters
 * and records in mask0 which keys with declared defaults appeared. It then builds the object
 * either through the plain constructor or through a reflective defaults constructor cached in
 * constructorRef. toJson writes the properties back under the same key names in a fixed order.
 */
package com.belrira.kermits

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Delegate adapters are resolved from the given Moshi once, at construction, and reused by every
 * fromJson and toJson call.
 */
class ReservationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Reservation>() {
  /**
   * Positions in this list are the indices selectName returns and the when branches in fromJson
   * match on. Positions 15 to 23 also serve as bit positions in mask0, so keys can only be
   * reordered or inserted together with those branches and masks.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "reference", "type",
      "table_size", "guests", "reservation_at", "phone", "reservation_fee", "food_total",
      "total_amount", "payment_method", "payment_status", "payment_reference", "status", "notes",
      "items", "reservation_end_at", "hold_expires_at", "table_label", "order_id",
      "paymongo_checkout_url", "downpayment_amount", "amount_paid", "balance_due")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "reference")

  /**
   * javaObjectType selects the boxed Integer adapter, which passes JSON null through as a Kotlin
   * null instead of failing.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "table_size")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "phone")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "reservation_fee")

  /**
   * The parameterized List<OrderItem> type means each element is decoded by whichever adapter this
   * Moshi instance resolves for OrderItem.
   */
  private val listOfOrderItemAdapter: JsonAdapter<List<OrderItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, OrderItem::class.java), emptySet(),
      "items")

  /**
   * The boxed Double adapter lets downpayment_amount read JSON null, unlike the doubleAdapter used
   * for the fee and total fields.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> =
      moshi.adapter(Double::class.javaObjectType, emptySet(), "downpayment_amount")

  @Volatile
  private var constructorRef: Constructor<Reservation>? = null

  /**
   * The capacity of 33 is exactly the length of the resulting label,
   * GeneratedJsonAdapter(Reservation).
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("Reservation").append(')') }

  /**
   * Fails when a required key is absent or a non-null key holds JSON null. Unknown keys are
   * skipped, and keys with defaults may be absent.
   */
  override fun fromJson(reader: JsonReader): Reservation {
    var id: Int? = null
    var reference: String? = null
    var type: String? = null
    var table_size: Int? = null
    var guests: Int? = null
    var reservation_at: String? = null
    var phone: String? = null
    var reservation_fee: Double? = null
    var food_total: Double? = null
    var total_amount: Double? = null
    var payment_method: String? = null
    var payment_status: String? = null
    var payment_reference: String? = null
    var status: String? = null
    var notes: String? = null
    var items: List<OrderItem>? = null
    var reservation_end_at: String? = null
    var hold_expires_at: String? = null
    var table_label: String? = null
    var order_id: Int? = null
    var paymongo_checkout_url: String? = null
    var downpayment_amount: Double? = null
    // These two start at 0.0 only so the locals hold a value. When their keys are absent, their
    // mask bits stay set and the defaults constructor ignores these arguments.
    var amount_paid: Double? = 0.0
    var balance_due: Double? = 0.0
    // All 32 bits start set, and each defaulted key that appears clears its own bit (items is bit
    // 15, balance_due bit 23). A bit still set tells the defaults constructor to use that
    // parameter's declared default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for id fails here, while an absent id is only caught after the loop by
          // missingProperty.
          id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          reference = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reference",
              "reference", reader)
        }
        2 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
              reader)
        }
        3 -> {
          // Absent and JSON null both leave table_size null, because this key has no mask bit and
          // no default handling.
          table_size = nullableIntAdapter.fromJson(reader)
        }
        4 -> {
          guests = nullableIntAdapter.fromJson(reader)
        }
        5 -> {
          reservation_at = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "reservation_at", "reservation_at", reader)
        }
        6 -> {
          phone = nullableStringAdapter.fromJson(reader)
        }
        7 -> {
          reservation_fee = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "reservation_fee", "reservation_fee", reader)
        }
        8 -> {
          food_total = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("food_total",
              "food_total", reader)
        }
        9 -> {
          total_amount = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "total_amount", "total_amount", reader)
        }
        10 -> {
          payment_method = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "payment_method", "payment_method", reader)
        }
        11 -> {
          payment_status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "payment_status", "payment_status", reader)
        }
        12 -> {
          payment_reference = nullableStringAdapter.fromJson(reader)
        }
        13 -> {
          status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
              reader)
        }
        14 -> {
          notes = nullableStringAdapter.fromJson(reader)
        }
        15 -> {
          // When present, items must be a non-null array. When absent, its mask bit stays set and
          // the class default applies instead of an error.
          items = listOfOrderItemAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items",
              "items", reader)
          // 0xffff7fff clears only bit 15, the parameter position of items.
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          reservation_end_at = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        17 -> {
          hold_expires_at = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffdffff.toInt()
        }
        18 -> {
          table_label = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffbffff.toInt()
        }
        19 -> {
          order_id = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfff7ffff.toInt()
        }
        20 -> {
          paymongo_checkout_url = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffefffff.toInt()
        }
        21 -> {
          downpayment_amount = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xffdfffff.toInt()
        }
        22 -> {
          amount_paid = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amount_paid",
              "amount_paid", reader)
          // 0xffbfffff clears bit 22, so the declared default for amount_paid is not applied.
          mask0 = mask0 and 0xffbfffff.toInt()
        }
        23 -> {
          balance_due = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("balance_due",
              "balance_due", reader)
          mask0 = mask0 and 0xff7fffff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xff007fff is the starting -1 with bits 15 through 23 cleared, meaning all nine defaulted
    // keys were present. If one is missing, say hold_expires_at, bit 17 stays set (0xff027fff) and
    // the reflective path is taken.
    if (mask0 == 0xff007fff.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Reservation(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          reference = reference ?: throw Util.missingProperty("reference", "reference", reader),
          type = type ?: throw Util.missingProperty("type", "type", reader),
          table_size = table_size,
          guests = guests,
          reservation_at = reservation_at ?: throw Util.missingProperty("reservation_at",
              "reservation_at", reader),
          phone = phone,
          reservation_fee = reservation_fee ?: throw Util.missingProperty("reservation_fee",
              "reservation_fee", reader),
          food_total = food_total ?: throw Util.missingProperty("food_total", "food_total",
              reader),
          total_amount = total_amount ?: throw Util.missingProperty("total_amount",
              "total_amount", reader),
          payment_method = payment_method ?: throw Util.missingProperty("payment_method",
              "payment_method", reader),
          payment_status = payment_status ?: throw Util.missingProperty("payment_status",
              "payment_status", reader),
          payment_reference = payment_reference,
          status = status ?: throw Util.missingProperty("status", "status", reader),
          notes = notes,
          items = items as List<OrderItem>,
          reservation_end_at = reservation_end_at,
          hold_expires_at = hold_expires_at,
          table_label = table_label,
          order_id = order_id,
          paymongo_checkout_url = paymongo_checkout_url,
          downpayment_amount = downpayment_amount,
          amount_paid = amount_paid!!,
          balance_due = balance_due!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          Reservation::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          String::class.java, String::class.java, Int::class.javaObjectType,
          Int::class.javaObjectType, String::class.java, String::class.java,
          Double::class.javaPrimitiveType, Double::class.javaPrimitiveType,
          Double::class.javaPrimitiveType, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, MutableList::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaObjectType,
          String::class.java, Double::class.javaObjectType, Double::class.javaPrimitiveType,
          Double::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        // Storing the found constructor lets later reads with missing defaulted keys skip the
        // getDeclaredConstructor lookup.
        this.constructorRef = it }
      // Arguments follow declaration order, then mask0 and a null marker, matching the parameter
      // list requested above with its trailing int mask and DefaultConstructorMarker. Required
      // values are still checked for absence here.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          reference ?: throw Util.missingProperty("reference", "reference", reader),
          type ?: throw Util.missingProperty("type", "type", reader),
          table_size,
          guests,
          reservation_at ?: throw Util.missingProperty("reservation_at", "reservation_at",
              reader),
          phone,
          reservation_fee ?: throw Util.missingProperty("reservation_fee", "reservation_fee",
              reader),
          food_total ?: throw Util.missingProperty("food_total", "food_total", reader),
          total_amount ?: throw Util.missingProperty("total_amount", "total_amount", reader),
          payment_method ?: throw Util.missingProperty("payment_method", "payment_method",
              reader),
          payment_status ?: throw Util.missingProperty("payment_status", "payment_status",
              reader),
          payment_reference,
          status ?: throw Util.missingProperty("status", "status", reader),
          notes,
          items,
          reservation_end_at,
          hold_expires_at,
          table_label,
          order_id,
          paymongo_checkout_url,
          downpayment_amount,
          amount_paid,
          balance_due,
          mask0,
          /* DefaultConstructorMarker */ null)
    }
  }

  /**
   * Keys are written in declaration order. Whether a key with a null value appears depends on the
   * writer's serializeNulls setting, since the nullable delegates write null rather than skipping.
   */
  override fun toJson(writer: JsonWriter, value_: Reservation?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("reference")
    stringAdapter.toJson(writer, value_.reference)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("table_size")
    nullableIntAdapter.toJson(writer, value_.table_size)
    writer.name("guests")
    nullableIntAdapter.toJson(writer, value_.guests)
    writer.name("reservation_at")
    stringAdapter.toJson(writer, value_.reservation_at)
    writer.name("phone")
    nullableStringAdapter.toJson(writer, value_.phone)
    writer.name("reservation_fee")
    doubleAdapter.toJson(writer, value_.reservation_fee)
    writer.name("food_total")
    doubleAdapter.toJson(writer, value_.food_total)
    writer.name("total_amount")
    doubleAdapter.toJson(writer, value_.total_amount)
    writer.name("payment_method")
    stringAdapter.toJson(writer, value_.payment_method)
    writer.name("payment_status")
    stringAdapter.toJson(writer, value_.payment_status)
    writer.name("payment_reference")
    nullableStringAdapter.toJson(writer, value_.payment_reference)
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.name("notes")
    nullableStringAdapter.toJson(writer, value_.notes)
    writer.name("items")
    // items is written through the same list adapter used for reading, so element format follows
    // the OrderItem adapter in both directions.
    listOfOrderItemAdapter.toJson(writer, value_.items)
    writer.name("reservation_end_at")
    nullableStringAdapter.toJson(writer, value_.reservation_end_at)
    writer.name("hold_expires_at")
    nullableStringAdapter.toJson(writer, value_.hold_expires_at)
    writer.name("table_label")
    nullableStringAdapter.toJson(writer, value_.table_label)
    writer.name("order_id")
    nullableIntAdapter.toJson(writer, value_.order_id)
    writer.name("paymongo_checkout_url")
    nullableStringAdapter.toJson(writer, value_.paymongo_checkout_url)
    writer.name("downpayment_amount")
    nullableDoubleAdapter.toJson(writer, value_.downpayment_amount)
    writer.name("amount_paid")
    doubleAdapter.toJson(writer, value_.amount_paid)
    writer.name("balance_due")
    doubleAdapter.toJson(writer, value_.balance_due)
    // Closes the object opened by beginObject, so each successful call writes one complete JSON
    // object per Reservation.
    writer.endObject()
  }
}
