/*
 * Converts OriginalResponse to and from a JSON object whose only known key is "customer", handing
 * the nested Customer value to an adapter resolved from Moshi. A missing or null customer gives
 * null, and other keys are skipped.
 */
package jp.tallevel.app.datamodel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OriginalResponseJsonAdapter(moshi: Moshi) : JsonAdapter<OriginalResponse>() {

    /**
     * The capacity of 38 is the exact length of "GeneratedJsonAdapter(OriginalResponse)".
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("OriginalResponse").append(')')
    }

    private val options: JsonReader.Options = JsonReader.Options.of("customer")

    private val nullableCustomerAdapter: JsonAdapter<OriginalResponse.Customer?> =
            moshi.adapter<OriginalResponse.Customer?>(OriginalResponse.Customer::class.java, emptySet(), "customer")

    override fun fromJson(reader: JsonReader): OriginalResponse {
        var customer: OriginalResponse.Customer? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> customer = nullableCustomerAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // No property is required, so an empty object {} gives OriginalResponse(customer = null).
        return OriginalResponse(
                customer = customer
        )
    }

    override fun toJson(writer: JsonWriter, value: OriginalResponse?) {
        if (value == null) {
            // Only non-null values are accepted, as in LoginJsonAdapter.toJson.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("customer")
        nullableCustomerAdapter.toJson(writer, value.customer)
        writer.endObject()
    }
}
