/*
 * Converts between JSON objects and ApiError values, handing each field to a Moshi adapter
 * obtained once when the adapter is built. Reading matches keys against a fixed options table,
 * records in a bitmask which of the four fields appeared, then calls either the primary
 * constructor or the Kotlin defaults constructor. That constructor is looked up reflectively on
 * first need and cached in a volatile field, so concurrent readers may each look it up but end
 * with equivalent references. Writing emits all four names in a fixed order.
 */
package com.belrira.kermits

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

/**
 * Moshi adapter for [ApiError].
 *
 * Unknown names are skipped. When any field is absent from the JSON, the
 * synthetic defaults constructor (found reflectively via
 * `Util.DEFAULT_CONSTRUCTOR_MARKER`) fills in the missing values.
 */
class ApiErrorJsonAdapter(moshi: Moshi) : JsonAdapter<ApiError>() {
    /**
     * The index of each name here (0 to 3) is what selectName returns, so this order must match
     * the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "message",
        "errors",
        "retry_after",
        "code",
    )

    /**
     * Shared by message and code, since both are nullable strings.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "message",
    )

    private val nullableMapOfStringListOfStringAdapter: JsonAdapter<Map<String, List<String>>?> =
        moshi.adapter(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                Types.newParameterizedType(List::class.java, String::class.java),
            ),
            emptySet(),
            "errors",
        )

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "retry_after",
    )

    @Volatile
    private var constructorRef: Constructor<ApiError>? = null

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("ApiError").append(')')
    }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): ApiError {
        var message: String? = null
        var errors: Map<String, List<String>>? = null
        var retryAfter: Int? = null
        var code: String? = null
        // Starts with all bits set, and each field read clears its own bit (message bit 0, errors
        // bit 1, retry_after bit 2, code bit 3). A key present with a JSON null still counts as
        // present, and a repeated key just overwrites the earlier value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    errors = nullableMapOfStringListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    retryAfter = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    code = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // Example: input with only message and code clears bits 0 and 3, leaving 0xfffffff6. That
        // differs from 0xfffffff0, so the defaults path runs with bits 1 and 2 still set, telling
        // the constructor to use defaults for errors and retry_after.
        return if (mask0 == 0xfffffff0.toInt()) {
            // Every field was present — construct directly.
            ApiError(
                message = message,
                errors = errors,
                retry_after = retryAfter,
                code = code,
            )
        } else {
            // Some fields were absent: the defaults constructor fills them in,
            // guided by the unset bits of mask0.
            @Suppress("INVISIBLE_MEMBER")
            val constructor = constructorRef ?: ApiError::class.java.getDeclaredConstructor(
                String::class.java,
                Map::class.java,
                Int::class.javaObjectType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
            // Arguments follow the synthetic constructor's shape: the four fields, the int mask,
            // then a null marker. Fields whose bit is still set are replaced by their declared
            // defaults.
            constructor.newInstance(
                message,
                errors,
                retryAfter,
                code,
                mask0,
                null,
            )
        }
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: ApiError?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All four names are written even when a value is null; whether a null entry actually
        // appears in the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.name("errors")
        nullableMapOfStringListOfStringAdapter.toJson(writer, value_.errors)
        writer.name("retry_after")
        nullableIntAdapter.toJson(writer, value_.retry_after)
        writer.name("code")
        nullableStringAdapter.toJson(writer, value_.code)
        writer.endObject()
    }
}
