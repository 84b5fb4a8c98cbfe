/*
 * Holds the outcome of a login: authorization, account, a new-user flag, app configurations, SSO
 * entries and two optional nested responses. Moshi builds it from JSON, and Android can pass it
 * between components as a Parcelable. writeToParcel and Creator.createFromParcel must handle the
 * fields in the same order. The Sso entries and the WakuwakuContent are written inline through
 * their own writeToParcel and CREATOR, so a count and a presence flag come before them.
 */
package jp.tallevel.app.datamodel

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import jp.tallevel.core.data.DataModel
import jp.tallevel.datamodel.AppConfigurations
import jp.tallevel.datamodel.AuthAccount
import jp.tallevel.datamodel.Authorization
import jp.tallevel.datamodel.FaceResponse

@JsonClass(generateAdapter = true)
data class Login(
    val authorization: Authorization,
    val account: AuthAccount,
    @Json(name = "new_user")
    val newUser: Boolean,
    @Json(name = "app_configurations")
    val appConfigurations: AppConfigurations,
    val sso: List<Sso>,
    @Json(name = "original_response")
    val originalResponse: WakuwakuContent?,
    @Json(name = "face_response")
    val faceResponse: FaceResponse?
) : DataModel, Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Login> = Creator()
    }

    class Creator : Parcelable.Creator<Login> {
        override fun createFromParcel(parcel: Parcel): Login {
            // Reads the fields in the order writeToParcel writes them, and the order of these
            // reads must not change.
            return Login(
                parcel.readParcelable<Authorization>(Login::class.java.classLoader)!!,
                parcel.readParcelable<AuthAccount>(Login::class.java.classLoader)!!,
                parcel.readInt() != 0,
                parcel.readParcelable<AppConfigurations>(Login::class.java.classLoader)!!,
                mutableListOf<Sso>().apply {
                    // The int count comes first, so a count of 2 reads two Sso entries back to
                    // back, and a count of 0 gives an empty list.
                    repeat(times = parcel.readInt()) { add(Sso.CREATOR.createFromParcel(parcel)) }
                },
                when (parcel.readInt()) {
                    // A flag of 0 means no originalResponse was written; any other value means a
                    // WakuwakuContent follows inline.
                    0 -> null
                    else -> WakuwakuContent.CREATOR.createFromParcel(parcel)
                },
                parcel.readParcelable<FaceResponse>(Login::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<Login?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(authorization, flags)
        parcel.writeParcelable(account, flags)
        // The boolean is stored as 1 or 0 and read back with != 0.
        parcel.writeInt(if (newUser) 1 else 0)
        parcel.writeParcelable(appConfigurations, flags)
        // The size prefix tells createFromParcel how many Sso entries to read.
        parcel.writeInt(sso.size)
        sso.forEach { it.writeToParcel(parcel, flags) }
        when(originalResponse) {
            null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                originalResponse.writeToParcel(parcel, flags)
            }
        }
        // faceResponse may be null, and readParcelable gives null back for a null written here.
        parcel.writeParcelable(faceResponse, flags)
    }
}
