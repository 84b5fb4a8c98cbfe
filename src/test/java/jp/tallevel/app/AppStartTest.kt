/*
 * Starts the app from the launcher and checks the main screen it reaches: toolbar, closed drawer,
 * five tabs, saved version and install record. A second test places the device at a store and
 * expects the membership tab to open.
 */
package jp.tallevel.app

import android.Manifest
import android.location.Location
import android.location.LocationManager
import androidx.core.view.GravityCompat
import biz.zenrivan.shimamura.BuildConfig
import jp.tallevel.app.ui.MainActivity
import jp.tallevel.core.manager.ga.GAManager
import jp.tallevel.core.toolkit.sp.SharedPreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun launcherReachesMainActivityWithToolbarDrawerAndTabs() {
        // startApp is expected to end on MainActivity; the cast fails the test otherwise.
        val main = TestHost.startApp() as MainActivity
        TestHost.idle()
        val b = main.bindingForTesting
        assertNotNull(main.supportActionBar)
        assertNotNull(b.toolbar.navigationIcon)
        assertFalse(b.mainDrawer.isDrawerOpen(GravityCompat.START))
        assertEquals(5, b.bottomNavigation.menu.size())
        assertEquals(R.id.menu_contents, b.bottomNavigation.selectedItemId)
        val prefs = SharedPreferencesManager.getInstance()
        assertEquals(BuildConfig.VERSION_NAME, prefs.version)
        // The saved version must be this build's, and a migration version above zero must have
        // been stored.
        assertTrue(prefs.migrationVersion > 0)
        // Not authorized: MyApplication.onCreate sent the install event.
        val install = "event ${app.getString(R.string.ea_event_category_install)} ${app.getString(R.string.ea_event_action_install)}"
        assertTrue(install in GAManager.recorded)
    }

    @Test
    fun storeDetectedAtStartOpensTheMembershipTab() {
        val store = TestHost.server.state.stores.first()
        // Permissions are granted and GPS has a last known location at the store, so
        // SplashActivity, which tries GPS first, gets that location and asks for nearby stores.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val lm = app.getSystemService(LocationManager::class.java)
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = store["latitude"] as Double
            longitude = store["longitude"] as Double
        })
        val main = TestHost.startApp() as MainActivity
        // Detection reserves the membership URL in SplashActivity, so main selects that tab once
        // it opens.
        TestHost.runUntil { main.bindingForTesting.bottomNavigation.selectedItemId == R.id.menu_membership }
        // The detected store's id is recorded as a dimension, as a Long.
        assertTrue("dimension detected_store=${(store["id"] as Number).toLong()}" in GAManager.recorded)
    }
}
