/*
 * Reads and writes an OrderItem as a JSON object with five fixed keys. fromJson matches each key
 * by its index in options and decodes the value with a shared Int, String or Double adapter, then
 * builds the item. toJson writes the same keys in the same order. A null value or a missing key
 * makes decoding throw.
 */
package com.belrira.kermits

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OrderItemJsonAdapter(moshi: Moshi) : JsonAdapter<OrderItem>() {
    /**
     * selectName returns the index of a key in this list, and the when branches in fromJson rely
     * on those indices 0 to 4, so any reordering here must match them.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "product_id",
        "name",
        "quantity",
        "unit_price",
        "subtotal"
    )

    /**
     * One Int adapter serves both product_id and quantity.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "product_id")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")
    /**
     * Shared by unit_price and subtotal.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(), "unit_price")

    override fun toString(): String = "GeneratedJsonAdapter(OrderItem)"

    override fun fromJson(reader: JsonReader): OrderItem {
        // Each local stays null until its key is read; a key that never appears is caught by
        // missingProperty after the loop.
        var productId: Int? = null
        var name: String? = null
        var quantity: Int? = null
        var unitPrice: Double? = null
        var subtotal: Double? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws unexpectedNull right away, unlike an absent key; a
                // repeated key overwrites the earlier value.
                0 -> productId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("product_id", "product_id", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                2 -> quantity = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quantity", "quantity", reader)
                3 -> unitPrice = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("unit_price", "unit_price", reader)
                4 -> subtotal = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subtotal", "subtotal", reader)
                -1 -> {
                    // Index -1 means an unknown key: both its name and its value must be skipped
                    // before the next hasNext, so extra fields are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return OrderItem(
            product_id = productId ?: throw Util.missingProperty("product_id", "product_id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            quantity = quantity ?: throw Util.missingProperty("quantity", "quantity", reader),
            unit_price = unitPrice ?: throw Util.missingProperty("unit_price", "unit_price", reader),
            subtotal = subtotal ?: throw Util.missingProperty("subtotal", "subtotal", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: OrderItem?) {
        // Null input throws instead of writing JSON null; wrapping the adapter with nullSafe()
        // allows it.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("product_id")
        intAdapter.toJson(writer, value.product_id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("quantity")
        intAdapter.toJson(writer, value.quantity)
        writer.name("unit_price")
        doubleAdapter.toJson(writer, value.unit_price)
        writer.name("subtotal")
        doubleAdapter.toJson(writer, value.subtotal)
        writer.endObject()
    }
}
