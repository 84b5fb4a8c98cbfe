// Stands in for the vendor SDK: the data models of its API (JSON through Moshi, Parcelable).
package jp.tallevel.datamodel

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import jp.tallevel.membership.domain.model.LayoutType
import kotlinx.parcelize.Parcelize

/** The Moshi every stand-in and Retrofit use; generated `*JsonAdapter` classes are still found. */
object MoshiHolder {
    val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
}

@Parcelize
data class Authorization(
    @Json(name = "access_token") val accessToken: String,
    @Json(name = "token_type") val tokenType: String = "Bearer"
) : Parcelable

enum class AccountStatus {
    @Json(name = "guest") GUEST,
    @Json(name = "provisional") PROVISIONAL,
    @Json(name = "regular") REGULAR;

    fun isRegular() = this == REGULAR
}

@Parcelize
data class AuthAccount(
    val id: Long,
    @Json(name = "user_code") val userCode: String,
    val status: AccountStatus,
    val pin: String?
) : Parcelable

@Parcelize
data class Account(
    val id: Long,
    @Json(name = "user_code") val userCode: String,
    val status: AccountStatus,
    val point: Int
) : Parcelable

/** [authType] is "guest_regular", "provisional_regular" or "regular". */
@Parcelize
data class AppConfigurations(
    @Json(name = "auth_type") val authType: String,
    @Json(name = "contents_setting") val contentsSetting: ContentsSetting?
) : Parcelable {
    @Parcelize
    data class ContentsSetting(val brand: Boolean?) : Parcelable
}

@Parcelize
data class LoginResult(
    @Json(name = "new_user") val newUser: Boolean,
    @Json(name = "user_code") val userCode: String
) : Parcelable

@Parcelize
data class FaceResponse(val token: String?) : Parcelable

@Parcelize
data class ForceUpdate(
    @Json(name = "update_message") val updateMessage: String?,
    @Json(name = "android_store_url") val androidStoreUrl: String?,
    @Json(name = "min_version") val minVersion: String
) : Parcelable

@Parcelize
data class News(val id: Long, val title: String, val body: String?, val url: String?) : Parcelable

@Parcelize
data class Information(
    val id: Long,
    val title: String,
    val body: String?,
    val url: String?,
    @Json(name = "published_at") val publishedAt: Long
) : Parcelable

/** [birthDate] is yyyy-MM-dd. */
@Parcelize
data class Profile(
    val nickname: String?,
    @Json(name = "birth_date") val birthDate: String?,
    @Json(name = "prefecture_id") val prefectureId: Int?
) : Parcelable

@Parcelize
data class Store(
    val id: Long,
    @Json(name = "store_code") val storeCode: String,
    val name: String,
    val latitude: Double,
    val longitude: Double
) : Parcelable

@Parcelize
data class StampCardCheckInInfo(
    @Json(name = "stamp_card_id") val stampCardId: Long,
    val message: String?
) : Parcelable

/** [store] is null when no store is near enough. */
@Parcelize
data class DetectedStore(
    val store: Store?,
    @Json(name = "stamp_card_check_in_info") val stampCardCheckInInfo: StampCardCheckInInfo?
) : Parcelable

@Parcelize
data class Membership(val point: Int, val rank: String?) : Parcelable

/** The content of endpoints that answer `{}`. */
class Empty

@Parcelize
data class MembersCard(@Json(name = "layout_type") val layoutType: LayoutType, val code: String) : Parcelable
