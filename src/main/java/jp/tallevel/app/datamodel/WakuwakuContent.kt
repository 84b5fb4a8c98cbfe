/*
 * Models a JSON payload whose "grant_point" object holds an action type and an optional point
 * count. Moshi generated adapters parse it, and hand-written Parcelable code passes it between
 * Android components. The outer content writes nothing of its own and delegates to the nested
 * point. So the parcel layout is only the point's fields: the action name string, a presence flag
 * int, then the point int when the flag is 1. Reading must consume the fields in that same order.
 */
package jp.tallevel.app.datamodel

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import jp.tallevel.core.data.DataModel

@JsonClass(generateAdapter = true)
data class WakuwakuContent(
        @Json(name = "grant_point") val wakuwakuPoint: WakuwakuPoint
) : DataModel, Parcelable {

    @JsonClass(generateAdapter = true)
    data class WakuwakuPoint(
            @Json(name = "action_type") val actionType: ActionType,
            val point: Int?
    ) : DataModel, Parcelable {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(this.actionType.name)
            // A null point is written as flag 0 with no value, and a non-null point as flag 1
            // followed by the value, so a point of 30 writes 1, 30.
            if (this.point == null) dest.writeInt(0)
            else {
                dest.writeInt(1)
                dest.writeInt(this.point)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<WakuwakuPoint> = object : Parcelable.Creator<WakuwakuPoint> {
                // Arguments run left to right: the name string, then the flag, then the point only
                // when the flag is non-zero. Enum valueOf throws if the string matches no
                // constant.
                override fun createFromParcel(source: Parcel): WakuwakuPoint = WakuwakuPoint(ActionType.valueOf(source.readString()!!), if (source.readInt() == 0) null else source.readInt())
                override fun newArray(size: Int): Array<WakuwakuPoint?> = arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        this.wakuwakuPoint.writeToParcel(dest, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    enum class ActionType {
        @Json(name = "check_in_store")
        CHECK_IN_STORE,
        @Json(name = "follow_store")
        FOLLOW_STORE,
        @Json(name = "boot_app")
        BOOT_APP,
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WakuwakuContent> = object : Parcelable.Creator<WakuwakuContent> {
            // Reads the nested point straight from the parcel, matching writeToParcel, which
            // writes only the point's fields.
            override fun createFromParcel(source: Parcel): WakuwakuContent = WakuwakuContent(WakuwakuPoint.CREATOR.createFromParcel(source))
            override fun newArray(size: Int): Array<WakuwakuContent?> = arrayOfNulls(size)
        }
    }
}
