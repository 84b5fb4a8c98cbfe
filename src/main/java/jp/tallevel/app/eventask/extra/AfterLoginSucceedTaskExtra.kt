/*
 * Parcelable task extra holding one non-null URL, written as a single string in writeToParcel and
 * restored by CREATOR.
 */
package jp.tallevel.app.eventask.extra

import android.os.Parcel
import android.os.Parcelable
import jp.tallevel.app.eventtask.task.MGReEventTask

data class AfterLoginSucceedTaskExtra(
    val url: String
) : MGReEventTask.Extra, Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AfterLoginSucceedTaskExtra> {
            override fun createFromParcel(parcel: Parcel): AfterLoginSucceedTaskExtra {
                // The !! asserts that the string read back is non-null; a parcel holding a null
                // string here throws NullPointerException.
                return AfterLoginSucceedTaskExtra(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<AfterLoginSucceedTaskExtra?> {
                return arrayOfNulls(size)
            }
        }
    }
}
