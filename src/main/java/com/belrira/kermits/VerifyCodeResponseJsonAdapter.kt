/*
 * Reads and writes VerifyCodeResponse as a JSON object whose one key, data, holds a nested
 * VerifyCodeData. Parsing of the nested object is handed to the VerifyCodeData adapter obtained
 * from Moshi, which applies that class's own null and missing-key checks.
 */
package com.belrira.kermits

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VerifyCodeResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VerifyCodeResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("data")

    /**
     * Because the nested object is delegated, an error inside data is raised by that adapter.
     */
    private val verifyCodeDataAdapter: JsonAdapter<VerifyCodeData> =
        moshi.adapter(VerifyCodeData::class.java, emptySet(), "data")

    override fun toString(): String =
        buildString(40) {
            append("GeneratedJsonAdapter(")
            append("VerifyCodeResponse")
            append(')')
        }

    override fun fromJson(reader: JsonReader): VerifyCodeResponse {
        var data: VerifyCodeData? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> data = verifyCodeDataAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("data_", "data", reader)

                -1 -> {
                    // Other top-level keys are skipped whole, including any nested objects or
                    // arrays.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // An object with no data key, for example {}, throws missingProperty here.
        return VerifyCodeResponse(
            data = data ?: throw Util.missingProperty("data_", "data", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: VerifyCodeResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        verifyCodeDataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
