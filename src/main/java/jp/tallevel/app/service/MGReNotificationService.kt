/*
 * Receives push messages and push-token changes. Messages that carry a notification payload become
 * system notifications that open MainActivity. The tap intent carries the message body, an id, the
 * message's url_scheme and a timestamp, plus a marker that hasMGRePushInIntent checks so the
 * activity can tell these launches apart. A new token is stored in shared preferences and the
 * device is then registered again.
 */
package jp.tallevel.app.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import jp.tallevel.app.R
import jp.tallevel.app.manager.DeviceRegisterManager
import jp.tallevel.app.ui.MainActivity
import jp.tallevel.core.toolkit.sp.SharedPreferencesManager

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MGReNotificationService : FirebaseMessagingService() {

    private var TAG = MGReNotificationService::class.simpleName

    /**
     * Messages carrying only data are logged and never shown; a notification is posted only when
     * the message has a notification payload.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(TAG, "FROM : " + remoteMessage.from)

        if (remoteMessage.data.isNotEmpty()) {
            Log.d(TAG, "Message data : " + remoteMessage.data)
        }

        if (remoteMessage.notification != null) {
            Log.d(TAG, "Message body : " + remoteMessage.notification?.body)
            sendNotification(remoteMessage.notification, remoteMessage.data)
        }
    }

    /**
     * Keeps the new push token and registers the device with it.
     */
    override fun onNewToken(token: String) {
        // Stored before register() is called, so the new token is already in preferences when
        // registration runs.
        SharedPreferencesManager.getInstance().deviceToken = token
        DeviceRegisterManager.register()
    }

    /**
     * In the fallback id, the remainder modulo Int.MAX_VALUE is always below it, so toInt() never
     * wraps to a negative value.
     */
    private fun sendNotification(notification: RemoteMessage.Notification?, data: Map<String, String>) {
        // The message's notification_id, else one of its own, so each message keeps its own
        // notification and tap intent.
        val notificationId = data["notification_id"]?.toIntOrNull() ?: (System.currentTimeMillis() % Int.MAX_VALUE).toInt()
        val intent = Intent(this, MainActivity::class.java)
        // If MainActivity is already in the task, the activities above it are closed, and the
        // intent is delivered to that instance rather than stacked on top.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("Notification", notification?.body)
        // This marker is what hasMGRePushInIntent checks later.
        intent.putExtra(KEY_MGRE_PUSH, true)
        // The same id is used as the PendingIntent request code and as the notify id below, which
        // ties the tap intent to this one notification.
        intent.putExtra("KeyNotificationId", notificationId)
        intent.putExtra("KeyNotificationUrlscheme", data["url_scheme"])
        // The time the notification was posted, not when it was tapped.
        intent.putExtra("KeyNotificationTimestamp", System.currentTimeMillis())
        // FLAG_ONE_SHOT lets this PendingIntent be sent once only; FLAG_UPDATE_CURRENT puts this
        // message's extras into a still-pending one with the same notification id.
        val pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        // On Android O and later, sound, priority and lockscreen visibility come from the channel;
        // the builder's settings here apply to earlier versions.
        val notificationBuilder = NotificationCompat.Builder(this, resources.getString(R.string.notification_channel_id))
            .setSmallIcon(R.drawable.ic_notification)
            .setColor(ContextCompat.getColor(this, R.color.colorPrimary))
            .setContentTitle(notification?.title)
            .setContentText(notification?.body)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setDefaults(Notification.DEFAULT_ALL)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setContentIntent(pendingIntent)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Runs on every notification. Creating a channel whose id already exists does not change
        // its importance, so users' changes to the channel are kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_HIGH
            val notificationChannel = NotificationChannel(resources.getString(R.string.notification_channel_id), resources.getString(R.string.notification_channel_name), importance)
            notificationChannel.description = resources.getString(R.string.notification_channel_description)
            notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            notificationChannel.setShowBadge(true)
            notificationManager.createNotificationChannel(notificationChannel)
        }

        // Posting with an id that is already shown replaces that notification instead of adding a
        // second one.
        notificationManager.notify(notificationId, notificationBuilder.build())
    }

    companion object {
        /**
         * Private, so the flag can only be read through hasMGRePushInIntent.
         */
        private const val KEY_MGRE_PUSH = "KeyMGRePush"

        /**
         * True for the tap intent of a notification posted here.
         */
        fun hasMGRePushInIntent(intent: Intent): Boolean = intent.getBooleanExtra(KEY_MGRE_PUSH, false)
    }
}
