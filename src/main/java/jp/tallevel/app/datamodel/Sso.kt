/*
 * Carries per-domain SSO query parameters, headers and cookies parsed by Moshi, and turns them
 * into an MGReSso through toMGReSso. The Parcelable side is written by hand, so writeToParcel and
 * CREATOR must walk the fields in the same order or the reads shift out of step.
 */
package jp.tallevel.app.datamodel

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import jp.tallevel.webview.datamodel.MGReSso

/**
 * SSO settings of one domain. The parcel holds the domain, then each list as its size (-1 for
 * null) followed by its keys and values, with no class header, as Login reads and writes it.
 */
@JsonClass(generateAdapter = true)
data class Sso(
    val domain: String,
    @Json(name = "query_parameters") val queryParametersList: List<KeyValue>?,
    @Json(name = "headers") val headersList: List<KeyValue>?,
    @Json(name = "cookies") val cookiesList: List<KeyValue>?
) : Parcelable {

    @JsonClass(generateAdapter = true)
    data class KeyValue(
        val key: String,
        val value: String
    )

    fun toMGReSso(): MGReSso =
        MGReSso(domain, queryParametersList?.toMap(), headersList?.toMap(), cookiesList?.toMap())

    /**
     * associate keeps the last value for a repeated key, so [a=1, a=2] gives {a=2}; a null list
     * stays null.
     */
    private fun List<KeyValue>.toMap(): Map<String, String> = associate { it.key to it.value }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(domain)
        listOf(queryParametersList, headersList, cookiesList).forEach { list ->
            parcel.writeInt(list?.size ?: -1)
            list?.forEach {
                parcel.writeString(it.key)
                parcel.writeString(it.value)
            }
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Sso> = object : Parcelable.Creator<Sso> {
            override fun createFromParcel(parcel: Parcel): Sso {
                // A negative size reads back as null. Kotlin evaluates the Sso arguments left to
                // right, so the domain is read first and then the three lists in their written
                // order.
                fun readList() = parcel.readInt().takeIf { it >= 0 }
                    ?.let { size -> List(size) { KeyValue(parcel.readString()!!, parcel.readString()!!) } }
                return Sso(parcel.readString()!!, readList(), readList(), readList())
            }

            override fun newArray(size: Int): Array<Sso?> = arrayOfNulls(size)
        }
    }
}
