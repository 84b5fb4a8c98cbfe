/*
 * Converts a Restore to and from a JSON object with three members: "authorization", "account" and
 * "app_configurations". Each member's value is read or written by the adapter Moshi supplies for
 * its type. fromJson walks the object once, matches names against the options table and keeps each
 * result in a local. It builds the Restore only after endObject, so all three members are required
 * and must be non-null. toJson writes the same three names in a fixed order.
 */
package jp.tallevel.app.datamodel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import jp.tallevel.datamodel.AppConfigurations
import jp.tallevel.datamodel.AuthAccount
import jp.tallevel.datamodel.Authorization

class RestoreJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Restore>() {
  /**
   * The order of these strings sets the when branches in fromJson: 0 is authorization, 1 is
   * account and 2 is app_configurations. Reordering them without changing the branches would send
   * values to the wrong adapter.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("authorization", "account",
      "app_configurations")

  private val authorizationAdapter: JsonAdapter<Authorization> = moshi.adapter<Authorization>(Authorization::class.java, emptySet(), "authorization")

  private val authAccountAdapter: JsonAdapter<AuthAccount> = moshi.adapter<AuthAccount>(AuthAccount::class.java, emptySet(), "account")

  private val appConfigurationsAdapter: JsonAdapter<AppConfigurations> = moshi.adapter<AppConfigurations>(AppConfigurations::class.java, emptySet(), "appConfigurations")

  /**
   * The capacity 29 is the exact length of the result: 21 characters for "GeneratedJsonAdapter(",
   * 7 for "Restore" and 1 for ")".
   */
  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Restore").append(')')
    }

  override fun fromJson(reader: JsonReader): Restore {
    var authorization: Authorization? = null
    var account: AuthAccount? = null
    var appConfigurations: AppConfigurations? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for a name not in options. A name that appears twice is read twice,
      // and the later value wins.
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null throws here at once. A member that is absent is caught later by
          // missingProperty.
          authorization = authorizationAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("authorization", "authorization", reader)
        }
        1 -> {
          account = authAccountAdapter.fromJson(reader) ?: throw Util.unexpectedNull("account",
              "account", reader)
        }
        2 -> {
          appConfigurations = appConfigurationsAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("appConfigurations", "app_configurations", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue also consumes nested objects and arrays, so unknown members of any shape are
          // ignored.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The checks run in constructor argument order. If several members are absent, the error names
    // authorization before account.
    return Restore(
        authorization = authorization ?: throw Util.missingProperty("authorization",
            "authorization", reader),
        account = account ?: throw Util.missingProperty("account", "account", reader),
        appConfigurations = appConfigurations ?: throw Util.missingProperty("appConfigurations",
            "app_configurations", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: Restore?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("authorization")
    authorizationAdapter.toJson(writer, value.authorization)
    writer.name("account")
    authAccountAdapter.toJson(writer, value.account)
    writer.name("app_configurations")
    appConfigurationsAdapter.toJson(writer, value.appConfigurations)
    writer.endObject()
  }
}
