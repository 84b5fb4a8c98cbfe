/*
 * Robolectric tests that check how the web login and profile screens react when the test server is
 * in maintenance, when the network is down, and when the account is suspended, and which dialog,
 * snackbar or next screen appears in each case. Server flags on the shared state are switched on
 * only around the launch that should see them, and finally blocks switch them off so later steps
 * get a normal server. A network outage is simulated by a default ProxySelector that sends
 * connections to a closed local port while a flag is set. Clearing that flag restores the network
 * for whatever was built inside the helper.
 */
package jp.tallevel.app

import android.app.Activity
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.google.android.material.R as MaterialR
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.ServerSocket
import java.net.SocketAddress
import java.net.URI
import java.util.concurrent.atomic.AtomicBoolean
import jp.tallevel.app.account.relogin.ReLoginActivity
import jp.tallevel.app.profile.CustomProfileActivity
import jp.tallevel.app.ui.MainActivity
import jp.tallevel.app.ui.dialog.MaintenanceDialog
import jp.tallevel.app.ui.splash.SplashActivity
import jp.tallevel.app.web.login.WebLoginActivity
import jp.tallevel.core.manager.AccountManager
import jp.tallevel.core.toolkit.widget.AlertDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MaintenanceAlertsTest {
    /**
     * A getter rather than a stored value, so each access reads TestHost.server.state again
     * instead of keeping the object seen when the test class was built.
     */
    private val state get() = TestHost.server.state

    /** Services made in [block] reach the network only while [down] is not set. */
    private fun <T> network(down: AtomicBoolean, block: () -> T): T {
        // Binds a free port and closes the socket at once, so the address names a local port with
        // nothing listening on it and every connection routed there fails.
        val dead = ServerSocket(0).use { InetSocketAddress("127.0.0.1", it.localPort) }
        val original = ProxySelector.getDefault()
        ProxySelector.setDefault(object : ProxySelector() {
            // The flag is read on each select call, not once when the selector is built, so a
            // later down.set(false) lets the same services connect directly again.
            override fun select(uri: URI) = listOf(if (down.get()) Proxy(Proxy.Type.HTTP, dead) else Proxy.NO_PROXY)
            override fun connectFailed(uri: URI, sa: SocketAddress, ioe: IOException) {}
        })
        // The previous default comes back even if block throws; after this, only what took the
        // custom selector while block ran still follows down.
        return try { block() } finally { ProxySelector.setDefault(original) }
    }

    /** The login page sends the app to its login-complete URL with [code]. */
    private fun redirect(web: Activity, code: String) {
        val view = web.findViewById<WebView>(jp.tallevel.core.R.id.web_view)
        // Calls the client's override hook directly with the login-complete URL, as if the page
        // had navigated there, without loading any real page.
        shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, "mgrewebview://login_complete?code=$code")
    }

    /**
     * Searches the top-level fragments and, one level down, their child fragments; deeper nesting
     * is not searched, and null means nothing of type T was found.
     */
    private inline fun <reified T> FragmentActivity.shown(): T? =
        supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }.filterIsInstance<T>().firstOrNull()

    @Test
    fun webLoginShowsMaintenanceDialogAndRetrySnackbar() {
        val code = TestHost.login("regular")
        val web = TestHost.launch<WebLoginActivity>(WebLoginActivity.createIntent())
        TestHost.idle()
        // Maintenance is on only while the redirect is handled; the finally block turns it off
        // even if the wait fails, so the offline half starts against a normal server.
        state.maintenance = true
        try {
            redirect(web, code)
            TestHost.runUntil { web.shown<MaintenanceDialog>() != null }
        } finally {
            state.maintenance = false
        }

        // Logs out locally so the second WebLoginActivity starts unauthorized, as the first one
        // did.
        AccountManager.getInstance().onLogout()
        val down = AtomicBoolean(true)
        // Only the launch runs inside network, so the screen is built while requests go to the
        // dead port.
        val login = network(down) { TestHost.launch<WebLoginActivity>(WebLoginActivity.createIntent()) }
        TestHost.idle()
        // A fresh customer code, since the first code was already used.
        redirect(login, TestHost.newCustomer("regular"))
        TestHost.runUntil { login.findViewById<TextView>(MaterialR.id.snackbar_action) != null }
        // The network returns before the retry tap, so the retried login can get through and
        // MainActivity starts.
        down.set(false)
        login.findViewById<TextView>(MaterialR.id.snackbar_action).performClick()
        assertEquals(MainActivity::class.java.name, TestHost.awaitStarted().component!!.className)
    }

    @Test
    fun screensShowReLoginMaintenanceRestartAndSnackbar() {
        // Reading TestHost.server starts it; no account is logged in yet, so the profile screen
        // sends the user to ReLoginActivity.
        TestHost.server
        TestHost.launch<CustomProfileActivity>(CustomProfileActivity.createIntent(false))
        assertEquals(ReLoginActivity::class.java.name, TestHost.awaitStarted().component!!.className)

        // account is the server-side record for the logged-in customer, changed later to mark it
        // suspended.
        val account = TestHost.account(TestHost.login("regular"))
        state.maintenance = true
        val maintenance = try {
            TestHost.launch<CustomProfileActivity>(CustomProfileActivity.createIntent(false)).also { p ->
                TestHost.runUntil { p.shown<AlertDialogFragment>()?.dialog != null }
            }
        } finally {
            state.maintenance = false
        }
        val alert = maintenance.shown<AlertDialogFragment>()!!
        assertEquals("The server is under maintenance", (alert.dialog as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The maintenance alert cannot be dismissed with back or an outside tap.
        assertFalse(alert.isCancelable)

        val down = AtomicBoolean(true)
        val offline = network(down) { TestHost.launch<CustomProfileActivity>(CustomProfileActivity.createIntent(false)) }
        // Going offline shows a snackbar message instead of an alert dialog.
        TestHost.runUntil { offline.findViewById<TextView>(MaterialR.id.snackbar_text) != null }
        down.set(false)

        // Changed under the lock on state, the same lock held when the other tests read
        // state.accounts.
        synchronized(state) { account.suspended = true }
        val profile = TestHost.launch<CustomProfileActivity>(CustomProfileActivity.createIntent(false))
        TestHost.runUntil { profile.shown<AlertDialogFragment>()?.dialog != null }
        (profile.shown<AlertDialogFragment>()!!.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Confirming the suspension alert restarts the app at SplashActivity and clears the local
        // authorization.
        assertEquals(SplashActivity::class.java.name, TestHost.awaitStarted().component!!.className)
        assertFalse(AccountManager.isAuthorized())
    }
}
