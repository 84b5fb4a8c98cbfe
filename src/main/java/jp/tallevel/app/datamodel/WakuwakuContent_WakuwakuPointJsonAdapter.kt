/*
 * Converts a WakuwakuContent.WakuwakuPoint to and from JSON with a required "action_type" and an
 * optional integer "point". action_type goes through the adapter Moshi resolves for
 * WakuwakuContent.ActionType and must be present and non-null. point may be absent or null, and in
 * either case it is kept as null. toJson writes both names every time.
 */
package jp.tallevel.app.datamodel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WakuwakuContent_WakuwakuPointJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WakuwakuContent.WakuwakuPoint>() {
  private val options: JsonReader.Options = JsonReader.Options.of("action_type", "point")

  private val actionTypeAdapter: JsonAdapter<WakuwakuContent.ActionType> =
      moshi.adapter<WakuwakuContent.ActionType>(WakuwakuContent.ActionType::class.java,
      emptySet(), "actionType")

  /**
   * javaObjectType asks for the boxed Integer adapter, which accepts JSON null and returns null;
   * the primitive int adapter would throw instead.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "point")

  /**
   * 51 = 21 for "GeneratedJsonAdapter(" + 29 for "WakuwakuContent.WakuwakuPoint" + 1 for ")".
   */
  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("WakuwakuContent.WakuwakuPoint").append(')')
    }

  override fun fromJson(reader: JsonReader): WakuwakuContent.WakuwakuPoint {
    var actionType: WakuwakuContent.ActionType? = null
    var point: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          actionType = actionTypeAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("actionType", "action_type", reader)
        }
        1 -> {
          // An object with "point":null and an object with no point both leave point null, and
          // neither case throws.
          point = nullableIntAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return WakuwakuContent.WakuwakuPoint(
        actionType = actionType ?: throw Util.missingProperty("actionType", "action_type", reader),
        point = point
    )
  }

  override fun toJson(writer: JsonWriter, value: WakuwakuContent.WakuwakuPoint?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("action_type")
    actionTypeAdapter.toJson(writer, value.actionType)
    writer.name("point")
    // A null point goes through the nullable adapter as a JSON null rather than being left out
    // here.
    nullableIntAdapter.toJson(writer, value.point)
    writer.endObject()
  }
}
