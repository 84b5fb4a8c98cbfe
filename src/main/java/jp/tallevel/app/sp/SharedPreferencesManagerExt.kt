/*
 * Adds typed get and set helpers to SharedPreferencesManager, each bound to one PrefsKeyTenant
 * key. New tenant values follow the same pattern: add a key, then a pair of extension functions.
 * The two properties just forward to those functions, so property and function access read and
 * write the same entry.
 */
package jp.tallevel.app.sp

import jp.tallevel.app.datamodel.OriginalResponse
import jp.tallevel.app.datamodel.WakuwakuContent
import jp.tallevel.core.toolkit.sp.SharedPreferencesManager

// テナント独自に保存したい項目はKeyを追加してからこの拡張関数を追加する

fun SharedPreferencesManager.getSampleTenantPrefs(): String {
    // When getString yields null, the literal fallback is returned, so callers always get a
    // non-null String.
    return getString(PrefsKeyTenant.MGRE_TENANT_PREFS_SAMPLE, "default") ?: "default"
}

fun SharedPreferencesManager.setSampleTenantPrefs(value: String?) {
    putString(PrefsKeyTenant.MGRE_TENANT_PREFS_SAMPLE, value)
}

var SharedPreferencesManager.originalResponse: OriginalResponse?
    @JvmName("originalResponse") get() = getOriginalResponse()
    @JvmName("originalResponse") set(value) = setOriginalResponse(value)

fun SharedPreferencesManager.getOriginalResponse(): OriginalResponse? {
    // Reads the entry under this key as an OriginalResponse, handing the target class to
    // getDataModel.
    return getDataModel(
        PrefsKeyTenant.MGRE_TENANT_PREFS_ORIGINAL_RESPONSE,
        OriginalResponse::class.java
    )
}

fun SharedPreferencesManager.setOriginalResponse(value: OriginalResponse?) {
    putDataModel(PrefsKeyTenant.MGRE_TENANT_PREFS_ORIGINAL_RESPONSE, value)
}

var SharedPreferencesManager.wakuwakuPointResponse: WakuwakuContent?
    @JvmName("wakuwakuPointResponse") get() = getWakuwakuPointResponse()
    @JvmName("wakuwakuPointResponse") set(value) = setWakuwakuPointResponse(value)

fun SharedPreferencesManager.getWakuwakuPointResponse(): WakuwakuContent? {
    return getDataModel(
        PrefsKeyTenant.MGRE_TENANT_PREFS_WAKUWAKU_POINT_RESPONSE,
        WakuwakuContent::class.java
    )
}

fun SharedPreferencesManager.setWakuwakuPointResponse(value: WakuwakuContent?) {
    putDataModel(PrefsKeyTenant.MGRE_TENANT_PREFS_WAKUWAKU_POINT_RESPONSE, value)
}
