/*
 * Tests that check-in points are granted from three triggers: a store detected at start-up, an
 * InStoreDetectedEvent posted on the bus, and a second selection of the Membership tab. Grants are
 * read from the test server's state and filtered to the account's check_in_store entries. Each
 * test asserts exactly one grant whose key names the expected store id. Before each test,
 * freshProcess resets flags held by process-wide singletons, because tests share one process.
 */
package jp.tallevel.app

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.widget.TextView
import jp.tallevel.app.bottomtabs.CustomMembershipModule
import jp.tallevel.app.datamodel.WakuwakuContent
import jp.tallevel.app.event.InStoreDetectedEvent
import jp.tallevel.app.manager.SynchronizeApiManager
import jp.tallevel.app.sp.wakuwakuPointResponse
import jp.tallevel.app.ui.MainActivity
import jp.tallevel.app.wakuwakupoint.WakuwakuPointManager
import jp.tallevel.core.toolkit.rx.RxEventBus
import jp.tallevel.core.toolkit.sp.SharedPreferencesManager
import jp.tallevel.datamodel.Store
import jp.tallevel.datamodel.utils.InStoreDataModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CheckInPointsTest {
    /**
     * A getter, so each use fetches the instance current at that moment.
     */
    private val prefs get() = SharedPreferencesManager.getInstance()

    /** A request an earlier test left unanswered must not hold this process's managers. */
    @Before
    fun freshProcess() {
        TestHost.server
        // A loading flag left true by an earlier test would block this test's request, so both
        // flags are cleared here.
        WakuwakuPointManager.getInstance().loading = false
        SynchronizeApiManager.loading = false
        // The Membership tab's first selection in a process does not check in.
        CustomMembershipModule::class.java.getDeclaredField("isInitialize").apply { isAccessible = true }.setBoolean(null, false)
    }

    /** The device stands at [lat], [lng] with location on and permitted. */
    private fun locateAt(lat: Double, lng: Double) {
        val app = RuntimeEnvironment.getApplication()
        // Grants the location permission, enables the GPS provider and delivers one fix, so the
        // app can find a nearby store.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val lm = app.getSystemService(LocationManager::class.java)
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(lm).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lng })
    }

    /**
     * Locks the server state while reading it, because requests may add grants at the same time.
     * filter returns a new list, so the caller never holds the live one. Keys have the form
     * "<accountId>/check_in_store/<storeId>/…".
     */
    private fun granted(account: jp.tallevel.apiserver.ServerState.Account) =
        synchronized(TestHost.server.state) { TestHost.server.state.granted.filter { it.startsWith("${account.id}/check_in_store/") } }

    @Test
    fun storeDetectedAtStartGrantsCheckInPoints() {
        val account = TestHost.account(TestHost.login("regular"))
        locateAt(35.9065, 139.6238)
        TestHost.startApp()
        TestHost.runUntil { granted(account).isNotEmpty() }
        // single() also fails when more than one grant was made, so a doubled check-in breaks the
        // test. The test expects store 101 for this location.
        assertTrue(granted(account).single().startsWith("${account.id}/check_in_store/101/"))
    }

    @Test
    fun inStoreEventGrantsPointsShownOnNextResume() {
        val account = TestHost.account(TestHost.login("regular"))
        val main = Robolectric.buildActivity(MainActivity::class.java, MainActivity.createIntent()).setup()
        // The event is posted only after the synchronize call has finished.
        TestHost.runUntil { !SynchronizeApiManager.loading }
        // The event names store 102 directly, so no device location is needed.
        val model = InStoreDataModel(Store(102, "0102", "Urawa", 35.8617, 139.6455), InStoreDataModel.Location(35.8617, 139.6455), null)
        RxEventBus.post(InStoreDetectedEvent(true, model))
        // A CHECK_IN_STORE points response saved in preferences shows that the grant has been
        // handled.
        TestHost.runUntil { prefs.wakuwakuPointResponse?.wakuwakuPoint?.actionType == WakuwakuContent.ActionType.CHECK_IN_STORE }
        // The points animation appears on resume, so the activity is paused and resumed before the
        // check.
        main.pause().resume()
        assertEquals("10ポイント獲得しました", main.get().findViewById<TextView>(R.id.wakuwaku_animation_view).text)
        assertTrue(granted(account).single().startsWith("${account.id}/check_in_store/102/"))
    }

    @Test
    fun membershipTabReselectChecksInAtNearestStore() {
        val account = TestHost.account(TestHost.login("regular"))
        locateAt(35.9252, 139.4859)
        val main = Robolectric.buildActivity(MainActivity::class.java, MainActivity.createIntent()).setup().get()
        // Lets start-up finish before the first tab selection.
        TestHost.idle()
        val nav = main.bindingForTesting.bottomNavigation
        // The first selection in a process does not check in. The second selection below is the
        // one that triggers the check-in.
        nav.selectedItemId = jp.tallevel.core.R.id.menu_membership
        TestHost.idle()
        nav.selectedItemId = jp.tallevel.core.R.id.menu_membership
        // The animation view appearing marks the end of the check-in. The test expects store 103
        // for this location.
        TestHost.runUntil { main.findViewById<TextView>(R.id.wakuwaku_animation_view) != null }
        assertTrue(granted(account).single().startsWith("${account.id}/check_in_store/103/"))
    }
}
