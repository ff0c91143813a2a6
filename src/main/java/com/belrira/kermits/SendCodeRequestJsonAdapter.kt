/*
 * Reads and writes SendCodeRequest as JSON, with email required and non-null and recaptcha_token
 * allowed to be absent or null. fromJson records in a bit mask which defaulted keys appeared. If
 * all of them did, it calls the constructor directly; otherwise it uses Kotlin's default-arguments
 * constructor, looked up by reflection once and cached, so the class default fills the gap.
 */
package com.belrira.kermits

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class SendCodeRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SendCodeRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("email", "recaptcha_token")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "email")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "recaptcha_token")

  /**
   * Volatile so that a constructor cached by one thread is seen by others; concurrent first calls
   * may each look it up and store it.
   */
  @Volatile
  private var constructorRef: Constructor<SendCodeRequest>? = null

  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("SendCodeRequest").append(')') }

  public override fun fromJson(reader: JsonReader): SendCodeRequest {
    var email: String? = null
    var recaptcha_token: String? = null
    // A set bit i means parameter i still takes its default; -1 starts with every bit set.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
            reader)
        1 -> {
          recaptcha_token = nullableStringAdapter.fromJson(reader)
          // Clear the default bit for recaptcha_token
          mask0 = mask0 and (1 shl 1).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -3 means bit 1 was cleared, so recaptcha_token came from the JSON, possibly as an explicit
    // null, and no default is needed.
    if (mask0 == -3) {
      @Suppress("UNCHECKED_CAST")
      return SendCodeRequest(
          email = email ?: throw Util.missingProperty("email", "email", reader),
          recaptcha_token = recaptcha_token
      )
    } else {
      // Parameters are email, recaptcha_token, the mask and the marker; for {"email":"a"} the mask
      // stays -1 and the constructor applies the default for recaptcha_token.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<SendCodeRequest> =
          this.constructorRef ?: SendCodeRequest::class.java.getDeclaredConstructor(
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          email ?: throw Util.missingProperty("email", "email", reader),
          recaptcha_token,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: SendCodeRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("email")
    stringAdapter.toJson(writer, value_.email)
    writer.name("recaptcha_token")
    nullableStringAdapter.toJson(writer, value_.recaptcha_token)
    writer.endObject()
  }
}
