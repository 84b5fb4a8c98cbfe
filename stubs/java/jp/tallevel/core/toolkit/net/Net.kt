// Stands in for the vendor SDK: opening web pages and filling the user code into URLs.
package jp.tallevel.core.toolkit.net

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import jp.tallevel.core.toolkit.sp.SharedPreferencesManager
import jp.tallevel.webview.ui.MGReWebViewActivity

object MGReWebHandler {
    /** Opens [uri] in the in-app web view. */
    fun openWebSite(context: Context, uri: Uri) {
        val intent = MGReWebViewActivity.createIntent(uri)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}

/** Replaces the placeholder `{user_code}` with the stored user code (empty when none is stored). */
fun Uri.replaceWithUserCode(): Uri =
    Uri.parse(toString().replace("{user_code}", SharedPreferencesManager.getInstance().userCode.orEmpty()))
