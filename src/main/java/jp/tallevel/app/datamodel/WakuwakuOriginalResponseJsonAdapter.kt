/*
 * Maps a JSON object whose only recognized key is "original_response" to and from a
 * WakuwakuOriginalResponse, handing the nested value to the Moshi adapter for WakuwakuContent.
 * fromJson walks the object's keys, keeps the last content read and skips every other key. It then
 * builds the result, and fails if the content was never present or was null. toJson writes the one
 * key back.
 */
package jp.tallevel.app.datamodel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Adapter for json to object mapping.
 */
class WakuwakuOriginalResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WakuwakuOriginalResponse>() {
    /**
     * selectName returns index 0 of these options for "original_response"; any other key gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("original_response")

    private val wakuwakuContentAdapter: JsonAdapter<WakuwakuContent> =
        moshi.adapter(WakuwakuContent::class.java, emptySet(), "wakuwakuContent")

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "WakuwakuOriginalResponse" + ")"
    }

    override fun fromJson(reader: JsonReader): WakuwakuOriginalResponse? {
        var wakuwakuContent: WakuwakuContent? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    wakuwakuContent =
                        wakuwakuContentAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("wakuwakuContent", "original_response", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A JSON object without "original_response", such as {}, reaches here with null and throws
        // a missing-property error instead of building an object.
        return WakuwakuOriginalResponse(
            wakuwakuContent = wakuwakuContent
                ?: throw Util.missingProperty(
                    "wakuwakuContent", "original_response", reader
                )
        )
    }

    override fun toJson(writer: JsonWriter, value: WakuwakuOriginalResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("original_response")
        wakuwakuContentAdapter.toJson(writer, value.wakuwakuContent)
        writer.endObject()
    }
}
