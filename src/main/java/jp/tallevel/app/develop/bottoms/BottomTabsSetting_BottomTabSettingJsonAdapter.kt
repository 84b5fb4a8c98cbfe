/*
 * Converts one bottom tab entry between JSON and BottomTabSetting using three keys: "type" and
 * "title" are required strings, while "url" may be absent or null. fromJson collects the three
 * values in locals while scanning keys in any order and skips unknown ones. It checks the required
 * pair only afterwards, so a missing one fails after the whole object has been read. toJson always
 * emits all three names in a fixed order.
 */
package jp.tallevel.app.develop.bottoms

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import jp.tallevel.app.develop.bottoms.BottomTabsSetting.BottomTabSetting

/**
 * Adapter for json to object mapping.
 */
class BottomTabsSetting_BottomTabSettingJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BottomTabSetting>() {
    /**
     * selectName returns 0, 1 or 2 for "type", "title" and "url" respectively, which matches the
     * branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "title", "url")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "type")

    private val nullableStringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "url")

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "BottomTabsSetting.BottomTabSetting" + ")"
    }

    override fun fromJson(reader: JsonReader): BottomTabSetting? {
        var type: String? = null
        var title: String? = null
        var url: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    type = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("type", "type", reader)
                }
                1 -> {
                    title = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("title", "title", reader)
                }
                2 -> {
                    // Unlike the other two keys, a null result is stored as is, so
                    // {"type":"a","title":"b","url":null} yields url = null.
                    url = nullableStringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BottomTabSetting(
            type = type ?: throw Util.missingProperty("type", "type", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            url = url
        )
    }

    override fun toJson(writer: JsonWriter, value: BottomTabSetting?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.endObject()
    }
}
