/*
 * Reads and writes CatalogData as a JSON object through Moshi, handing each field to a child
 * adapter taken from the Moshi instance at construction. fromJson gathers field values into locals
 * and records in a bit mask which defaulted properties appeared. When all five appeared it calls
 * the primary constructor; otherwise it calls the defaults-aware constructor, found by reflection
 * and cached in constructorRef. toJson writes the seven properties back under the same names in
 * declaration order.
 */
package com.belrira.kermits

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class CatalogDataJsonAdapter(moshi: Moshi) : JsonAdapter<CatalogData>() {
    /**
     * Option indexes 0 to 6 follow this name order and are the cases matched in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("products",
            "gcash_qr_url", "table_fees", "exclusive_fee",
            "exclusive_downpayment_percent", "tables", "paymongo_enabled")

    private val listOfProductAdapter: JsonAdapter<List<Product>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Product::class.java),
            emptySet(), "products")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "gcash_qr_url")

    private val mapOfStringDoubleAdapter: JsonAdapter<Map<String, Double>> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            Double::class.javaObjectType), emptySet(), "table_fees")

    private val doubleAdapter: JsonAdapter<Double> =
            moshi.adapter(Double::class.javaPrimitiveType, emptySet(), "exclusive_fee")

    private val intAdapter: JsonAdapter<Int> =
            moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
            "exclusive_downpayment_percent")

    private val nullableListOfDiningTableOptionAdapter:
            JsonAdapter<List<DiningTableOption>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            DiningTableOption::class.java), emptySet(), "tables")

    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "paymongo_enabled")

    /**
     * Looked up on the first read that lacks a defaulted key, then reused; volatile so other
     * threads see the stored constructor.
     */
    @Volatile
    private var constructorRef: Constructor<CatalogData>? = null

    override fun toString(): String = buildString(33) {
            append("GeneratedJsonAdapter(").append("CatalogData").append(')') }

    override fun fromJson(reader: JsonReader): CatalogData {
        // Bits of parameters with defaults are cleared once their value has been read
        var mask = -1
        // products and gcash_qr_url have no defaults, so their mask bits 0 and 1 stay set; bits 2
        // to 6 belong to table_fees through paymongo_enabled.
        var products: List<Product>? = null
        var gcash_qr_url: String? = null
        var table_fees: Map<String, Double>? = null
        // The starting 0.0 and 0 only fill the slots; if the key never arrives, the mask makes the
        // constructor use the declared defaults, so a missing percent becomes 50, not 0.
        var exclusive_fee: Double = 0.0
        var exclusive_downpayment_percent: Int = 0
        var tables: List<DiningTableOption>? = null
        var paymongo_enabled: Boolean = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Keys outside the options list are dropped along with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for products fails here, while an absent key fails after
                // the loop.
                0 -> products = this.listOfProductAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("products", "products", reader)
                // No mask bit here: an absent key and a JSON null both leave gcash_qr_url null.
                1 -> gcash_qr_url = this.nullableStringAdapter.fromJson(reader)
                2 -> { table_fees = this.mapOfStringDoubleAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("table_fees", "table_fees", reader)
                    mask = mask and -5
                }
                3 -> { exclusive_fee = this.doubleAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("exclusive_fee", "exclusive_fee", reader)
                    mask = mask and -9
                }
                4 -> { exclusive_downpayment_percent = this.intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("exclusive_downpayment_percent",
                        "exclusive_downpayment_percent", reader)
                    mask = mask and -17
                }
                // An explicit null is accepted and still clears the bit, giving the same null as
                // the default.
                5 -> { tables = this.nullableListOfDiningTableOptionAdapter.fromJson(reader)
                    mask = mask and -33 }
                6 -> { paymongo_enabled = this.booleanAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("paymongo_enabled", "paymongo_enabled", reader)
                    mask = mask and -65 }
            }
        }
        reader.endObject()
        // -125 is -1 with bits 2 to 6 cleared, meaning all five defaulted keys were read; omitting
        // only exclusive_fee leaves bit 3 set and mask -117, which takes the reflective path.
        if (mask == -125) {
            // table_fees!! holds because bit 2 is cleared only after a non-null map was assigned.
            if (products != null) return CatalogData(products = products, gcash_qr_url =
                gcash_qr_url, table_fees = table_fees!!, exclusive_fee = exclusive_fee,
                exclusive_downpayment_percent = exclusive_downpayment_percent, tables = tables,
                paymongo_enabled = paymongo_enabled) else throw Util.missingProperty("products",
                "products", reader)
        }

        // The trailing Int receives the mask, and the marker type matches the last parameter of
        // the defaults constructor, which is passed null below.
        val localConstructor: Constructor<CatalogData> = this.constructorRef
            ?: CatalogData::class.java.getDeclaredConstructor(
                List::class.java, String::class.java, Map::class.java, Double::class.java,
                Int::class.javaPrimitiveType, List::class.java, Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).
                    also { this.constructorRef = it }

        // The reflective path needs the same required-property check as the direct one.
        if (products == null) throw Util.missingProperty("products", "products", reader)
        return localConstructor.newInstance(products, gcash_qr_url, table_fees, exclusive_fee,
                exclusive_downpayment_percent, tables, paymongo_enabled, mask,
                null)
    }

    override fun toJson(writer: JsonWriter, value_: CatalogData?) {
        // Null values are rejected rather than written; callers wanting JSON null must wrap this
        // adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All seven names are written on each call, including defaulted ones, so output does not
        // depend on which keys the input had.
        writer.beginObject()
        writer.name("products")
        this.listOfProductAdapter.toJson(writer, value_.products)
        writer.name("gcash_qr_url")
        this.nullableStringAdapter.toJson(writer, value_.gcash_qr_url)
        writer.name("table_fees")
        this.mapOfStringDoubleAdapter.toJson(writer, value_.table_fees)
        writer.name("exclusive_fee")
        this.doubleAdapter.toJson(writer, value_.exclusive_fee)
        writer.name("exclusive_downpayment_percent")
        this.intAdapter.toJson(writer, value_.exclusive_downpayment_percent)
        writer.name("tables")
        this.nullableListOfDiningTableOptionAdapter.toJson(writer, value_.tables)
        writer.name("paymongo_enabled")
        this.booleanAdapter.toJson(writer, value_.paymongo_enabled)
        writer.endObject()
    }
}
