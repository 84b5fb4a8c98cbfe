/*
 * Maps a WakuwakuContent to a JSON object whose single required member, "grant_point", holds a
 * WakuwakuPoint. Reading and writing that value is delegated to the adapter Moshi supplies for its
 * type. Any other members are skipped, and grant_point fails both when it is null and when it is
 * missing.
 */
package jp.tallevel.app.datamodel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WakuwakuContentJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WakuwakuContent>() {
  /**
   * With a single name, selectName yields only 0 or -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("grant_point")

  private val wakuwakuPointAdapter: JsonAdapter<WakuwakuContent.WakuwakuPoint> =
      moshi.adapter<WakuwakuContent.WakuwakuPoint>(WakuwakuContent.WakuwakuPoint::class.java,
      emptySet(), "wakuwakuPoint")

  /**
   * 37 = 21 for "GeneratedJsonAdapter(" + 15 for "WakuwakuContent" + 1 for ")".
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("WakuwakuContent").append(')')
    }

  override fun fromJson(reader: JsonReader): WakuwakuContent {
    var wakuwakuPoint: WakuwakuContent.WakuwakuPoint? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // Errors name both the Kotlin property wakuwakuPoint and the JSON name grant_point,
          // which differ.
          wakuwakuPoint = wakuwakuPointAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("wakuwakuPoint", "grant_point", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Input of {}, or an object with only unknown members, reaches this throw.
    return WakuwakuContent(
        wakuwakuPoint = wakuwakuPoint ?: throw Util.missingProperty("wakuwakuPoint", "grant_point",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: WakuwakuContent?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("grant_point")
    wakuwakuPointAdapter.toJson(writer, value.wakuwakuPoint)
    writer.endObject()
  }
}
