// Stands in for the vendor SDK: the app's stored values (Android SharedPreferences, models as Moshi JSON).
package jp.tallevel.core.toolkit.sp

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import biz.zenrivan.shimamura.BuildConfig
import com.squareup.moshi.Types
import java.io.ByteArrayOutputStream
import java.lang.reflect.Type
import java.util.UUID
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.datamodel.AccountStatus
import jp.tallevel.datamodel.AppConfigurations
import jp.tallevel.datamodel.AuthAccount
import jp.tallevel.datamodel.Authorization
import jp.tallevel.datamodel.FaceResponse
import jp.tallevel.datamodel.LoginResult
import jp.tallevel.datamodel.MembersCard
import jp.tallevel.datamodel.MoshiHolder
import jp.tallevel.webview.datamodel.MGReSso
import jp.tallevel.webview.datamodel.ec.FutureShopSecret
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A key of values the app stores itself; [getName] is the stored key. */
interface PrefsKey {
    fun getName(): String
}

class SharedPreferencesManager private constructor() {

    /** Read on each use, so the current application's storage is always the one used. */
    private val sp: SharedPreferences
        get() = MGReBaseApplication.getAppContext().getSharedPreferences(NAME, Context.MODE_PRIVATE)

    fun getString(key: PrefsKey, default: String?): String? = sp.getString(key.getName(), default)

    fun putString(key: PrefsKey, value: String?) = put(key.getName(), value)

    /** The model stored as JSON under [key], or null. */
    fun <T> getDataModel(key: PrefsKey, clazz: Class<T>): T? = read(key.getName(), clazz)

    /** Stores [value] as JSON under [key]; null removes it. */
    fun <T> putDataModel(key: PrefsKey, value: T?) = write(key.getName(), value?.javaClass, value)

    var authorization: Authorization? by model(Authorization::class.java)
    var authAccount: AuthAccount? by model(AuthAccount::class.java)
    var appConfigurations: AppConfigurations? by model(AppConfigurations::class.java)
    var loginResult: LoginResult? by model(LoginResult::class.java)
    var membersCard: MembersCard? by model(MembersCard::class.java)
    var face: FaceResponse? by model(FaceResponse::class.java)
    var futureShopSecret: FutureShopSecret? by model(FutureShopSecret::class.java)
    var ssoSettings: List<MGReSso>? by model(Types.newParameterizedType(List::class.java, MGReSso::class.java))

    /** The stored account's status; null when no account is stored. */
    val accountStatus: AccountStatus?
        get() = authAccount?.status

    @get:JvmName("userCodeValue")
    val userCode: String?
        get() = authAccount?.userCode

    fun getUserCode(): String? = userCode

    var loggedIn: Boolean
        get() = sp.getBoolean("logged_in", false)
        set(value) = sp.edit().putBoolean("logged_in", value).apply()

    var migrationVersion: Int
        get() = sp.getInt("migration_version", 0)
        set(value) = sp.edit().putInt("migration_version", value).apply()

    /** Created on the first read and kept from then on. */
    val deviceId: String
        get() = sp.getString("device_id", null) ?: UUID.randomUUID().toString().also { put("device_id", it) }

    /** The push token of this device, as the messaging service last received it. */
    var deviceToken: String?
        get() = sp.getString("device_token", null)
        set(value) = put("device_token", value)

    /** The member card image, stored as PNG. */
    var barcodeImage: Bitmap?
        get() = sp.getString("barcode_image", null)?.let {
            val bytes = Base64.decode(it, Base64.DEFAULT)
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        }
        set(value) = put("barcode_image", value?.let {
            val out = ByteArrayOutputStream()
            it.compress(Bitmap.CompressFormat.PNG, 100, out)
            Base64.encodeToString(out.toByteArray(), Base64.DEFAULT)
        })

    /** The app version that last started (BuildConfig.VERSION_NAME). */
    val version: String?
        get() = sp.getString("version", null)

    fun saveVersion() = put("version", BuildConfig.VERSION_NAME)

    fun getInformationLastUpdatedAt(): Long? = sp.getLong("information_last_updated_at", -1).takeIf { it >= 0 }

    fun setInformationLastUpdatedAt(value: Long) = sp.edit().putLong("information_last_updated_at", value).apply()

    /** The timestamp of the last notification intent handled; -1 when none was. */
    fun getNotificationTimeStamp(): Long = sp.getLong("notification_timestamp", -1)

    fun setNotificationTimeStamp(value: Long) = sp.edit().putLong("notification_timestamp", value).apply()

    fun saveNotificationRead(notificationId: Int) =
        sp.edit().putStringSet("read_notifications", readNotifications + notificationId.toString()).apply()

    val readNotifications: Set<String>
        get() = sp.getStringSet("read_notifications", null).orEmpty()

    fun isFirstBrandListShow(): Boolean = sp.getBoolean("first_brand_list_show", false)

    fun setFirstBrandListShow(value: Boolean) = sp.edit().putBoolean("first_brand_list_show", value).apply()

    private fun put(key: String, value: String?) =
        sp.edit().apply { if (value == null) remove(key) else putString(key, value) }.apply()

    private fun <T> read(key: String, type: Type): T? =
        sp.getString(key, null)?.let { MoshiHolder.moshi.adapter<T>(type).fromJson(it) }

    private fun <T> write(key: String, type: Type?, value: T?) =
        put(key, if (value == null || type == null) null else MoshiHolder.moshi.adapter<T>(type).toJson(value))

    /** A model stored as JSON under the property's name. */
    private fun <T> model(type: Type) = object : ReadWriteProperty<Any?, T?> {
        override fun getValue(thisRef: Any?, property: KProperty<*>): T? = read(property.name, type)
        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) = write(property.name, type, value)
    }

    companion object {
        private const val NAME = "mgre_prefs"

        @get:JvmName("instanceValue")
        val instance = SharedPreferencesManager()

        fun getInstance(): SharedPreferencesManager = instance
    }
}
