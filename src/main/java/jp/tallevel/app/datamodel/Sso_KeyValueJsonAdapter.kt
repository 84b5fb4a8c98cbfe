/*
 * Converts an Sso.KeyValue to and from a JSON object with two required string members, "key" and
 * "value". The same string adapter reads and writes both. fromJson fills locals before
 * constructing the object, so either member may come first, but both must be present and non-null.
 */
package jp.tallevel.app.datamodel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class Sso_KeyValueJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Sso.KeyValue>() {
  private val options: JsonReader.Options = JsonReader.Options.of("key", "value")

  /**
   * The "key" argument is the property name given to the lookup; this one adapter also serves the
   * value member.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "key")

  /**
   * 34 = 21 for "GeneratedJsonAdapter(" + 12 for "Sso.KeyValue" + 1 for ")".
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("Sso.KeyValue").append(')')
    }

  override fun fromJson(reader: JsonReader): Sso.KeyValue {
    var key: String? = null
    // Error messages below use value_ as the property name and value as the JSON name.
    var value_: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          key = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "key", reader)
        }
        1 -> {
          // {"key":"a","value":null} throws here, naming value_ and value. {"key":"a"} instead
          // reaches missingProperty below.
          value_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value_", "value",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Sso.KeyValue(
        key = key ?: throw Util.missingProperty("key", "key", reader),
        value = value_ ?: throw Util.missingProperty("value_", "value", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: Sso.KeyValue?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("key")
    stringAdapter.toJson(writer, value.key)
    writer.name("value")
    stringAdapter.toJson(writer, value.value)
    writer.endObject()
  }
}
