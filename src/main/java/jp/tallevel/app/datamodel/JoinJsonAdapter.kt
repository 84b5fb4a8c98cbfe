/*
 * Reads and writes a Join as a JSON object whose three keys, "authorization", "account" and
 * "app_configurations", must all be present and non-null. Each value is delegated to a Moshi
 * adapter fetched once, when this adapter is built. fromJson stores each value in a local variable
 * as its key appears and checks for absent keys only after endObject, so keys may come in any
 * order and unknown keys are ignored. toJson writes the three keys in a fixed order, giving output
 * that fromJson accepts.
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
 * Join のための、JsonAdapter
 *
 */
class JoinJsonAdapter(moshi: Moshi) : JsonAdapter<Join>() {
    /**
     * Positions 0, 1 and 2 in this list must match the when branches in fromJson.
     */
    private val options = JsonReader.Options.of("authorization", "account", "app_configurations")

    private val authorizationAdapter = moshi.adapter<Authorization>(Authorization::class.java, emptySet(), "authorization")

    private val authAccountAdapter = moshi.adapter<AuthAccount>(AuthAccount::class.java, emptySet(), "account")

    private val appConfigurationsAdapter = moshi.adapter<AppConfigurations>(AppConfigurations::class.java, emptySet(), "appConfigurations")

    override fun fromJson(reader: JsonReader): Join {
        var authorizationValue: Authorization? = null
        var accountValue: AuthAccount? = null
        var appConfigurationValue: AppConfigurations? = null

        reader.beginObject()

        while (reader.hasNext()) {
            // A result of -1 means the key is not in options, so its name and its value are both
            // skipped. A key seen twice keeps its last value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    authorizationValue = authorizationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("authorization", "authorization", reader)
                }
                1 -> {
                    accountValue = authAccountAdapter.fromJson(reader) ?: throw Util.unexpectedNull("account", "account", reader)
                }
                2 -> {
                    // An explicit null fails here. The error gets the Kotlin name
                    // appConfigurations first and the JSON name app_configurations second.
                    appConfigurationValue = appConfigurationsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appConfigurations", "app_configurations", reader)
                }
            }
        }
        reader.endObject()

        // If several keys are missing, only the first one in this order is reported.
        return Join(
                authorization = authorizationValue ?: throw Util.missingProperty("authorization", "authorization", reader),
                account = accountValue ?: throw Util.missingProperty("account", "account", reader),
                appConfigurations = appConfigurationValue ?: throw Util.missingProperty("appConfigurations", "app_configurations", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Join?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Inside apply, beginObject, name and endObject act on writer, the same instance passed to
        // each nested adapter, so every value is written between the braces.
        writer.apply {
            beginObject()
            name("authorization")
            authorizationAdapter.toJson(writer, value.authorization)
            name("account")
            authAccountAdapter.toJson(writer, value.account)
            name("app_configurations")
            appConfigurationsAdapter.toJson(writer, value.appConfigurations)
            endObject()
        }
    }

    override fun toString(): String {
        return buildString {
            append("GeneratedJsonAdapter(").append("Join").append(')')
        }
    }
}
