package jp.tallevel.app

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import jp.tallevel.app.ui.MainActivity
import jp.tallevel.app.web.EcLogoutWebViewFragment
import jp.tallevel.core.manager.AccountManager
import jp.tallevel.core.toolkit.sp.SharedPreferencesManager
import jp.tallevel.walkthrough.kotlin.ui.WalkThroughActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LogoutTest {
    private fun loggedInMain(): Pair<MainActivity, String> {
        val main = TestHost.launch<MainActivity>(AccountSteps.webLogin(TestHost.newCustomer("regular")))
        TestHost.idle()
        // The access token is kept so the test can check that the server no longer holds it.
        return main to SharedPreferencesManager.getInstance().authorization!!.accessToken
    }

    /** Hamburger -> the side menu's logout row -> the confirm dialog. */
    private fun tapLogout(main: MainActivity) = AccountSteps.run {
        // android.R.id.home is the toolbar's hamburger button.
        shadowOf(main).clickMenuItem(android.R.id.home)
        TestHost.idle()
        TestHost.findAll(main.window.decorView).filterIsInstance<TextView>()
            .first { it.text == main.getString(R.string.side_menu_logout) }.performClick()
        // Inside run, dialog(main) is AccountSteps.dialog, which returns the confirm dialog.
        dialog(main)!!
    }

    /**
     * Null when no logout fragment exists, which shows that No never started a logout.
     */
    private fun logoutPage(main: MainActivity): WebView? = main.supportFragmentManager.fragments
        .filterIsInstance<EcLogoutWebViewFragment>().firstOrNull()
        ?.let { TestHost.findAll(it.requireView()).filterIsInstance<WebView>().single() }

    private fun assertLoggedOut(token: String) {
        val next = AccountSteps.awaitNext()
        assertEquals(WalkThroughActivity::class.java.name, next.component!!.className)
        // The walkthrough replaces the task, so Back leads to no logged-in screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags)
        assertFalse(token in TestHost.server.state.tokens)
        assertFalse(AccountManager.isAuthorized() || AccountManager.isLoggedIn() || AccountManager.isRegular())
        assertNull(SharedPreferencesManager.getInstance().authAccount)
    }

    @Test
    @Suppress("DEPRECATION")
    fun logoutFromTheSideMenuLogsOutOnTheServerAndHereThenShowsTheWalkthrough() {
        val (main, token) = loggedInMain()
        AccountSteps.click(tapLogout(main), DialogInterface.BUTTON_POSITIVE)
        val page = logoutPage(main)!!
        assertEquals("https://ec.store.example/logout?from=mgrewebview%3A%2F%2Flogout", shadowOf(page).lastLoadedUrl)
        assertEquals(View.GONE, page.visibility)
        // The logout page ends on the app's logout host.
        shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, "mgrewebview://logout")
        assertLoggedOut(token)
        assertTrue(main.isFinishing)
        // The 10 s fallback does not log out a second time.
        TestHost.idle(11_000)
        Thread.sleep(300)
        TestHost.idle()
        assertNull(AccountSteps.next())
    }

    @Test
    fun noKeepsTheAccountAndAPageThatNeverAnswersLogsOutAfter10Seconds() {
        val (main, token) = loggedInMain()
        AccountSteps.click(tapLogout(main), DialogInterface.BUTTON_NEGATIVE)
        assertNull(logoutPage(main))
        assertTrue(AccountManager.isLoggedIn() && token in TestHost.server.state.tokens)

        AccountSteps.click(tapLogout(main), DialogInterface.BUTTON_POSITIVE)
        // At 9 s the account is still logged in, and one more second triggers the fallback logout.
        TestHost.idle(9_000)
        assertTrue(AccountManager.isLoggedIn())
        TestHost.idle(1_000)
        assertLoggedOut(token)
    }
}
