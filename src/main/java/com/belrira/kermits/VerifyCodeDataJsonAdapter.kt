/*
 * Converts VerifyCodeData to and from a JSON object with Moshi, accepting the keys
 * registration_token, email and expires_in in any order. Reading puts each value into a nullable
 * local, skips unknown keys, and then builds the data class. It throws when a key is null or
 * absent. Writing emits all three keys in a fixed order.
 */
package com.belrira.kermits

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VerifyCodeDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VerifyCodeData>() {

    /**
     * selectName returns a key's index in this list, so cases 0, 1 and 2 in fromJson must stay in
     * this same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "registration_token",
        "email",
        "expires_in"
    )

    /**
     * This one string adapter reads and writes both registration_token and email.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "registration_token")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "expires_in")

    override fun toString(): String =
        buildString(36) {
            append("GeneratedJsonAdapter(")
            append("VerifyCodeData")
            append(')')
        }

    override fun fromJson(reader: JsonReader): VerifyCodeData {
        var registrationToken: String? = null
        var email: String? = null
        var expiresIn: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws here at once, while a missing key is only detected
                // after the loop ends.
                0 -> registrationToken = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "registration_token",
                        "registration_token",
                        reader
                    )

                1 -> email = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("email", "email", reader)

                2 -> expiresIn = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("expires_in", "expires_in", reader)

                -1 -> {
                    // Unknown keys are dropped along with their values, so extra fields do not
                    // stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // If a key appears twice, the last value wins because each case overwrites its local.
        return VerifyCodeData(
            registration_token = registrationToken
                ?: throw Util.missingProperty("registration_token", "registration_token", reader),
            email = email ?: throw Util.missingProperty("email", "email", reader),
            expires_in = expiresIn
                ?: throw Util.missingProperty("expires_in", "expires_in", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: VerifyCodeData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in this fixed order, whatever order they were read in.
        writer.beginObject()
        writer.name("registration_token")
        stringAdapter.toJson(writer, value_.registration_token)
        writer.name("email")
        stringAdapter.toJson(writer, value_.email)
        writer.name("expires_in")
        intAdapter.toJson(writer, value_.expires_in)
        writer.endObject()
    }
}
