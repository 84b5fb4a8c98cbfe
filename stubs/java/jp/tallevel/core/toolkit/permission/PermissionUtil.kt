// Stands in for the vendor SDK: location permission checks.
package jp.tallevel.core.toolkit.permission

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import jp.tallevel.core.MGReBaseApplication

object PermissionUtil {
    /** Coarse location is granted. */
    fun isLocationServiceEnabled(): Boolean = granted(Manifest.permission.ACCESS_COARSE_LOCATION)

    /** Fine location is granted. */
    fun isFineLocationServiceEnabled(): Boolean = granted(Manifest.permission.ACCESS_FINE_LOCATION)

    private fun granted(permission: String) =
        ContextCompat.checkSelfPermission(MGReBaseApplication.getAppContext(), permission) == PackageManager.PERMISSION_GRANTED
}
