/*
 * Checks which analytics records a web login leaves in GAManager.recorded: its screen view, the
 * login event, and the login and new_user records. A promoted record is added when a provisional
 * account was saved before the login.
 */
package jp.tallevel.app

import android.webkit.WebView
import jp.tallevel.api.repository.ApiServiceFactory
import jp.tallevel.app.api.repository.CustomLoginApi
import jp.tallevel.app.web.login.WebLoginActivity
import jp.tallevel.core.manager.AccountManager
import jp.tallevel.core.manager.ga.GAManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Web login as the login page ends it: a redirect to the login-complete host with the code. */
    @Suppress("DEPRECATION")
    private fun webLogin(code: String): List<String> {
        // Only records added after this mark belong to this login, since the list also holds those
        // of earlier steps.
        val mark = GAManager.recorded.size
        val login = TestHost.launch<WebLoginActivity>(WebLoginActivity.createIntent())
        val webView = login.findViewById<WebView>(R.id.web_view)
        // The host is read from resources, so the redirect matches the host the login screen waits
        // for.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "mgrewebview://${app.getString(R.string.webview_login_complete_host)}?code=$code")
        TestHost.runUntil { login.isFinishing }
        return GAManager.recorded.drop(mark)
    }

    @Test
    fun webLoginRecordsItsScreenAndTheLoginAndNewUserEvents() {
        val events = webLogin(TestHost.newCustomer("regular"))
        assertEquals(listOf(
            "screen_view ${app.getString(R.string.ea_membership_account_connection)}",
            "event ${app.getString(R.string.ea_event_category_login)} ${app.getString(R.string.ea_event_action_login_succeed)}",
            "login", "new_user",
        ), events.filter { it.startsWith("screen_view") || it.startsWith("event") || it in listOf("login", "new_user", "promoted") })
    }

    @Test
    fun aStoredProvisionalAccountBecomingRegularIsPromoted() {
        // A provisional account is logged in through the API directly and saved, so the regular
        // web login that follows is the one that promotes it.
        val provisional = ApiServiceFactory.createServiceFor(CustomLoginApi::class.java)
            .login(CustomLoginApi.LoginParameters(TestHost.newCustomer("provisional"))).blockingGet().content!!
        AccountManager.getInstance().saveAccount(provisional.authorization, provisional.account, provisional.appConfigurations)
        val events = webLogin(TestHost.newCustomer("regular"))
        assertEquals(listOf("login", "new_user", "promoted"), events.filter { it in listOf("login", "new_user", "promoted") })
    }
}
