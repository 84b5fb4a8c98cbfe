package jp.tallevel.app

import android.content.Intent
import jp.tallevel.app.ui.MainActivity
import jp.tallevel.app.web.login.WebLoginActivity
import jp.tallevel.core.manager.AccountManager
import jp.tallevel.core.toolkit.sp.SharedPreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebLoginTest {
    private val prefs get() = SharedPreferencesManager.getInstance()

    @Test
    fun codeFromTheLoginPageLogsInRegistersTheDeviceAndOpensMembership() {
        TestHost.server
        val code = TestHost.newCustomer("regular")
        val login = TestHost.launch<WebLoginActivity>(AccountSteps.locator.accountConnectionIntent)
        // The page URL carries the client and, URL-encoded, the redirect the app watches for.
        assertEquals("https://store.example/login?client=app&redirect_uri=mgrewebview%3A%2F%2Flogin_complete",
            shadowOf(AccountSteps.webView(login)).lastLoadedUrl)
        assertTrue(AccountSteps.navigate(login, "mgrewebview://login_complete?code=$code"))
        val next = AccountSteps.awaitNext()

        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals("mgreapp://membership", next.dataString)
        assertTrue(login.isFinishing)
        // newCustomer gives each customer the code C- followed by the login code, which is how the
        // account is found here.
        val account = TestHost.server.state.accounts.single { it.customerCode == "C-$code" }
        assertEquals(account.userCode, prefs.authAccount!!.userCode)
        assertEquals(account.token, prefs.authorization!!.accessToken)
        assertTrue(AccountManager.isAuthorized() && AccountManager.isLoggedIn() && AccountManager.isRegular())
        // Registering the device ties this device id to the account on the server.
        assertEquals(account.id, TestHost.server.state.devices[prefs.deviceId]!!["account_id"])
        val main = TestHost.launch<MainActivity>(next)
        // Idles so the membership deep link reaches the bottom navigation.
        TestHost.idle()
        assertEquals(R.id.menu_membership, main.bindingForTesting.bottomNavigation.selectedItemId)
    }

    @Test
    fun unknownCodeShowsTheServerMessageAndNoCodeRestartsTheLoginScreen() {
        TestHost.server
        // The page to open after login; it must survive the restart below.
        val nextLoadUrl = "https://ec.store.example/cart"
        val login = TestHost.launch<WebLoginActivity>(WebLoginActivity.createIntent(nextLoadUrl = nextLoadUrl))
        AccountSteps.navigate(login, "mgrewebview://login_complete?code=no-such-code")
        TestHost.runUntil { AccountSteps.dialog(login) != null }
        // The server's message for an unknown code.
        assertEquals("The code is invalid", AccountSteps.message(AccountSteps.dialog(login)))
        assertFalse(AccountManager.isAuthorized())
        // A failed login starts no activity.
        assertNull(AccountSteps.next())

        // Without a code the screen starts a fresh WebLoginActivity with the same next-load URL
        // and finishes itself.
        AccountSteps.navigate(login, "mgrewebview://login_complete")
        val restarted = AccountSteps.next()!!
        assertEquals(WebLoginActivity::class.java.name, restarted.component!!.className)
        assertEquals(nextLoadUrl, WebLoginActivity.getNextLoadUrl(restarted))
        assertTrue(login.isFinishing)
    }

    @Test
    fun whenLoggedInTheCodeReCreatesTheSession() {
        val code = TestHost.newCustomer("regular")
        AccountSteps.webLogin(code)
        // Token and account count after the first login, compared with the values after the
        // second.
        val token = prefs.authorization!!.accessToken
        val accounts = TestHost.server.state.accounts.size

        val next = AccountSteps.webLogin(code)
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals("mgreapp://membership", next.dataString)
        // No new login: the same session and account.
        assertEquals(token, prefs.authorization!!.accessToken)
        assertEquals(accounts, TestHost.server.state.accounts.size)
    }
}
