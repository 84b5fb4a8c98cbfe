/*
 * Parcelable task extra carrying one nullable URL, written as a single string and read back by
 * CREATOR.
 */
package jp.tallevel.app.eventask.extra

import android.os.Parcel
import android.os.Parcelable
import jp.tallevel.app.eventtask.task.MGReEventTask

data class AfterCreateSessionExtra(
    val url: String?
) : MGReEventTask.Extra, Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AfterCreateSessionExtra> {
            override fun createFromParcel(parcel: Parcel): AfterCreateSessionExtra {
                // A null URL written by writeToParcel reads back as null, which the nullable field
                // accepts.
                return AfterCreateSessionExtra(parcel.readString())
            }

            override fun newArray(size: Int): Array<AfterCreateSessionExtra?> {
                return arrayOfNulls(size)
            }
        }
    }
}
