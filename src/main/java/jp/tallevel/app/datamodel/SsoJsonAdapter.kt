/*
 * Reads and writes an Sso as a JSON object. "domain" is a required non-null string, and
 * "query_parameters", "headers" and "cookies" are optional lists of key-value entries. One list
 * adapter is shared by all three lists, so they all follow the same element rules. fromJson
 * collects members into locals in any order and checks only domain at the end. toJson always
 * writes the four names in the same order as options.
 */
package jp.tallevel.app.datamodel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SsoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Sso>() {
  /**
   * Positions 0 to 3 must match the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("domain", "query_parameters",
      "headers", "cookies")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "domain")

  /**
   * Built once from the parameterized type List<Sso.KeyValue>. Each element is read by whatever
   * adapter Moshi resolves for Sso.KeyValue.
   */
  private val nullableListOfKeyValueAdapter: JsonAdapter<List<Sso.KeyValue>?> =
      moshi.adapter<List<Sso.KeyValue>?>(Types.newParameterizedType(List::class.java,
      Sso.KeyValue::class.java), emptySet(), "queryParametersList")

  /**
   * 25 = 21 for "GeneratedJsonAdapter(" + 3 for "Sso" + 1 for ")".
   */
  override fun toString(): String = buildString(25) {
      append("GeneratedJsonAdapter(").append("Sso").append(')')
    }

  override fun fromJson(reader: JsonReader): Sso {
    var domain: String? = null
    var queryParametersList: List<Sso.KeyValue>? = null
    var headersList: List<Sso.KeyValue>? = null
    var cookiesList: List<Sso.KeyValue>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          domain = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("domain", "domain",
              reader)
        }
        1 -> {
          // There is no null check here: an explicit null and a missing member both leave the list
          // null, while [] gives an empty list.
          queryParametersList = nullableListOfKeyValueAdapter.fromJson(reader)
        }
        2 -> {
          headersList = nullableListOfKeyValueAdapter.fromJson(reader)
        }
        3 -> {
          cookiesList = nullableListOfKeyValueAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only domain throws when absent; the three lists pass through as they are, possibly null.
    return Sso(
        domain = domain ?: throw Util.missingProperty("domain", "domain", reader),
        queryParametersList = queryParametersList,
        headersList = headersList,
        cookiesList = cookiesList
    )
  }

  override fun toJson(writer: JsonWriter, value: Sso?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("domain")
    stringAdapter.toJson(writer, value.domain)
    writer.name("query_parameters")
    // A null list is handed to the adapter as null rather than skipped, and the name has already
    // been written by this point.
    nullableListOfKeyValueAdapter.toJson(writer, value.queryParametersList)
    writer.name("headers")
    nullableListOfKeyValueAdapter.toJson(writer, value.headersList)
    writer.name("cookies")
    nullableListOfKeyValueAdapter.toJson(writer, value.cookiesList)
    writer.endObject()
  }
}
