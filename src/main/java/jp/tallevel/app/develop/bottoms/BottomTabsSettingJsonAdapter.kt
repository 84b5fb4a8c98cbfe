/*
 * Reads and writes BottomTabsSetting as a JSON object holding a list of tab settings under
 * "bottom_tabs". Each list element is converted by the adapter Moshi supplies for
 * BottomTabSetting. fromJson fills the list from that key and ignores other keys. It requires the
 * list to be present and non-null. toJson writes the list back under the same key.
 */
package jp.tallevel.app.develop.bottoms

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import jp.tallevel.app.develop.bottoms.BottomTabsSetting.BottomTabSetting

/**
 * Adapter for json to object mapping.
 */
class BottomTabsSettingJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BottomTabsSetting>() {
    private val options: JsonReader.Options = JsonReader.Options.of("bottom_tabs")

    /**
     * The parameterized List type lets Moshi supply a list adapter that converts each element with
     * the BottomTabSetting adapter.
     */
    private val listOfBottomTabSettingAdapter:
            JsonAdapter<List<@JvmSuppressWildcards BottomTabSetting>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, BottomTabSetting::class.java),
            emptySet(), "tabs")

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "BottomTabsSetting" + ")"
    }

    override fun fromJson(reader: JsonReader): BottomTabsSetting? {
        var tabs: List<BottomTabSetting>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // If the key appears twice, this assignment keeps only the later list; a JSON
                    // null here throws rather than leaving tabs unset.
                    tabs = listOfBottomTabSettingAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("tabs", "bottom_tabs", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BottomTabsSetting(
            tabs = tabs ?: throw Util.missingProperty("tabs", "bottom_tabs", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: BottomTabsSetting?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bottom_tabs")
        listOfBottomTabSettingAdapter.toJson(writer, value.tabs)
        writer.endObject()
    }
}
