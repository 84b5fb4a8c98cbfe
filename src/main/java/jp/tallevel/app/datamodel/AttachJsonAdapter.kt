/*
 * Converts between an Attach and a JSON object with three required keys, "authorization",
 * "account" and "app_configurations". Each value goes to a Moshi adapter that is fetched once,
 * when this adapter is built. fromJson collects the values into local nullable variables and
 * builds the Attach only after the closing brace, so the keys may arrive in any order. toJson
 * writes the same three keys in a fixed order, so its output can be read back by fromJson.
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

/**
 * Attach のための、JsonAdapter
 *
 */
class AttachJsonAdapter(moshi: Moshi) : JsonAdapter<Attach>() {
    /**
     * The position of each name in this list is the number selectName returns below, so reordering
     * it means renumbering the when branches.
     */
    private val options = JsonReader.Options.of("authorization", "account", "app_configurations")

    private val authorizationAdapter = moshi.adapter<Authorization>(Authorization::class.java, emptySet(), "authorization")

    private val authAccountAdapter = moshi.adapter<AuthAccount>(AuthAccount::class.java, emptySet(), "account")

    private val appConfigurationsAdapter = moshi.adapter<AppConfigurations>(AppConfigurations::class.java, emptySet(), "appConfigurations")

    override fun fromJson(reader: JsonReader): Attach {
        var authorization: Authorization? = null
        var account: AuthAccount? = null
        var appConfigurations: AppConfigurations? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for any key not listed in options. Skipping both the name and
            // the value keeps the reader on the next key. A key that appears twice keeps its last
            // value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null fails here at once, while an absent key fails only
                    // after the whole object has been read.
                    authorization = authorizationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("authorization", "authorization", reader)
                }
                1 -> {
                    account = authAccountAdapter.fromJson(reader) ?: throw Util.unexpectedNull("account", "account", reader)
                }
                2 -> {
                    appConfigurations = appConfigurationsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appConfigurations", "app_configurations", reader)
                }
            }
        }
        reader.endObject()

        // Missing keys are checked in field order, so an object that lacks both authorization and
        // account reports authorization.
        return Attach(
                authorization = authorization ?: throw Util.missingProperty("authorization", "authorization", reader),
                account = account ?: throw Util.missingProperty("account", "account", reader),
                appConfigurations = appConfigurations ?: throw Util.missingProperty("appConfigurations", "app_configurations", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Attach?) {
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

    /**
     * Returns the fixed text GeneratedJsonAdapter(Attach).
     */
    override fun toString(): String {
        return buildString { 
            append("GeneratedJsonAdapter(").append("Attach").append(')')
        }
    }
}
