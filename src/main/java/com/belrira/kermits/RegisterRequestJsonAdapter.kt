/*
 * Serializes a RegisterRequest as a flat JSON object of nine string fields, all handled by one
 * shared String adapter. Reading collects each known field into a nullable local and skips unknown
 * names, so fields may arrive in any order. After the object closes, every field is checked, and
 * the first absent one throws. Writing emits the nine fields in the same fixed order as the
 * options table.
 */
package com.belrira.kermits

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RegisterRequestJsonAdapter(moshi: Moshi) : JsonAdapter<RegisterRequest>() {
  /**
   * The order here sets the indices that selectName returns: "registration_token" is 0 and
   * "password_confirmation" is 8. The when branches below depend on these indices, so reordering
   * this list alone would store values in the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("registration_token", "name",
      "email", "phone", "birthday", "sex", "address", "password", "password_confirmation")

  /**
   * One adapter serves all nine fields because each is a non-null String. The name passed here is
   * the first field's, even though the adapter is shared.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "registration_token")

  override fun fromJson(reader: JsonReader): RegisterRequest {
    // Locals start null, so after the loop a null means the key never appeared. An explicit JSON
    // null has already been rejected inside the loop.
    var registrationToken: String? = null
    var name: String? = null
    var email: String? = null
    var phone: String? = null
    var birthday: String? = null
    var sex: String? = null
    var address: String? = null
    var password: String? = null
    var passwordConfirmation: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for any field throws at once rather than being stored. For example, {"name":
        // null} fails here even if a valid "name" follows later.
        0 -> registrationToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("registration_token", "registration_token", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        2 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
            reader)
        3 -> phone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phone", "phone",
            reader)
        4 -> birthday = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("birthday",
            "birthday", reader)
        5 -> sex = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sex", "sex", reader)
        6 -> address = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("address",
            "address", reader)
        7 -> password = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password",
            "password", reader)
        8 -> passwordConfirmation = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password_confirmation", "password_confirmation", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The name was skipped just above. Skipping its value, including any nested object or
          // array, leaves the reader on the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Fields are checked in declaration order, so if both "email" and "phone" are absent, the
    // error names "email".
    return RegisterRequest(
        registration_token = registrationToken ?: throw Util.missingProperty("registration_token", "registration_token", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        email = email ?: throw Util.missingProperty("email", "email", reader),
        phone = phone ?: throw Util.missingProperty("phone", "phone", reader),
        birthday = birthday ?: throw Util.missingProperty("birthday", "birthday", reader),
        sex = sex ?: throw Util.missingProperty("sex", "sex", reader),
        address = address ?: throw Util.missingProperty("address", "address", reader),
        password = password ?: throw Util.missingProperty("password", "password", reader),
        password_confirmation = passwordConfirmation ?: throw Util.missingProperty("password_confirmation", "password_confirmation", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: RegisterRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("registration_token")
    stringAdapter.toJson(writer, value_.registration_token)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("email")
    stringAdapter.toJson(writer, value_.email)
    writer.name("phone")
    stringAdapter.toJson(writer, value_.phone)
    writer.name("birthday")
    stringAdapter.toJson(writer, value_.birthday)
    writer.name("sex")
    stringAdapter.toJson(writer, value_.sex)
    writer.name("address")
    stringAdapter.toJson(writer, value_.address)
    writer.name("password")
    stringAdapter.toJson(writer, value_.password)
    writer.name("password_confirmation")
    stringAdapter.toJson(writer, value_.password_confirmation)
    writer.endObject()
  }

  /**
   * The capacity 37 is the built string's length: 21 + 15 + 1 characters.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("RegisterRequest").append(')')
      }
}
