package jp.tallevel.app

import android.app.Activity
import android.content.Intent
import android.os.Looper
import jp.tallevel.apiserver.ApiServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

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
}
