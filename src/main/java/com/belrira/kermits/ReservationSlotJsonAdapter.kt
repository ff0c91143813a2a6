/*
 * Converts ReservationSlot to and from a JSON object with the keys start, end, label, available
 * and tables_left. One string adapter reads and writes the three text fields, alongside a boolean
 * adapter and a nullable Int adapter. fromJson gathers each key into a local variable. It then
 * builds the slot with the plain constructor, or, when tables_left was absent, with a defaults
 * constructor found by reflection and cached in constructorRef. toJson writes all five keys in a
 * fixed order.
 */
package com.belrira.kermits

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ReservationSlotJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ReservationSlot>() {
  /**
   * selectName returns the position of a name in this list, so this order must match the branches
   * 0 to 4 in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("start", "end", "label",
      "available", "tables_left")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "start")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "available")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "tables_left")

  /**
   * Filled on the first read that lacks tables_left. It is volatile so a reference stored by one
   * thread is seen by others, which would otherwise repeat the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<ReservationSlot>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("ReservationSlot").append(')') }

  override fun fromJson(reader: JsonReader): ReservationSlot {
    var start: String? = null
    var end: String? = null
    var label: String? = null
    var available: Boolean? = null
    var tables_left: Int? = null
    // Bit 4 (value 16) stays set until tables_left is seen. Every other bit stays set throughout.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A key that is present with a JSON null fails here at once. An absent key fails only
          // after the whole object has been read.
          start = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("start", "start",
              reader)
        }
        1 -> {
          end = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("end", "end", reader)
        }
        2 -> {
          label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label",
              reader)
        }
        3 -> {
          available = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("available",
              "available", reader)
        }
        4 -> {
          // An explicit null is accepted and still counts as present, so the slot gets null rather
          // than the parameter's default.
          tables_left = nullableIntAdapter.fromJson(reader)
          // mask the bit, don't break because we still need to
          // check everything
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: with tables_left present, -1 and 0xffffffef leaves 0xffffffef, so the plain
    // constructor is used. Without tables_left, mask0 stays -1 and control falls through to the
    // reflective path.
    if (mask0 == 0xffffffef.toInt()) {

      return ReservationSlot(
        start = start ?: throw Util.missingProperty("start", "start", reader),
        end = end ?: throw Util.missingProperty("end", "end", reader),
        label = label ?: throw Util.missingProperty("label", "label", reader),
        available = available ?: throw Util.missingProperty("available", "available", reader),
        tables_left = tables_left
      )
    }

    val localConstructorRef = this.constructorRef
    // Looks up the constructor that takes the five fields plus an Int mask and a marker, which
    // Kotlin uses to apply parameter defaults.
    val constructorRef: Constructor<ReservationSlot> = localConstructorRef ?:
        ReservationSlot::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaObjectType,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { this.constructorRef = it }
    // Passing mask0 with bit 4 still set makes the constructor use the declared default for
    // tables_left. The marker argument is null.
    return constructorRef.newInstance(
        start ?: throw Util.missingProperty("start", "start", reader),
        end ?: throw Util.missingProperty("end", "end", reader),
        label ?: throw Util.missingProperty("label", "label", reader),
        available ?: throw Util.missingProperty("available", "available", reader),
        tables_left,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: ReservationSlot?) {
    // A null value is rejected here, so callers that must write null need the nullSafe wrapper.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("start")
    stringAdapter.toJson(writer, value.start)
    writer.name("end")
    stringAdapter.toJson(writer, value.end)
    writer.name("label")
    stringAdapter.toJson(writer, value.label)
    writer.name("available")
    booleanAdapter.toJson(writer, value.available)
    writer.name("tables_left")
    nullableIntAdapter.toJson(writer, value.tables_left)
    writer.endObject()
  }
}
