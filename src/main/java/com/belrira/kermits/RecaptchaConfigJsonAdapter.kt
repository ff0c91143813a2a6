/*
 * Converts a RecaptchaConfig to and from a JSON object with one boolean "enabled" field, using a
 * Boolean adapter taken from the Moshi instance at construction. Reading walks the object's names,
 * keeps the last "enabled" value seen and skips any other name. It throws if that value is null or
 * never appears. Writing always emits exactly that one field.
 */
package com.belrira.kermits

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RecaptchaConfigJsonAdapter(moshi: Moshi) : JsonAdapter<RecaptchaConfig>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("enabled")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "enabled")

  override fun fromJson(reader: JsonReader): RecaptchaConfig {
    var enabled: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns 0 for "enabled" and -1 for any other name, so a repeated "enabled"
      // simply overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> enabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enabled",
            "enabled", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RecaptchaConfig(
        enabled = enabled ?: throw Util.missingProperty("enabled", "enabled", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: RecaptchaConfig?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("enabled")
    booleanAdapter.toJson(writer, value_.enabled)
    writer.endObject()
  }

  /**
   * The capacity 37 is the built string's length: 21 + 15 + 1 characters.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("RecaptchaConfig").append(')')
      }
}
