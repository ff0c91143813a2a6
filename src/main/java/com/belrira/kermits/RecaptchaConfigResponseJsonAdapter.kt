/*
 * Reads and writes a RecaptchaConfigResponse as a JSON object whose "data" field holds a nested
 * config. That nested object goes to whatever RecaptchaConfig adapter the Moshi instance supplies.
 * Unknown names are skipped, a null or missing "data" throws, and writing emits only "data".
 */
package com.belrira.kermits

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RecaptchaConfigResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<RecaptchaConfigResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val recaptchaConfigAdapter: JsonAdapter<RecaptchaConfig> =
      moshi.adapter<RecaptchaConfig>(RecaptchaConfig::class.java, emptySet(), "data")

  override fun fromJson(reader: JsonReader): RecaptchaConfigResponse {
    var data: RecaptchaConfig? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> data = recaptchaConfigAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("data_", "data", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The presence check runs only after endObject, so a later duplicate "data" replaces an
    // earlier one before it is checked.
    return RecaptchaConfigResponse(
        data = data ?: throw Util.missingProperty("data_", "data", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: RecaptchaConfigResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    recaptchaConfigAdapter.toJson(writer, value_.data)
    writer.endObject()
  }

  /**
   * The capacity 45 is the built string's length: 21 + 23 + 1 characters.
   */
  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("RecaptchaConfigResponse").append(')')
      }
}
