/*
 * Converts ResetPasswordRequest to and from a JSON object with five string keys: challenge, email,
 * code, password and password_confirmation. A single string adapter handles every field in both
 * directions. fromJson keeps each value in a local variable until the object closes, then requires
 * all five. toJson writes them back in the same order. No field has a default, so no mask or
 * reflective constructor is involved.
 */
package com.belrira.kermits

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ResetPasswordRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ResetPasswordRequest>() {
  /**
   * selectName returns the index in this list, which must line up with branches 0 to 4 below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("challenge", "email", "code",
      "password", "password_confirmation")

  /**
   * The name "challenge" only labels the lookup; this same adapter reads and writes all five
   * strings.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "challenge")

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("ResetPasswordRequest").append(')') }

  override fun fromJson(reader: JsonReader): ResetPasswordRequest {
    var challenge: String? = null
    var email: String? = null
    var code: String? = null
    var password: String? = null
    var password_confirmation: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, so the last occurrence wins.
      when (reader.selectName(options)) {
        0 -> {
          challenge = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("challenge",
              "challenge", reader)
        }
        1 -> {
          email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
              reader)
        }
        2 -> {
          code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
              reader)
        }
        3 -> {
          password = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password",
              "password", reader)
        }
        4 -> {
          // A JSON null for any of the five keys throws as soon as it is read, naming the field
          // and the reader's path.
          password_confirmation = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("password_confirmation", "password_confirmation", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and its value must be skipped so the reader lands on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are reported after endObject and checked in declaration order, so only the
    // first absent field is named.
    return ResetPasswordRequest(
      challenge = challenge ?: throw Util.missingProperty("challenge", "challenge", reader),
      email = email ?: throw Util.missingProperty("email", "email", reader),
      code = code ?: throw Util.missingProperty("code", "code", reader),
      password = password ?: throw Util.missingProperty("password", "password", reader),
      password_confirmation = password_confirmation ?:
          throw Util.missingProperty("password_confirmation", "password_confirmation", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ResetPasswordRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every field is written as given. Whether password and password_confirmation match is not
    // checked here.
    writer.beginObject()
    writer.name("challenge")
    stringAdapter.toJson(writer, value.challenge)
    writer.name("email")
    stringAdapter.toJson(writer, value.email)
    writer.name("code")
    stringAdapter.toJson(writer, value.code)
    writer.name("password")
    stringAdapter.toJson(writer, value.password)
    writer.name("password_confirmation")
    stringAdapter.toJson(writer, value.password_confirmation)
    writer.endObject()
  }
}
