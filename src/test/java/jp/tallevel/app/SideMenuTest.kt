/*
 * Robolectric tests for MainActivity's side menu: opening the drawer from the toolbar, the unread
 * count in the information row, closing with back, and the row list rebuilt on account and
 * settings events. Rows are read as the texts of the menu's child views, and waits go through
 * TestHost draw and run loops until the expected text or drawer state appears.
 */
package jp.tallevel.app

import android.view.KeyEvent
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.core.view.children
import jp.tallevel.app.event.AccountStatusChangeEvent
import jp.tallevel.app.event.FavoriteBrandChangeEvent
import jp.tallevel.app.event.RxFavoriteStoreSettingChangeEvent
import jp.tallevel.app.event.SideMenuSettingChangeEvent
import jp.tallevel.app.ui.MainActivity
import jp.tallevel.core.toolkit.rx.RxEventBus
import jp.tallevel.core.toolkit.rx.event.RequestRefreshUnreadCountEvent
import jp.tallevel.core.toolkit.sp.SharedPreferencesManager
import jp.tallevel.datamodel.AccountStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SideMenuTest {
    /**
     * Every child of the menu list is treated as a TextView; the row labels come back in display
     * order.
     */
    private fun rows(main: MainActivity) = main.bindingForTesting.navMenuItems.children.map { (it as TextView).text.toString() }.toList()

    @Test
    fun hamburgerOpensTheDrawerWithTheUnreadCountAndBackClosesIt() {
        val main = TestHost.startApp() as MainActivity
        val b = main.bindingForTesting
        // One publish time per information item on the server, used to work out the expected
        // unread counts.
        val informations = TestHost.server.state.informations.map { (it["published_at"] as Number).toLong() }
        val label = main.getString(jp.tallevel.core.R.string.side_menu_information)
        // The first ImageButton in the toolbar is taken as the drawer toggle.
        b.toolbar.children.filterIsInstance<ImageButton>().first().performClick()
        // With nothing read yet, every item counts as unread, so the label shows the full count.
        TestHost.drawUntil(main) { b.mainDrawer.isDrawerOpen(GravityCompat.START) && "$label (${informations.size})" in rows(main) }
        // A refresh request asks again from the time the information was last read.
        SharedPreferencesManager.getInstance().setInformationLastUpdatedAt(informations.min())
        RxEventBus.post(RequestRefreshUnreadCountEvent())
        // Only items published strictly after the stored time count; with times 100, 200 and 300
        // and the stored time 100, the label shows 2.
        TestHost.runUntil { "$label (${informations.count { it > informations.min() }})" in rows(main) }
        // Back is sent as a down and up pair, like a real key press.
        main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        TestHost.drawUntil(main) { !b.mainDrawer.isDrawerOpen(GravityCompat.START) }
        // Back closed the drawer and did not finish the activity.
        assertFalse(main.isFinishing)
    }

    @Test
    fun accountFavoriteAndSideMenuEventsRefreshTheRows() {
        val main = TestHost.startApp() as MainActivity
        val adapter = main.bindingForTesting.navMenuItems.adapter!!
        val prefs = SharedPreferencesManager.getInstance()
        // Four event types, each expected to rebuild the rows.
        val events = listOf(AccountStatusChangeEvent(AccountStatus.REGULAR), SideMenuSettingChangeEvent(), RxFavoriteStoreSettingChangeEvent(), FavoriteBrandChangeEvent())
        var loggedIn = false
        for (event in events) {
            val before = adapter.itemCount
            // The login flag alternates true, false, true, false, so each event adds the logout
            // row or removes it.
            loggedIn = !loggedIn
            prefs.loggedIn = loggedIn
            RxEventBus.post(event)
            TestHost.idle()
            // The logout row comes and goes with the login.
            assertEquals(event.javaClass.simpleName, before + if (loggedIn) 1 else -1, adapter.itemCount)
        }
    }
}
