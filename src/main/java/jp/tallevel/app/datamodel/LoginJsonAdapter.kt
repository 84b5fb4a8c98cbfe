/*
 * Converts Login to and from a JSON object with Moshi, mapping snake_case keys such as new_user
 * onto the properties. The constructor resolves one delegate adapter per property from the given
 * Moshi. fromJson matches each key to an index in options, stores the value in a nullable local,
 * and then builds Login, failing if a required key never appeared. toJson writes all seven keys in
 * a fixed order. Keys not in options are skipped when reading.
 */
package jp.tallevel.app.datamodel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import jp.tallevel.datamodel.AppConfigurations
import jp.tallevel.datamodel.AuthAccount
import jp.tallevel.datamodel.Authorization
import jp.tallevel.datamodel.FaceResponse

class LoginJsonAdapter(moshi: Moshi) : JsonAdapter<Login>() {

    /**
     * The capacity of 27 is the exact length of "GeneratedJsonAdapter(Login)".
     */
    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Login").append(')')
    }

    /**
     * The position of each name is the index that selectName returns: 0 is authorization and 6 is
     * face_response. Reordering these names means renumbering the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("authorization", "account",
            "new_user", "app_configurations", "sso", "original_response", "face_response")

    private val authorizationAdapter: JsonAdapter<Authorization> =
            moshi.adapter<Authorization>(Authorization::class.java, emptySet(), "authorization")

    private val authAccountAdapter: JsonAdapter<AuthAccount> =
            moshi.adapter<AuthAccount>(AuthAccount::class.java, emptySet(), "account")

    /**
     * The last argument to moshi.adapter is the property name, which the delegate uses in its
     * error messages.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType!!, emptySet(), "newUser")

    private val appConfigurationsAdapter: JsonAdapter<AppConfigurations> =
            moshi.adapter<AppConfigurations>(AppConfigurations::class.java, emptySet(), "appConfigurations")

    /**
     * Types.newParameterizedType describes List<Sso>, so Moshi supplies a collection adapter that
     * decodes each element as Sso.
     */
    private val listOfSsoAdapter: JsonAdapter<List<Sso>> =
            moshi.adapter<List<Sso>>(Types.newParameterizedType(List::class.java, Sso::class.java), emptySet(), "sso")

    /**
     * These two delegates are allowed to return null, matching the nullable originalResponse and
     * faceResponse properties.
     */
    private val nullableWakuwakuContentAdapter: JsonAdapter<WakuwakuContent?> =
            moshi.adapter<WakuwakuContent?>(WakuwakuContent::class.java, emptySet(), "originalResponse")

    private val nullableFaceResponseAdapter: JsonAdapter<FaceResponse?> =
            moshi.adapter<FaceResponse?>(FaceResponse::class.java, emptySet(), "faceResponse")

    /**
     * Each local stays null until its key is read; at the end, null marks a required key that
     * never appeared.
     */
    override fun fromJson(reader: JsonReader): Login {
        var authorization: Authorization? = null
        var account: AuthAccount? = null
        var newUser: Boolean? = null
        var appConfigurations: AppConfigurations? = null
        var sso: List<Sso>? = null
        var originalResponse: WakuwakuContent? = null
        var faceResponse: FaceResponse? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of the key in options, or -1 for an unknown key.
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for a required key fails at once, and the error names
                    // both the property and the JSON key.
                    authorization = authorizationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("authorization",
                            "authorization", reader)
                }
                1 -> {
                    account = authAccountAdapter.fromJson(reader) ?: throw Util.unexpectedNull("account", "account",
                            reader)
                }
                // For example, "new_user": false sets newUser to false, while "new_user": null
                // throws unexpectedNull.
                2 -> {
                    newUser = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("newUser", "new_user",
                            reader)
                }
                3 -> {
                    appConfigurations = appConfigurationsAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("appConfigurations", "app_configurations", reader)
                }
                4 -> {
                    sso = listOfSsoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sso", "sso", reader)
                }
                // Optional keys have no null check, so an explicit null and a missing key both
                // leave the property null.
                5 -> originalResponse = nullableWakuwakuContentAdapter.fromJson(reader)
                6 -> faceResponse = nullableFaceResponseAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards the whole value, including any nested objects or arrays.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If a key appears twice, the later value wins because the local is simply reassigned. Any
        // required local still null here throws missingProperty.
        return Login(
                authorization = authorization ?: throw Util.missingProperty("authorization", "authorization", reader),
                account = account ?: throw Util.missingProperty("account", "account", reader),
                newUser = newUser ?: throw Util.missingProperty("newUser", "new_user", reader),
                appConfigurations = appConfigurations ?: throw Util.missingProperty("appConfigurations",
                        "app_configurations", reader),
                sso = sso ?: throw Util.missingProperty("sso", "sso", reader),
                originalResponse = originalResponse,
                faceResponse = faceResponse
        )
    }

    override fun toJson(writer: JsonWriter, value: Login?) {
        // Only non-null values are accepted; wrapping this adapter with nullSafe lets a null Login
        // be written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("authorization")
        authorizationAdapter.toJson(writer, value.authorization)
        writer.name("account")
        authAccountAdapter.toJson(writer, value.account)
        writer.name("new_user")
        booleanAdapter.toJson(writer, value.newUser)
        writer.name("app_configurations")
        appConfigurationsAdapter.toJson(writer, value.appConfigurations)
        writer.name("sso")
        listOfSsoAdapter.toJson(writer, value.sso)
        writer.name("original_response")
        // A null originalResponse or faceResponse is still passed to its delegate. Whether its key
        // then appears in the output depends on the writer's serializeNulls setting.
        nullableWakuwakuContentAdapter.toJson(writer, value.originalResponse)
        writer.name("face_response")
        nullableFaceResponseAdapter.toJson(writer, value.faceResponse)
        writer.endObject()
    }
}
