/*
 * Reads and writes a ForgotPasswordRequest in which email is required and recaptcha_token has a
 * default. fromJson records in mask0 which defaulted parameters the JSON supplied. When all of
 * them were supplied, it calls the normal constructor. Otherwise it calls Kotlin's defaults
 * constructor, which it finds by reflection once and caches in constructorRef, so the class's own
 * default is used. toJson always writes both keys, and recaptcha_token may be written as null.
 */
package com.belrira.kermits

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ForgotPasswordRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ForgotPasswordRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("email", "recaptcha_token")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "email")

  /**
   * A separate nullable adapter accepts an explicit JSON null for recaptcha_token, which is not
   * allowed for email.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "recaptcha_token")

  @Volatile
  private var constructorRef: Constructor<ForgotPasswordRequest>? = null

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("ForgotPasswordRequest").append(')') }

  override fun fromJson(reader: JsonReader): ForgotPasswordRequest {
    var email: String? = null
    var recaptcha_token: String? = null
    // All bits set means every defaulted parameter still needs its default. Bit 1 stands for
    // recaptcha_token, the second parameter.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            email = stringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("email", "email", reader)
        }
        1 -> {
            recaptcha_token = nullableStringAdapter.fromJson(reader)
            // Clearing bit 1 marks recaptcha_token as supplied, even when its JSON value was null.
            mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"email":"x","recaptcha_token":"t"} leaves mask0 at 0xfffffffd and takes this
    // branch, while {"email":"x"} leaves it at -1 and goes the reflective way.
    if (mask0 == 0xfffffffd.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ForgotPasswordRequest(
          email = email ?: throw Util.missingProperty("email", "email", reader),
          recaptcha_token = recaptcha_token
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ForgotPasswordRequest> = this.constructorRef ?:
          ForgotPasswordRequest::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          // The parameter types are the two fields, then the int mask, then the marker, which is
          // the shape of Kotlin's defaults constructor.
          this.constructorRef = it }
      if (email == null) {
        throw Util.missingProperty("email", "email", reader)
      }
      // The set bits in mask0 tell the constructor which parameters get their defaults, and the
      // trailing null fills the marker slot.
      return localConstructor.newInstance(
          email,
          recaptcha_token,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ForgotPasswordRequest?) {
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
