/*
 * Converts between JSON objects and Order values with Moshi, reading and writing the twelve
 * snake_case keys listed in options. fromJson reads values into local nullable variables and
 * records in a bitmask which of five defaulted fields appeared. If all five appeared, it calls the
 * Order constructor directly. If any were absent, it calls the Kotlin defaults constructor by
 * reflection so Order's own defaults fill the gaps. toJson writes every field back in the same key
 * order, using sub-adapters taken from the Moshi instance passed in.
 */
package com.belrira.kermits

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OrderJsonAdapter(moshi: Moshi) : JsonAdapter<Order>() {
  /**
   * selectName returns a key's index in this list, so each position must match the branch number
   * in fromJson; reordering the list without the when branches would assign values to the wrong
   * fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "total", "total_due",
      "payment_method", "payment_status", "payment_reference", "cash_received", "change_due",
      "created_at", "reservation", "items", "paymongo_checkout_url")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "total")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "payment_method")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "payment_reference")

  /**
   * Built on the boxed Double class so a JSON null reads as null instead of failing, unlike
   * doubleAdapter, which uses the primitive double class.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "cash_received")

  private val nullableReservationAdapter: JsonAdapter<Reservation?> =
      moshi.adapter(Reservation::class.java, emptySet(), "reservation")

  private val listOfOrderItemAdapter: JsonAdapter<List<OrderItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, OrderItem::class.java), emptySet(),
      "items")

  /**
   * Caches the defaults constructor after the first reflective lookup; volatile so one thread sees
   * a value stored by another, and a race at worst repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<Order>? = null

  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Order").append(')') }

  override fun fromJson(reader: JsonReader): Order {
    var id: Int? = null
    var total: Double? = null
    // Starts at 0.0, not null, because the defaults constructor takes a primitive double here and
    // cannot receive null; when the key is absent this is only a placeholder, and the still-set
    // bit 2 makes the constructor use Order's default.
    var total_due: Double? = 0.0
    var payment_method: String? = null
    var payment_status: String? = null
    var payment_reference: String? = null
    var cash_received: Double? = null
    var change_due: Double? = null
    var created_at: String? = null
    var reservation: Reservation? = null
    var items: List<OrderItem>? = null
    var paymongo_checkout_url: String? = null
    // Begins with every bit set; reading a defaulted field clears the bit at its parameter
    // position (2 total_due, 6 cash_received, 7 change_due, 10 items, 11 paymongo_checkout_url),
    // and any bit left set asks the defaults constructor for that default.
    var mask0 = -1
    reader.beginObject()
    // A key that appears twice keeps its last value, since each branch just assigns.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Required fields throw here on an explicit JSON null; an absent key is caught after the
        // loop by missingProperty.
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> total = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total", "total",
            reader)
        2 -> {
          total_due = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total_due",
              "total_due", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> payment_method = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("payment_method", "payment_method", reader)
        4 -> payment_status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("payment_status", "payment_status",
            reader)
        // Nullable fields without a mask bit (this one, created_at and reservation) simply stay
        // null when absent.
        5 -> payment_reference = nullableStringAdapter.fromJson(reader)
        6 -> {
          cash_received = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          change_due = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> created_at = nullableStringAdapter.fromJson(reader)
        9 -> reservation = nullableReservationAdapter.fromJson(reader)
        // An explicit null for items throws, while a missing items key leaves bit 10 set so
        // Order's default list is used.
        10 -> {
          items = listOfOrderItemAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items",
              "items", reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          paymongo_checkout_url = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The constant is -1 with bits 2, 6, 7, 10 and 11 cleared, so it matches only when all five
    // defaulted keys were read; for example, JSON without items leaves mask0 at 0xfffff73b and
    // takes the reflective branch.
    if (mask0 == 0xfffff33b.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Order(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          total = total ?: throw Util.missingProperty("total", "total", reader),
          total_due = total_due as Double,
          payment_method = payment_method ?: throw Util.missingProperty("payment_method",
              "payment_method", reader),
          payment_status = payment_status ?: throw Util.missingProperty("payment_status",
              "payment_status", reader),
          payment_reference = payment_reference,
          cash_received = cash_received,
          change_due = change_due,
          created_at = created_at,
          reservation = reservation,
          items = items as List<OrderItem>,
          paymongo_checkout_url = paymongo_checkout_url
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Order> = this.constructorRef ?: Order::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          Double::class.javaPrimitiveType, Double::class.javaPrimitiveType, String::class.java,
          String::class.java, String::class.java, Double::class.javaObjectType,
          Double::class.javaObjectType, String::class.java, Reservation::class.java, List::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              // The type list above must mirror Order's parameters, using primitive int and double
              // where Order has non-null Int and Double, then int for the mask and the marker
              // class, or getDeclaredConstructor throws NoSuchMethodException.
              this.constructorRef = it }
      // Arguments follow Order's parameter order, then mask0 and a null marker; required values
      // are still checked first, and any value whose bit remains set is ignored in favour of the
      // default.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          total ?: throw Util.missingProperty("total", "total", reader),
          total_due,
          payment_method ?: throw Util.missingProperty("payment_method", "payment_method", reader),
          payment_status ?: throw Util.missingProperty("payment_status", "payment_status", reader),
          payment_reference,
          cash_received,
          change_due,
          created_at,
          reservation,
          items,
          paymongo_checkout_url,
          mask0,
          /* DefaultConstructorMarker */ null)
    }
  }

  /**
   * Writes the twelve keys in the same order as options; a null Order throws, so callers needing
   * JSON null must wrap the adapter with nullSafe.
   */
  override fun toJson(writer: JsonWriter, value_: Order?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("total")
    doubleAdapter.toJson(writer, value_.total)
    writer.name("total_due")
    doubleAdapter.toJson(writer, value_.total_due)
    writer.name("payment_method")
    stringAdapter.toJson(writer, value_.payment_method)
    writer.name("payment_status")
    stringAdapter.toJson(writer, value_.payment_status)
    writer.name("payment_reference")
    nullableStringAdapter.toJson(writer, value_.payment_reference)
    writer.name("cash_received")
    nullableDoubleAdapter.toJson(writer, value_.cash_received)
    writer.name("change_due")
    nullableDoubleAdapter.toJson(writer, value_.change_due)
    writer.name("created_at")
    nullableStringAdapter.toJson(writer, value_.created_at)
    writer.name("reservation")
    nullableReservationAdapter.toJson(writer, value_.reservation)
    writer.name("items")
    // The list adapter writes a JSON array and serializes each OrderItem with the adapter Moshi
    // supplies for that type.
    listOfOrderItemAdapter.toJson(writer, value_.items)
    writer.name("paymongo_checkout_url")
    nullableStringAdapter.toJson(writer, value_.paymongo_checkout_url)
    writer.endObject()
  }
}
