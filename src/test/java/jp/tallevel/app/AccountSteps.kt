package jp.tallevel.app

import android.app.Activity
import android.content.Intent
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import jp.tallevel.app.web.login.WebLoginActivity
import jp.tallevel.core.MGReBaseApplication
import org.robolectric.Shadows.shadowOf

/** Steps the account tests share: the login page's part, started screens, dialogs. */
object AccountSteps {
    val locator get() = MGReBaseApplication.getInstance().activityLocator

    fun webView(activity: Activity): WebView = TestHost.findAll(activity.window.decorView).filterIsInstance<WebView>().first()

    /** What a page does when it navigates to [url]: the web view hands it to its client. */
    @Suppress("DEPRECATION")
    fun navigate(activity: Activity, url: String): Boolean =
        webView(activity).let { shadowOf(it).webViewClient.shouldOverrideUrlLoading(it, url) }

    /** Web login from [intent] whose page returns [code]; gives the intent of the screen it opens. */
    fun webLogin(code: String, intent: Intent = locator.accountConnectionIntent): Intent {
        TestHost.server
        navigate(TestHost.launch<WebLoginActivity>(intent), "mgrewebview://login_complete?code=$code")
        return awaitNext()
    }

    /** The next screen the app started, skipping the system's permission requests; null when none. */
    fun next(): Intent? = generateSequence { TestHost.nextStarted() }.firstOrNull { it.component != null }

    fun awaitNext(): Intent {
        var next: Intent? = null
        TestHost.runUntil { next().also { next = it } != null }
        return next!!
    }

    fun dialog(activity: FragmentActivity): AlertDialog? {
        TestHost.idle(100)
        return activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().lastOrNull()?.dialog as? AlertDialog
    }

    fun message(dialog: AlertDialog?) = dialog?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    fun click(dialog: AlertDialog?, which: Int) {
        dialog!!.getButton(which).performClick()
        TestHost.idle(100)
    }
}
