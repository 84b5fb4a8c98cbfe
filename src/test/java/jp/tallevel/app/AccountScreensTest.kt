/*
 * Robolectric tests for the account screens opened through the activity locator. Each locator
 * intent must open its screen with the given title; restore must reject a wrong PIN and take over
 * the account with the right one; and point merge must move another account's points onto the
 * logged-in one. Accounts come from the test server's shared state, and the started screens are
 * read back through AccountSteps.
 */
package jp.tallevel.app

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import jp.tallevel.app.account.pointmerge.PointMergeActivity
import jp.tallevel.app.account.relogin.ReLoginActivity
import jp.tallevel.app.service.DeepLinkEntryPointActivity
import jp.tallevel.app.ui.MainActivity
import jp.tallevel.app.ui.membership.restore.RestoreActivity
import jp.tallevel.app.ui.splash.SplashActivity
import jp.tallevel.app.web.login.WebLoginActivity
import jp.tallevel.core.manager.AccountManager
import jp.tallevel.core.toolkit.sp.SharedPreferencesManager
import jp.tallevel.walkthrough.kotlin.ui.WalkThroughActivity
import jp.tallevel.webview.ui.MGReWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {
    private val locator = AccountSteps.locator
    private val state get() = TestHost.server.state

    /**
     * Reads the first Toolbar found in the window's view tree, so a screen with several toolbars
     * reports the first one found.
     */
    private fun title(activity: Activity) =
        TestHost.findAll(activity.window.decorView).filterIsInstance<Toolbar>().first().title?.toString()

    private fun fill(activity: Activity, userCode: String, pin: String) {
        activity.findViewById<EditText>(R.id.user_code).setText(userCode)
        activity.findViewById<EditText>(R.id.pin).setText(pin)
    }

    @Test
    fun eachLocatorIntentOpensItsScreen() {
        TestHost.server
        // Before the app has started, a deep link goes to the starting screen.
        val entry = TestHost.launch<Activity>(locator.deepLinkEntryPointActivityIntent)
        // The deep link entry screen only forwards: it finishes, and the next intent it starts
        // targets SplashActivity.
        assertTrue(entry is DeepLinkEntryPointActivity && entry.isFinishing)
        assertEquals(SplashActivity::class.java.name, AccountSteps.next()!!.component!!.className)

        // Each pair is a locator intent and the screen class it must open, so index i in screens
        // matches pair i: 4 is restore, 5 account connection, 7 point merge, 8 sign-up and 9
        // re-login.
        val screens = locator.run {
            listOf(startingActivityIntent to SplashActivity::class, mainActivityIntent to MainActivity::class,
                walkThroughIntent to WalkThroughActivity::class, walkThroughLoginIntent to WalkThroughActivity::class,
                getRestoreActivityIntent("Take over") to RestoreActivity::class,
                getAccountConnectionIntent("Connect") to WebLoginActivity::class, webLoginIntent to WebLoginActivity::class,
                getPointMergeIntent("Merge") to PointMergeActivity::class, getSignUpIntent("Sign up") to MGReWebViewActivity::class,
                reLoginIntent to ReLoginActivity::class)
        }.map { (intent, screen) -> TestHost.launch<Activity>(intent).also { assertEquals(screen.java, it.javaClass) } }
        assertEquals(listOf("Take over", "Connect", "Merge", "Sign up"), listOf(4, 5, 7, 8).map { title(screens[it]) })
        // Neither the shop's SSO nor face is on: sign-up shows the registration page.
        assertEquals("https://store.example/register?client=app", shadowOf(AccountSteps.webView(screens[8])).lastLoadedUrl)

        // Re-login shows its own title resource, and its login button opens web login and finishes
        // the re-login screen.
        val reLogin = screens[9]
        assertEquals(reLogin.getString(R.string.relogin_title), title(reLogin))
        reLogin.findViewById<TextView>(R.id.login_button).performClick()
        assertEquals(WebLoginActivity::class.java.name, AccountSteps.next()!!.component!!.className)
        assertTrue(reLogin.isFinishing)
    }

    @Test
    fun restoreTakesOverTheAccountOfAUserCodeAndPin() {
        TestHost.server
        // A random user code keeps this account apart from the others in the shared server state.
        val account = state.addAccount("C-${UUID.randomUUID()}", "regular")
        val screen = TestHost.launch<RestoreActivity>(locator.restoreActivityIntent)
        // Prefixing "x" makes the PIN wrong: the server's error appears in a dialog and nothing is
        // saved, so the app stays unauthorized.
        fill(screen, account.userCode, "x" + account.pin)
        screen.findViewById<TextView>(R.id.restore_button).performClick()
        TestHost.runUntil { AccountSteps.dialog(screen) != null }
        assertEquals("The account is not available", AccountSteps.message(AccountSteps.dialog(screen)))
        assertFalse(AccountManager.isAuthorized())

        // With the right PIN, RestoreActivity saves what the server returned, starts main and
        // finishes; the saved user code and access token must be the account's.
        fill(screen, account.userCode, account.pin)
        screen.findViewById<TextView>(R.id.restore_button).performClick()
        assertEquals(MainActivity::class.java.name, AccountSteps.awaitNext().component!!.className)
        val prefs = SharedPreferencesManager.getInstance()
        assertEquals(account.userCode, prefs.authAccount!!.userCode)
        assertEquals(account.token, prefs.authorization!!.accessToken)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun pointMergeMovesTheOtherAccountsPointsToTheLoggedInOne() {
        AccountSteps.webLogin(TestHost.newCustomer("regular"))
        // The logged-in account is found by looking up the saved access token in the server's
        // token table.
        val me = state.account(state.tokens[SharedPreferencesManager.getInstance().authorization!!.accessToken]!!)
        // The other account holds 30 points; after the merge it has 0, and the logged-in one has
        // its old total plus 30, which the result text also shows.
        val other = state.addAccount("C-${UUID.randomUUID()}", "regular").apply { point = 30 }
        val before = me.point
        val screen = TestHost.launch<PointMergeActivity>(locator.getPointMergeIntent(null))
        assertEquals(screen.getString(R.string.point_merge_title), title(screen))
        fill(screen, other.userCode, other.pin)
        screen.findViewById<TextView>(R.id.merge_button).performClick()
        val result = screen.findViewById<TextView>(R.id.result)
        TestHost.runUntil { result.text.isNotEmpty() }
        assertEquals(screen.getString(R.string.point_merge_result, before + 30), result.text.toString())
        assertEquals(0, other.point)
        assertEquals(before + 30, me.point)
    }
}
