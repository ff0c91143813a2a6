/*
 * Converts between JSON objects and Product values. fromJson reads the seven keys in options into
 * local nullable variables, skips unknown keys and then builds a Product; toJson writes the same
 * seven keys back in the same order. The required fields id, name, price and stock fail on null or
 * absence, while category, description and image_url stay null when missing. All sub-adapters come
 * from the Moshi instance given to the constructor.
 */
package com.belrira.kermits

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProductJsonAdapter(moshi: Moshi) : JsonAdapter<Product>() {
  /**
   * Each index in this list is the branch number in fromJson, so the list and the when branches
   * must change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "category",
      "description", "price", "stock", "image_url")

  /**
   * Shared by id and stock, which are both non-null Int.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * Shared by category, description and image_url.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "category")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "price")

  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Product").append(')') }

  override fun fromJson(reader: JsonReader): Product {
    var id: Int? = null
    var name: String? = null
    var category: String? = null
    var description: String? = null
    var price: Double? = null
    var stock: Int? = null
    var image_url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null value for a required key throws here and names that key in the error; a key given
        // twice keeps its last value.
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        2 -> category = nullableStringAdapter.fromJson(reader)
        3 -> description = nullableStringAdapter.fromJson(reader)
        4 -> price = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price", "price",
            reader)
        5 -> stock = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stock", "stock",
            reader)
        6 -> image_url = nullableStringAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing required keys are only reported after the whole object is consumed, and the first
    // failing check, in id, name, price, stock order, is the one thrown.
    return Product(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        category = category,
        description = description,
        price = price ?: throw Util.missingProperty("price", "price", reader),
        stock = stock ?: throw Util.missingProperty("stock", "stock", reader),
        image_url = image_url
    )
  }

  override fun toJson(writer: JsonWriter, value_: Product?) {
    // A null Product throws rather than being written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("category")
    nullableStringAdapter.toJson(writer, value_.category)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("price")
    doubleAdapter.toJson(writer, value_.price)
    writer.name("stock")
    intAdapter.toJson(writer, value_.stock)
    writer.name("image_url")
    nullableStringAdapter.toJson(writer, value_.image_url)
    writer.endObject()
  }
}
