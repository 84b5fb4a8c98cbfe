// Stands in for the vendor SDK: settings of the external ID (face) service.
package jp.tallevel.face

import android.net.Uri
import jp.tallevel.core.R
import jp.tallevel.core.toolkit.str.ResourceUtils

object FaceUtils {
    /** The tenant's setting (bool use_face); the system property "mgre.face", when set, takes its place. */
    val useFace: Boolean
        get() = System.getProperty("mgre.face")?.toBoolean() ?: ResourceUtils.getBoolean(R.bool.use_face)

    /** Pages of this domain get the face token header. */
    val faceSsoDomain: String
        get() = ResourceUtils.getString(R.string.face_sso_domain)

    /** True for the page the service returns to after registration, whatever its query. */
    fun isRegisteredUri(uri: Uri): Boolean =
        uri.buildUpon().clearQuery().build().toString() == ResourceUtils.getString(R.string.face_registered_url)
}
