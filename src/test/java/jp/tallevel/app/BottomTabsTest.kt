/*
 * Checks the main screen's bottom tabs for both plans. The standard plan ends with the membership
 * tab; the entry plan, switched on by a system property, ends with a shop list web view that asks
 * for location. Each tab is tapped, then the fragment it shows, the URL it loads, the analytics
 * records and the toolbar's search item are checked.
 */
package jp.tallevel.app

import android.Manifest
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import jp.tallevel.app.ui.MainActivity
import jp.tallevel.app.webviewtab.CustomMGReWebViewFragment
import jp.tallevel.app.webviewtab.FlyerWebViewFragment
import jp.tallevel.core.manager.ga.GAManager
import jp.tallevel.membership.ui.MembershipFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BottomTabsTest {
    /**
     * Item ids are listed in menu order, so the comparisons below also check the tab order.
     */
    private fun tabIds(main: MainActivity) = main.bindingForTesting.bottomNavigation.menu.let { m -> (0 until m.size()).map { m.getItem(it).itemId } }

    /** Taps the tab, and returns the screen it shows. */
    private fun select(main: MainActivity, id: Int): Fragment? {
        // Clicks the tab's view, found by its item id, then idles so the fragment switch completes
        // before the selection and the current fragment are read.
        main.bindingForTesting.bottomNavigation.findViewById<android.view.View>(id).performClick()
        TestHost.idle()
        assertEquals(id, main.bindingForTesting.bottomNavigation.selectedItemId)
        return main.currentFragment
    }

    /**
     * Needs a fragment with a created view that holds R.id.web_view.
     */
    private fun loadedUrl(f: Fragment?) = shadowOf(f!!.requireView().findViewById<WebView>(R.id.web_view)).lastLoadedUrl

    private fun hasSearchItem(main: MainActivity) = main.bindingForTesting.toolbar.menu.findItem(R.id.toolbar_item_search) != null

    @Test
    fun standardPlanTabsShowTheirModulesScreens() {
        val main = TestHost.startApp() as MainActivity
        TestHost.idle()
        assertEquals(listOf(R.id.menu_contents, R.id.menu_flyer, R.id.menu_online_store, R.id.menu_sns, R.id.menu_membership), tabIds(main))
        // These tabs show a TextView holding the module's name, which is what is compared.
        val plain = mapOf(R.id.menu_contents to "HomeContentsModule", R.id.menu_online_store to "OnlineStoreItemModule", R.id.menu_sns to "SNSContentsModule")
        for ((id, name) in plain) {
            assertEquals(name, (select(main, id)!!.requireView() as TextView).text)
            assertTrue(hasSearchItem(main))
        }
        // Records from before the mark are ignored, so the flyer's screen view must come from this
        // tap.
        val mark = GAManager.recorded.size
        val flyer = select(main, R.id.menu_flyer)
        assertTrue(flyer is FlyerWebViewFragment)
        assertTrue("screen_view ${main.getString(R.string.ea_flyer_screen_name)}" in GAManager.recorded.drop(mark))
        assertEquals(main.getString(R.string.flyer_tab_url), loadedUrl(flyer))
        assertTrue(hasSearchItem(main))
        assertTrue(select(main, R.id.menu_membership) is MembershipFragment)
        assertTrue(hasSearchItem(main))
    }

    @Test
    fun entryPlanShowsTheShopListTabWhichAsksForLocation() {
        // The property must be set before startApp, and it is cleared in finally so later tests
        // start with the standard plan.
        System.setProperty("mgre.plan.entry", "true")
        try {
            val main = TestHost.startApp() as MainActivity
            TestHost.idle()
            assertEquals(listOf(R.id.menu_contents, R.id.menu_flyer, R.id.menu_online_store, R.id.menu_sns, R.id.menu_shop_list), tabIds(main))
            val shops = select(main, R.id.menu_shop_list)
            assertTrue(shops is CustomMGReWebViewFragment)
            assertEquals(main.getString(R.string.shop_list_tab_url), loadedUrl(shops))
            val asked = shadowOf(main).lastRequestedPermission
            // The shop list tab requests location itself; the request code and fine location are
            // checked as sent.
            assertEquals(12345, asked.requestCode)
            assertTrue(Manifest.permission.ACCESS_FINE_LOCATION in asked.requestedPermissions)
            // The shop list module has no toolbar menu of its own.
            assertNull(main.bindingForTesting.toolbar.menu.findItem(R.id.toolbar_item_search))
            assertNotNull(main.bindingForTesting.toolbar.menu.findItem(jp.tallevel.core.R.id.toolbar_item_cart))
        } finally {
            System.clearProperty("mgre.plan.entry")
        }
    }
}
