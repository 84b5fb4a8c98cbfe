/*
 * A Robolectric test of the notification service together with MainActivity. It checks which FCM
 * messages post a notification, what a tap on one opens, that the same tap is handled only once,
 * and that a repeated ID replaces the tap's payload.
 */
package jp.tallevel.app

import android.app.NotificationManager
import android.content.Intent
import androidx.test.platform.app.InstrumentationRegistry
import com.google.firebase.messaging.RemoteMessage
import jp.tallevel.app.service.MGReNotificationService
import jp.tallevel.app.ui.MainActivity
import jp.tallevel.core.toolkit.sp.SharedPreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {
    /**
     * Each call builds and creates a new service instance and hands it the message directly.
     */
    private fun receive(message: RemoteMessage) =
        Robolectric.buildService(MGReNotificationService::class.java).create().get().onMessageReceived(message)

    @Test
    fun tapOnPostedNotificationMarksItReadAndOpensItsScheme() {
        val main = TestHost.startApp() as MainActivity
        val nm = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))
        // A message with only a notification_id and none of the gcm.n display fields posts
        // nothing.
        receive(RemoteMessage.Builder("app@fcm").addData("notification_id", "6").build())
        assertNull(nm.getNotification(6))

        receive(RemoteMessage.Builder("app@fcm")
            .addData("gcm.n.e", "1").addData("gcm.n.title", "Sale").addData("gcm.n.body", "Flyer is out")
            .addData("notification_id", "7").addData("url_scheme", "mgreapp://flyer")
            .build())
        val notification = nm.getNotification(7)
        assertEquals("Flyer is out", shadowOf(notification).contentText)
        // savedIntent is the Intent wrapped by the notification's PendingIntent, the one a tap
        // would deliver.
        val tap = shadowOf(notification.contentIntent).savedIntent
        // A copy is taken before the first delivery, so the repeated delivery carries the same
        // extras even if the activity changes the original Intent.
        val again = Intent(tap)
        val instrumentation = InstrumentationRegistry.getInstrumentation()
        // The tap reaches the running MainActivity through onNewIntent instead of starting a new
        // one.
        instrumentation.callActivityOnNewIntent(main, tap)
        TestHost.idle()
        // ID 7 is now stored as read.
        assertEquals(setOf("7"), SharedPreferencesManager.getInstance().readNotifications)
        val nav = main.bindingForTesting.bottomNavigation
        assertEquals(R.id.menu_flyer, nav.selectedItemId)

        // The same tap delivered twice is handled once.
        nav.selectedItemId = R.id.menu_contents
        instrumentation.callActivityOnNewIntent(main, again)
        TestHost.idle()
        assertEquals(R.id.menu_contents, nav.selectedItemId)
        // A second message under the same id, while one is still posted: its tap carries the new body.
        receive(RemoteMessage.Builder("app@fcm")
            .addData("gcm.n.e", "1").addData("gcm.n.body", "Sale extended").addData("notification_id", "7").build())
        // The body travels in the "Notification" extra of the tap intent, and the second post
        // under ID 7 replaced the first one's extra.
        assertEquals("Sale extended", shadowOf(nm.getNotification(7).contentIntent).savedIntent.getStringExtra("Notification"))
    }
}
