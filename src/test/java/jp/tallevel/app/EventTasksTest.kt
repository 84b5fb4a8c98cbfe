package jp.tallevel.app

import android.content.Intent
import android.net.Uri
import jp.tallevel.app.event.AccountStatusChangeEvent
import jp.tallevel.app.eventtask.MGReEventTaskManager
import jp.tallevel.app.eventtask.event.MGReEventCase
import jp.tallevel.app.eventtask.event.getFavoriteStorePostEvent
import jp.tallevel.app.eventtask.task.MGReTaskFavoriteStoreExtra
import jp.tallevel.app.ui.MainActivity
import jp.tallevel.app.web.login.WebLoginActivity
import jp.tallevel.core.toolkit.rx.RxEventBus
import jp.tallevel.datamodel.AccountStatus
import jp.tallevel.store.ui.detail.kotlin.StoreDetailActivity
import jp.tallevel.webview.ui.MGReWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EventTasksTest {
    private val ecUrl = "https://ec.store.example/cart"
    private val customerUrl = "https://customer.store.example/member/back_orders"

    /** Starts MainActivity from [intent]; gives it with the web pages its start-up opened. */
    private fun startMain(intent: Intent): Pair<MainActivity, List<String?>> {
        val main = TestHost.launch<MainActivity>(intent)
        TestHost.idle()
        val pages = generateSequence { TestHost.nextStarted() }
            .filter { it.component?.className == MGReWebViewActivity::class.java.name }.map { it.getStringExtra("url") }.toList()
        return main to pages
    }

    @Test
    fun firstMainStartAfterLoginOpensTheEcPageOnTheOnlineStoreTabOnce() {
        TestHost.server
        // A shop page asks for login and names the page to come back to.
        val shopPage = TestHost.launch<MGReWebViewActivity>(MGReWebViewActivity.createIntent(Uri.parse(ecUrl)))
        AccountSteps.navigate(shopPage, "mgrewebview://login?url=" + Uri.encode(ecUrl))
        val mainIntent = AccountSteps.webLogin(TestHost.newCustomer("regular"), AccountSteps.next()!!)
        assertNull(mainIntent.data)

        val (main, pages) = startMain(mainIntent)
        assertEquals(listOf(ecUrl), pages)
        assertEquals(R.id.menu_online_store, main.bindingForTesting.bottomNavigation.selectedItemId)
        // Run once: the next main start opens nothing.
        assertEquals(emptyList<String?>(), startMain(mainIntent).second)
    }

    @Test
    fun reCreatedSessionOpensTheCustomerPageOnMembershipAndOutlivesAStatusChangeThatDropsLoginTasks() {
        val code = TestHost.newCustomer("regular")
        AccountSteps.webLogin(code, WebLoginActivity.createIntent(nextLoadUrl = ecUrl))
        val mainIntent = AccountSteps.webLogin(code, WebLoginActivity.createIntent(nextLoadUrl = customerUrl))
        // An account status change, as a saved web login posts it, drops the queued login task only.
        RxEventBus.post(AccountStatusChangeEvent(AccountStatus.REGULAR))

        val (main, pages) = startMain(mainIntent)
        assertEquals(listOf(customerUrl), pages)
        assertEquals(R.id.menu_membership, main.bindingForTesting.bottomNavigation.selectedItemId)
    }

    /**
     * The stand-in store detail screen has no favorite action: the case is fired as the SDK does
     * after a favorite-store post, with the tenant part of the server's answer.
     */
    @Test
    fun favoriteStorePostShowsGrantedPointsOnStoreDetailEachTime() {
        val store = TestHost.launch<StoreDetailActivity>(StoreDetailActivity.createIntent(101))
        fun post(point: Int): Int {
            val answer = mapOf("grant_point" to mapOf("action_type" to "follow_store", "point" to point))
            MGReEventTaskManager.fire(MGReEventCase.getFavoriteStorePostEvent(), store,
                MGReTaskFavoriteStoreExtra(MGReTaskFavoriteStoreExtra.StoreFavorite(answer)))
            return TestHost.findAll(store.window.decorView).count { it.id == R.id.wakuwaku_animation_view }.also { TestHost.idle(4_000) }
        }
        assertEquals(1, post(5))
        assertEquals(0, post(0))
        assertEquals(1, post(5))
    }
}
