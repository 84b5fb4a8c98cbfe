/*
 * Converts between OriginalResponse.Customer and a JSON object with two required string keys,
 * "customer_code" and "token". fromJson fills local variables as the keys arrive and throws at
 * once on an explicit null. If either key never appeared, it throws after the object is closed.
 * toJson writes both keys in a fixed order.
 */
package jp.tallevel.app.datamodel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * OriginalResponse.Customer のための、JsonAdapter
 *
 */
class OriginalResponse_CustomerJsonAdapter(moshi: Moshi) : JsonAdapter<OriginalResponse.Customer>() {
    private val options = JsonReader.Options.of("customer_code", "token")

    /**
     * Although it is fetched with the name customerCode, this single adapter reads and writes both
     * customer_code and token.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "customerCode")

    override fun fromJson(reader: JsonReader): OriginalResponse.Customer {
        var customerCode: String? = null
        var token: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys are skipped together with their values, and a repeated key overwrites
            // the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // customer_code

                    customerCode = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("customerCode", "customer_code", reader)
                }
                1 -> {
                    // token

                    token = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("token", "token", reader)
                }
            }
        }
        reader.endObject()

        // Example: {"customer_code":"A1"} passes the loop but fails here with a missing-property
        // error for token.
        return OriginalResponse.Customer(
                customerCode = customerCode
                        ?: throw Util.missingProperty("customerCode", "customer_code", reader),
                token = token
                        ?: throw Util.missingProperty("token", "token", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: OriginalResponse.Customer?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.apply {
            beginObject()
            name("customer_code")
            stringAdapter.toJson(writer, value.customerCode)
            name("token")
            stringAdapter.toJson(writer, value.token)
            endObject()
        }
    }

    override fun toString(): String {
        return buildString {
            append("GeneratedJsonAdapter(").append("OriginalResponse.Customer").append(')')
        }
    }
}
