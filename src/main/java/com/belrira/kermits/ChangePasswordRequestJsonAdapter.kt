/*
 * Converts a ChangePasswordRequest to and from a JSON object with three string keys, all required
 * and none allowed to be null. fromJson reads the object once, matches each key by its index in
 * options, keeps the values in locals, and builds the request only after the object is closed.
 * toJson writes the three keys in a fixed order through the one shared string adapter.
 */
package com.belrira.kermits

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ChangePasswordRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ChangePasswordRequest>() {
  /**
   * selectName returns 0, 1 or 2 in this key order, so the branches in fromJson must stay in step
   * with this list.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("verification_code", "password",
      "password_confirmation")

  /**
   * One adapter serves all three fields, because each one is a non-null String.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "verification_code")

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("ChangePasswordRequest").append(')') }

  override fun fromJson(reader: JsonReader): ChangePasswordRequest {
    var verification_code: String? = null
    var password: String? = null
    var password_confirmation: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A key that appears twice keeps its last value. An explicit JSON null throws at once
      // instead of counting as absent.
      when (reader.selectName(options)) {
        0 -> {
            verification_code = stringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("verification_code", "verification_code", reader)
        }
        1 -> {
            password = stringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("password", "password", reader)
        }
        2 -> {
            password_confirmation = stringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("password_confirmation", "password_confirmation",
                    reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null, so construction fails with a
    // missing-property error that names that key.
    return ChangePasswordRequest(
        verification_code = verification_code ?: throw Util.missingProperty("verification_code",
            "verification_code", reader),
        password = password ?: throw Util.missingProperty("password", "password", reader),
        password_confirmation = password_confirmation ?: throw
            Util.missingProperty("password_confirmation", "password_confirmation", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ChangePasswordRequest?) {
    if (value_ == null) {
      // Only non-null requests can be written; wrapping the adapter with nullSafe() lets a null be
      // written as JSON null instead.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("verification_code")
    stringAdapter.toJson(writer, value_.verification_code)
    writer.name("password")
    stringAdapter.toJson(writer, value_.password)
    writer.name("password_confirmation")
    stringAdapter.toJson(writer, value_.password_confirmation)
    writer.endObject()
  }
}
