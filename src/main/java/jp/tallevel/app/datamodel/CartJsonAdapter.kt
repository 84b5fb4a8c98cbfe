/*
 * Converts between a Cart and a JSON object with "item_count" and "has_item". item_count may be
 * absent or null, but has_item must be present and non-null. fromJson gathers both values before
 * it builds the Cart. toJson always writes both keys, so a null itemCount is written as an
 * explicit JSON null.
 */
package jp.tallevel.app.datamodel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Cart のための、JsonAdapter
 *
 */
class CartJsonAdapter(moshi: Moshi) : JsonAdapter<Cart>() {
    private val options = JsonReader.Options.of("item_count", "has_item")

    /**
     * Asking for the boxed Integer type gives an adapter that accepts a JSON null, so itemCount
     * can stay null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "itemCount")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "hasItem")

    override fun fromJson(reader: JsonReader): Cart {
        var itemCount: Int? = null
        var hasItem: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // There is no null check here: an absent key and an explicit null both leave
                    // itemCount null, and the Cart is built with that null.
                    itemCount = nullableIntAdapter.fromJson(reader)
                }
                1 -> {
                    hasItem = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasItem", "has_item", reader)
                }
            }
        }
        reader.endObject()

        // An absent has_item raises missingProperty once the object is closed, while item_count is
        // never required.
        return Cart(
                itemCount = itemCount,
                hasItem = hasItem ?: throw Util.missingProperty("hasItem", "has_item", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Cart?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.apply {
            beginObject()
            name("item_count")
            nullableIntAdapter.toJson(writer, value.itemCount)
            name("has_item")
            booleanAdapter.toJson(writer, value.hasItem)
            endObject()
        }
    }

    override fun toString(): String {
        return buildString {
            append("GeneratedJsonAdapter(").append("Cart").append(')')
        }
    }
}
