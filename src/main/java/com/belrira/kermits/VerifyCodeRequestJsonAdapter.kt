/*
 * Maps VerifyCodeRequest to and from a JSON object with Moshi using the keys challenge, email and
 * code. fromJson accepts the keys in any order and drops unknown ones. It throws if any key is
 * null or missing. toJson writes all three keys in a fixed order.
 */
package com.belrira.kermits

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VerifyCodeRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VerifyCodeRequest>() {

    /**
     * Positions 0 to 2 here must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "challenge",
        "email",
        "code"
    )

    /**
     * All three fields are strings, so this single adapter handles every value.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "challenge")

    override fun toString(): String =
        buildString(39) {
            append("GeneratedJsonAdapter(")
            append("VerifyCodeRequest")
            append(')')
        }

    override fun fromJson(reader: JsonReader): VerifyCodeRequest {
        var challenge: String? = null
        var email: String? = null
        var code: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key that is present with a null value fails here with unexpectedNull, before
                // the object is finished.
                0 -> challenge = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("challenge", "challenge", reader)

                1 -> email = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("email", "email", reader)

                2 -> code = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("code", "code", reader)

                -1 -> {
                    // skipName drops the unmatched key and skipValue drops its value, which keeps
                    // the reader aligned for the next hasNext.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A key that was never seen leaves its local null, which surfaces here as missingProperty.
        // For example, an object with only challenge and email fails on code.
        return VerifyCodeRequest(
            challenge = challenge
                ?: throw Util.missingProperty("challenge", "challenge", reader),
            email = email
                ?: throw Util.missingProperty("email", "email", reader),
            code = code
                ?: throw Util.missingProperty("code", "code", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: VerifyCodeRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("challenge")
        stringAdapter.toJson(writer, value_.challenge)
        writer.name("email")
        stringAdapter.toJson(writer, value_.email)
        writer.name("code")
        stringAdapter.toJson(writer, value_.code)
        writer.endObject()
    }
}
