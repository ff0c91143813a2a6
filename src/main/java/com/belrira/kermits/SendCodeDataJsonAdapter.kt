/*
 * Converts SendCodeData to and from a JSON object with the keys challenge, email and expires_in,
 * all of them required and non-null. Reading matches keys against a prebuilt option table and
 * builds the value only after the object closes. Writing emits the three keys in a fixed order
 * through the same String and Int adapters that Moshi supplies at construction.
 */
package com.belrira.kermits

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class SendCodeDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SendCodeData>() {
  /**
   * Option indexes 0, 1 and 2 follow this key order and select the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("challenge", "email",
      "expires_in")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "challenge")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "expires_in")

  /**
   * Capacity 34 is the exact length: 21 for the prefix, 12 for the type name and 1 for the closing
   * parenthesis.
   */
  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("SendCodeData").append(')') }

  public override fun fromJson(reader: JsonReader): SendCodeData {
    var challenge: String? = null
    var email: String? = null
    var expires_in: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, so the last one wins.
      when (reader.selectName(options)) {
        0 -> challenge = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("challenge",
            "challenge", reader)
        1 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
            reader)
        2 -> expires_in = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expires_in",
            "expires_in", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared fails here, after the whole object is consumed; an explicit JSON
    // null has already failed inside the loop.
    return SendCodeData(
        challenge = challenge ?: throw Util.missingProperty("challenge", "challenge", reader),
        email = email ?: throw Util.missingProperty("email", "email", reader),
        expires_in = expires_in ?: throw Util.missingProperty("expires_in", "expires_in", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: SendCodeData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("challenge")
    stringAdapter.toJson(writer, value_.challenge)
    writer.name("email")
    stringAdapter.toJson(writer, value_.email)
    writer.name("expires_in")
    intAdapter.toJson(writer, value_.expires_in)
    writer.endObject()
  }
}
