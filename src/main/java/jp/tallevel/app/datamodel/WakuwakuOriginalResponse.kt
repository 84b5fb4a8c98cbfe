/*
 * Wraps WakuwakuContent under the "original_response" JSON key. Its parcel form is the same as the
 * content's, because writing and reading both hand off to WakuwakuContent and add no fields of
 * their own.
 */
package jp.tallevel.app.datamodel

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import jp.tallevel.core.data.DataModel

@JsonClass(generateAdapter = true)
data class WakuwakuOriginalResponse(
        @Json(name = "original_response") val wakuwakuContent: WakuwakuContent
) : DataModel, Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        this.wakuwakuContent.writeToParcel(dest, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WakuwakuOriginalResponse> = object : Parcelable.Creator<WakuwakuOriginalResponse> {
            // Must stay in step with writeToParcel, so no header is read before the content.
            override fun createFromParcel(source: Parcel): WakuwakuOriginalResponse = WakuwakuOriginalResponse(WakuwakuContent.CREATOR.createFromParcel(source))
            override fun newArray(size: Int): Array<WakuwakuOriginalResponse?> = arrayOfNulls(size)
        }
    }
}
