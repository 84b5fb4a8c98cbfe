/*
 * Robolectric tests of the synchronization that runs when MainActivity returns to the foreground.
 * Each test stops the activity after its first synchronization ends, changes the server's state,
 * and restarts the activity so that the next synchronization meets the change. One test removes
 * the account's boot_app grants, so the points are granted again and the count rises by one while
 * the wakuwaku animation view appears. The other suspends the account and checks that a
 * non-cancelable dialog appears whose OK logs out and starts SplashActivity.
 */
package jp.tallevel.app

import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import jp.tallevel.app.manager.SynchronizeApiManager
import jp.tallevel.app.ui.MainActivity
import jp.tallevel.app.ui.splash.SplashActivity
import jp.tallevel.core.manager.AccountManager
import jp.tallevel.core.toolkit.widget.AlertDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SynchronizeTest {
    private val state get() = TestHost.server.state

    /** A request an earlier test left unanswered must not hold this process's synchronization. */
    @Before
    fun freshProcess() {
        // Touching server makes sure the test server is started before any API service is created.
        TestHost.server
        SynchronizeApiManager.loading = false
    }

    @Test
    fun returnToForegroundGrantsTheDaysPointsAndShowsThem() {
        val account = TestHost.account(TestHost.login("regular"))
        val main = Robolectric.buildActivity(MainActivity::class.java, MainActivity.createIntent()).setup()
        // Waits for the first synchronization to end, so that only the one after the restart meets
        // the changes below.
        TestHost.runUntil { !SynchronizeApiManager.loading }
        main.pause().stop()
        // The next day: the boot points of the account's login are not granted yet.
        synchronized(state) { state.granted.removeIf { it.startsWith("${account.id}/boot_app/") } }
        val before = account.point
        main.restart().start().resume()
        TestHost.runUntil { main.get().findViewById<TextView>(R.id.wakuwaku_animation_view) != null }
        // The synchronization after the restart granted exactly one point.
        assertEquals(before + 1, account.point)
    }

    @Test
    fun accountErrorShowsRestartDialogWhoseOkLogsOut() {
        val account = TestHost.account(TestHost.login("regular"))
        val main = Robolectric.buildActivity(MainActivity::class.java, MainActivity.createIntent()).setup()
        TestHost.runUntil { !SynchronizeApiManager.loading }
        main.pause().stop()
        synchronized(state) { account.suspended = true }
        main.restart().start().resume()
        lateinit var dialog: AlertDialogFragment
        TestHost.runUntil {
            // Captures the first AlertDialogFragment as soon as it has been added.
            main.get().supportFragmentManager.fragments.filterIsInstance<AlertDialogFragment>().firstOrNull()?.also { dialog = it } != null
        }
        // Idles so the fragment has created its dialog before it is read.
        TestHost.idle()
        assertFalse(dialog.isCancelable)
        val shown = dialog.dialog as AlertDialog
        assertEquals("The account is not available", shown.findViewById<TextView>(android.R.id.message)!!.text.toString())
        shown.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestHost.idle()
        assertFalse(AccountManager.isAuthorized())
        // The OK button also asked to start SplashActivity, and MainActivity is finishing.
        assertEquals(SplashActivity::class.java.name, TestHost.nextStarted()!!.component!!.className)
        assertTrue(main.get().isFinishing)
    }
}
