/*
 * Reads and writes a DiningTableOption as a JSON object with the integer keys id, number and
 * seats, all required. fromJson collects the values by options index into nullable locals, skips
 * unknown keys, and constructs the option only after the object closes. toJson writes the three
 * keys in a fixed order.
 */
package com.belrira.kermits

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DiningTableOptionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DiningTableOption>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "number", "seats")

  /**
   * One int adapter, built for the primitive type, serves all three fields.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "id")

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("DiningTableOption").append(')') }

  override fun fromJson(reader: JsonReader): DiningTableOption {
    var id: Int? = null
    var number: Int? = null
    var seats: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // The indexes 0, 1 and 2 follow the key order in options; if the same key appears twice, the
      // later value wins.
      when (reader.selectName(options)) {
        0 -> {
            id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
            number = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("number", "number",
                reader)
        }
        2 -> {
            seats = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("seats", "seats",
                reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // The object must be closed before construction, so that the reader is left after this object
    // for its caller.
    reader.endObject()
    // For example, {"id":3,"seats":4} fails here on number, because a missing key leaves its local
    // null.
    return DiningTableOption(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        number = number ?: throw Util.missingProperty("number", "number", reader),
        seats = seats ?: throw Util.missingProperty("seats", "seats", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: DiningTableOption?) {
    // Null cannot be written directly; the adapter has to be wrapped with nullSafe() to write
    // null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("number")
    intAdapter.toJson(writer, value_.number)
    writer.name("seats")
    intAdapter.toJson(writer, value_.seats)
    writer.endObject()
  }
}
