package jp.tallevel.app

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): Robolectric is the host. It starts the server stand-in, starts the
 * launcher activity from its launcher intent, follows every activity the app starts until
 * MainActivity is in front, prints the screen and draws it to target/start-app.png.
 * -Duri=<deep link> then sends that VIEW intent to the app and shows the screen it opens;
 * -Dmgre.plan.entry=true|false picks the plan type.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    private val running = mutableMapOf<String, ActivityController<out Activity>>()
    private lateinit var front: Activity

    @Test
    fun start() {
        TestHost.server
        val app = RuntimeEnvironment.getApplication()
        deliver(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        follow { front.javaClass.simpleName == "MainActivity" }
        show("start-app")
        System.getProperty("uri")?.let { uri ->
            deliver(Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(app.packageName))
            follow(3_000) { false }
            show("start-app-deeplink")
        }
    }

    /** Starts the intent's activity, or hands it to the running instance (singleTask). */
    @Suppress("UNCHECKED_CAST")
    private fun deliver(intent: Intent) {
        val name = intent.component?.className
            ?: RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)?.activityInfo?.name
            ?: return println("-- leaves the app: $intent")
        val controller = running[name]?.takeUnless { it.get().isFinishing || it.get().isDestroyed }
        if (controller != null) {
            controller.newIntent(intent).resume()
        } else {
            running[name] = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup()
        }
        front = running.getValue(name).get()
    }

    /** Lets the main looper run until [done], starting each activity the app asks for. */
    private fun follow(timeoutMs: Long = 15_000, done: () -> Boolean) {
        try {
            TestHost.runUntil(timeoutMs) {
                TestHost.nextStarted()?.let { deliver(it) }
                done()
            }
        } catch (e: IllegalStateException) {
            // Timed out: what is in front now is shown.
        }
    }

    private fun show(name: String) {
        println("== activity in front: ${front.javaClass.name}")
        (front as? AppCompatActivity)?.supportActionBar?.let { println("toolbar title: \"${it.title ?: ""}\"") }
        val root = front.window.decorView
        TestHost.findAll(root).filterIsInstance<BottomNavigationView>().firstOrNull()?.let { nav ->
            val items = (0 until nav.menu.size()).map { nav.menu.getItem(it) }
            println("bottom tabs: " + items.joinToString { if (it.itemId == nav.selectedItemId) "[${it.title}]" else "${it.title}" })
        }
        println("visible texts: " + TestHost.findAll(root).filterIsInstance<TextView>()
            .filter { it.isShown && it.text.isNotBlank() }.joinToString(" | ") { it.text })
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/$name.png").apply { parentFile.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen drawn to ${file.absolutePath}")
    }
}
