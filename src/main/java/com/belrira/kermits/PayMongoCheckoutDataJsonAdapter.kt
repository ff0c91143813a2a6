/*
 * Reads and writes PayMongoCheckoutData as a JSON object with a single checkout_url key, and
 * ignores any other keys on input.
 */
package com.belrira.kermits

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PayMongoCheckoutDataJsonAdapter(moshi: Moshi) : JsonAdapter<PayMongoCheckoutData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("checkout_url")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "checkout_url")

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("PayMongoCheckoutData").append(')') }

  /**
   * checkout_url must be present and non-null: an explicit null throws unexpectedNull inside the
   * loop, and an absent key throws missingProperty after endObject; a repeated key keeps its last
   * value.
   */
  override fun fromJson(reader: JsonReader): PayMongoCheckoutData {
    var checkout_url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          checkout_url = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("checkout_url", "checkout_url", reader)
        }
        -1 -> {
          // Unknown keys are skipped name first, then value, so the reader stays on the next key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PayMongoCheckoutData(
        checkout_url = checkout_url ?: throw Util.missingProperty("checkout_url", "checkout_url",
            reader)
    )
  }

  /**
   * A null value throws instead of writing JSON null; wrap the adapter with nullSafe for that.
   */
  override fun toJson(writer: JsonWriter, value_: PayMongoCheckoutData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("checkout_url")
    stringAdapter.toJson(writer, value_.checkout_url)
    writer.endObject()
  }
}
