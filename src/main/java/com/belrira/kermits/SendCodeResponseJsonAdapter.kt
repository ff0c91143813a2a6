/*
 * Converts SendCodeResponse to and from a JSON object whose one required key, data, holds a nested
 * object. That object is passed whole to the SendCodeData adapter that Moshi supplies. Other keys
 * are skipped, and a missing or null data fails.
 */
package com.belrira.kermits

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class SendCodeResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SendCodeResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val sendCodeDataAdapter: JsonAdapter<SendCodeData> =
      moshi.adapter(SendCodeData::class.java, emptySet(), "data")

  /**
   * 38 is the 21-character prefix, the 16-character type name and the closing parenthesis.
   */
  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("SendCodeResponse").append(')') }

  public override fun fromJson(reader: JsonReader): SendCodeResponse {
    var data_: SendCodeData? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Errors report the Kotlin name data_ alongside the JSON name data.
        0 -> data_ = sendCodeDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_",
            "data", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SendCodeResponse(
        data = data_ ?: throw Util.missingProperty("data_", "data", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: SendCodeResponse?) {
    // Null values throw; wrapping in nullSafe() writes JSON null instead.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    sendCodeDataAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
