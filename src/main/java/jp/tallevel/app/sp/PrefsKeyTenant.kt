/*
 * Enumerates the tenant-specific keys, each reporting its own constant name through getName.
 */
package jp.tallevel.app.sp

import jp.tallevel.core.toolkit.sp.PrefsKey

enum class PrefsKeyTenant : PrefsKey {
    MGRE_TENANT_PREFS_SAMPLE,
    MGRE_TENANT_PREFS_ORIGINAL_RESPONSE,
    MGRE_TENANT_PREFS_WAKUWAKU_POINT_RESPONSE;

    override fun getName(): String {
        return name
    }
}
