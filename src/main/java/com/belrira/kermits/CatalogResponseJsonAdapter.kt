/*
 * Converts an object holding one data key to and from CatalogResponse, passing the nested object
 * to the CatalogData adapter supplied by Moshi. Other keys are skipped on read, and toJson writes
 * only data.
 */
package com.belrira.kermits

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class CatalogResponseJsonAdapter(moshi: Moshi) : JsonAdapter<CatalogResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    private val catalogDataAdapter: JsonAdapter<CatalogData> =
            moshi.adapter(CatalogData::class.java, emptySet(), "data")

    override fun toString(): String = buildString(37) {
            append("GeneratedJsonAdapter(").append("CatalogResponse").append(')') }

    override fun fromJson(reader: JsonReader): CatalogResponse {
        // Stays null until a data key is read; the check after the loop turns its absence into a
        // missing-property error.
        var data: CatalogData? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> { reader.skipName()
                    reader.skipValue() }
                0 -> {
                    // A JSON null under data fails at once, unlike an absent key.
                    data = this.catalogDataAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("data_", "data", reader) }
            }
        }
        reader.endObject()
        return CatalogResponse(data=data ?: throw Util.missingProperty("data_", "data", reader))
    }

    override fun toJson(writer: JsonWriter, value_: CatalogResponse?) {
        // Null values are rejected; callers wanting JSON null must use nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        this.catalogDataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
