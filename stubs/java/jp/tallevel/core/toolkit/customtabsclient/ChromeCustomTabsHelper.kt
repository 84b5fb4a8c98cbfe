// Stands in for the vendor SDK: opening pages in a Custom Tab (androidx.browser).
package jp.tallevel.core.toolkit.customtabsclient

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent

object ChromeCustomTabsHelper {
    fun createCustomTabsIntentAffinity(activity: Activity): CustomTabsIntent = CustomTabsIntent.Builder().build()

    fun createCustomTabsIntent(context: Context): CustomTabsIntent = CustomTabsIntent.Builder().build()
}

/** Opens [uri]; from a non-activity context the tab starts in a new task. */
fun launchUri(intent: CustomTabsIntent, context: Context, uri: Uri) {
    if (context !is Activity) intent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    intent.launchUrl(context, uri)
}

@JvmName("launchUriOn")
fun CustomTabsIntent.launchUri(context: Context, uri: Uri) = launchUri(this, context, uri)
