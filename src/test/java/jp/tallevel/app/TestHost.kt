package jp.tallevel.app

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import jp.tallevel.apiserver.ApiServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.UUID

/**
 * The host's part in tests: the server stand-in (started once per JVM, before any API service is
 * created), the main looper run in virtual time, and activities started as Android would start
 * them.
 */
object TestHost {
    val server: ApiServer by lazy { ApiServer.start() }

    /** Runs the main looper until [done] holds; the short real pauses let the app's IO threads answer. */
    fun runUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
    }

    /** Runs the looper and draws the screen as the display would, so animations (the drawer's slide) settle. */
    fun drawUntil(activity: Activity, done: () -> Boolean) = runUntil {
        activity.window.decorView.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))
        done()
    }

    /** [view] and every view below it. */
    fun findAll(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { findAll(g.getChildAt(it)) } } ?: emptyList())

    fun idle(ms: Long = 1_000) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The intent of the next activity the app asked to start, or null. */
    fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /** Starts [intent]'s activity and brings it to resumed, as the system would. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> launch(intent: Intent): T =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()

    /** Starts the app from its launcher intent and follows its start until MainActivity is up. */
    fun startApp(): Activity {
        server
        val app = RuntimeEnvironment.getApplication()
        var current: Activity = launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        runUntil {
            nextStarted()?.let { current = launch(it) }
            current.javaClass.simpleName == "MainActivity"
        }
        return current
    }

    /** Waits for the next activity the app asks to start. */
    fun awaitStarted(): Intent {
        var started: Intent? = null
        runUntil { nextStarted()?.also { started = it } != null }
        return started!!
    }

    /** A fresh customer of [status] whose EC cart holds [cartItems]; returns the code its login page issues. */
    fun newCustomer(status: String, cartItems: Int = 0): String {
        val code = "code-" + UUID.randomUUID()
        synchronized(server.state) {
            server.state.customers[code] = mapOf("customer_code" to "C-$code", "status" to status)
            server.state.carts["C-$code"] = cartItems
        }
        return code
    }

    /** Logs a fresh customer in as the login page and CustomLoginApi would and stores the account; returns its code. */
    fun login(status: String, cartItems: Int = 0): String {
        val code = newCustomer(status, cartItems)
        val login = jp.tallevel.api.repository.ApiServiceFactory
            .createServiceFor(jp.tallevel.app.api.repository.CustomLoginApi::class.java)
            .login(jp.tallevel.app.api.repository.CustomLoginApi.LoginParameters(code)).blockingGet().content!!
        jp.tallevel.core.manager.AccountManager.getInstance().saveAccount(login.authorization, login.account, login.appConfigurations)
        jp.tallevel.core.toolkit.sp.SharedPreferencesManager.getInstance().loggedIn = true
        return code
    }

    /** The server's account of the customer whose login [code] is (see [newCustomer]). */
    fun account(code: String): jp.tallevel.apiserver.ServerState.Account =
        synchronized(server.state) { server.state.accounts.first { it.customerCode == "C-$code" } }
}
