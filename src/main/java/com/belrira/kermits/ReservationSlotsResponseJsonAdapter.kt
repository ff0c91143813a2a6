/*
 * Reads and writes ReservationSlotsResponse as a JSON object whose one known key, data, holds an
 * array. That array goes through a Moshi adapter for List of ReservationSlot, which in turn uses
 * the slot adapter for each element. Unknown keys are skipped on read, and a null value is refused
 * on write.
 */
package com.belrira.kermits

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class ReservationSlotsResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ReservationSlotsResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val listOfReservationSlotAdapter: JsonAdapter<List<ReservationSlot>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ReservationSlot::class.java),
      emptySet(), "data")

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("ReservationSlotsResponse").append(')') }

  override fun fromJson(reader: JsonReader): ReservationSlotsResponse {
    var data_: List<ReservationSlot>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // With one name in the options, only 0 for data or -1 for an unknown key can come back.
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for data fails here, while a missing data key fails after endObject
          // instead. An empty array yields an empty list.
          data_ = listOfReservationSlotAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_",
              "data", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ReservationSlotsResponse(
      data = data_ ?: throw Util.missingProperty("data_", "data", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ReservationSlotsResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    listOfReservationSlotAdapter.toJson(writer, value.data)
    writer.endObject()
  }
}
