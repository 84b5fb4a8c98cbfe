package jp.tallevel.app

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import androidx.test.platform.app.InstrumentationRegistry
import jp.tallevel.app.iteminventory.search.top.ItemInventorySearchTopActivity
import jp.tallevel.app.ui.MainActivity
import jp.tallevel.core.manager.UriPageMoveManager
import jp.tallevel.webview.ui.MGReWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeepLinksTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun link(host: Int, query: String = "") = Uri.parse("mgreapp://${app.getString(host)}$query")

    /** The VIEW intent a browser sends, resolved through the manifest. */
    private fun viewIntent(uri: Uri) = Intent(Intent.ACTION_VIEW, uri).addCategory(Intent.CATEGORY_BROWSABLE).let {
        // The !! fails if no activity in the manifest takes a browsable VIEW for this link.
        // setClassName then makes the intent explicit for the resolved entry activity.
        it.setClassName(app, app.packageManager.resolveActivity(it, 0)!!.activityInfo.name)
    }

    private fun tab(main: MainActivity) = main.bindingForTesting.bottomNavigation.selectedItemId

    /**
     * Returns openUri's result, which is whether some module took the link. It idles first, so any
     * tab change has happened before the caller checks.
     */
    private fun open(main: MainActivity, uri: Uri) = UriPageMoveManager.openUri(uri, main).also { TestHost.idle() }

    @Test
    fun viewIntentOpensTheFlyerTabInTheRunningAppAndAtColdStart() {
        // Cold start: the link waits for the main screen.
        var current: Activity = TestHost.launch(viewIntent(link(R.string.app_host_flyer)))
        // Launches each started intent that has a component until the current activity is
        // MainActivity on the flyer tab.
        TestHost.runUntil {
            // The system's permission screen (no component here) is not followed.
            TestHost.nextStarted()?.takeIf { it.component != null }?.let { current = TestHost.launch(it) }
            current is MainActivity && tab(current as MainActivity) == R.id.menu_flyer
        }
        val main = current as MainActivity
        open(main, link(jp.tallevel.core.R.string.contents1_host))
        assertEquals(R.id.menu_contents, tab(main))
        // Running app: the entry activity hands the link to the main screen (singleTask: a new intent).
        TestHost.launch<Activity>(viewIntent(link(R.string.app_host_flyer)))
        // When the app is running, the entry activity starts no screen of its own. It passes the
        // link on in an intent aimed at MainActivity.
        val handed = TestHost.nextStarted()!!
        assertEquals(MainActivity::class.java.name, handed.component!!.className)
        // Pause, onNewIntent, then resume is the order in which a running singleTask activity
        // receives a new intent.
        InstrumentationRegistry.getInstrumentation().run {
            callActivityOnPause(main)
            callActivityOnNewIntent(main, handed)
            callActivityOnResume(main)
        }
        TestHost.runUntil { tab(main) == R.id.menu_flyer }
    }

    @Test
    fun eachTabHostSelectsItsTabAndAnUnknownHostOpensNothing() {
        val main = TestHost.startApp() as MainActivity
        TestHost.idle()
        val hosts = listOf(
            R.string.app_host_flyer to R.id.menu_flyer,
            jp.tallevel.core.R.string.item_host to R.id.menu_online_store,
            jp.tallevel.core.R.string.contents2_host to R.id.menu_sns,
            jp.tallevel.core.R.string.membership_host to R.id.menu_membership,
            jp.tallevel.core.R.string.contents1_host to R.id.menu_contents,
        )
        for ((host, id) in hosts) {
            assertTrue(open(main, link(host)))
            // The host string is the assertion message, so a failure names the host that
            // misbehaved.
            assertEquals(app.getString(host), id, tab(main))
        }
        // No tab shows the brand module: its link leaves the tab as it is.
        assertTrue(open(main, link(jp.tallevel.core.R.string.brand_host)))
        // The tab is still the contents tab, because that is the last entry in the list.
        assertEquals(R.id.menu_contents, tab(main))
        // A web-view link without its url, and an unknown host, are taken by no module.
        while (TestHost.nextStarted() != null) Unit
        assertFalse(open(main, link(R.string.deeplink_webview_host)))
        assertFalse(open(main, Uri.parse("mgreapp://no_such_page")))
        assertEquals(R.id.menu_contents, tab(main))
        assertNull(TestHost.nextStarted())
    }

    @Test
    fun entryPlanShopListHostSelectsTheShopListTab() {
        // Set before the app starts, so the app runs with the entry plan's tabs.
        System.setProperty("mgre.plan.entry", "true")
        try {
            val main = TestHost.startApp() as MainActivity
            TestHost.idle()
            assertTrue(open(main, link(R.string.app_host_shop_list)))
            assertEquals(R.id.menu_shop_list, tab(main))
            // The entry plan has no membership tab.
            assertTrue(open(main, link(jp.tallevel.core.R.string.membership_host)))
            // The membership link is still taken (openUri returns true), yet the shop list tab
            // stays selected.
            assertEquals(R.id.menu_shop_list, tab(main))
        } finally {
            System.clearProperty("mgre.plan.entry")
        }
    }

    @Test
    fun webViewAndInventorySearchHostsOpenTheirScreens() {
        // Uses the first store's coordinates below as the device's last known location.
        val store = TestHost.server.state.stores.first()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val main = TestHost.startApp() as MainActivity
        TestHost.idle()
        val lm = app.getSystemService(LocationManager::class.java)
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = store["latitude"] as Double
            longitude = store["longitude"] as Double
        })
        TestHost.login("regular")

        assertTrue(open(main, link(R.string.deeplink_webview_host, "?url=https://store.example/page")))
        TestHost.nextStarted()!!.let {
            assertEquals(MGReWebViewActivity::class.java.name, it.component!!.className)
            // The page URL is passed through unchanged as the "url" extra.
            assertEquals("https://store.example/page", it.getStringExtra("url"))
        }
        // A page of another site is not opened in the app.
        assertFalse(open(main, link(R.string.deeplink_webview_host, "?url=https://other.example/page")))
        assertNull(TestHost.nextStarted())
        assertTrue(open(main, link(R.string.deeplink_inventory_search_host)))
        assertEquals(ItemInventorySearchTopActivity::class.java.name, TestHost.awaitStarted().component!!.className)
        assertTrue(open(main, link(R.string.app_host_inventory_search_result, "?barcode=1234567")))
        val result = TestHost.awaitStarted()
        assertEquals(MGReWebViewActivity::class.java.name, result.component!!.className)
        // For barcode 1234567, the URL is search_item_inventory_url with barCd=1234567 added. The
        // query is cleared before comparing the base URL.
        val url = Uri.parse(result.getStringExtra("url"))
        assertEquals(app.getString(R.string.search_item_inventory_url), url.buildUpon().clearQuery().build().toString())
        assertEquals("1234567", url.getQueryParameter("barCd"))
    }
}
