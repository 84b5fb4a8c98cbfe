// Stands in for the vendor SDK: the stamp card check-in notification.
package jp.tallevel.service

import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.core.R
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.datamodel.StampCardCheckInInfo

class StampCardLocalNotificationService private constructor() {

    /** Posts a notification inviting a check-in on the detected store's stamp card. */
    fun sendLocalNotification(info: StampCardCheckInInfo?) {
        info ?: return
        val context = MGReBaseApplication.appContext
        val manager = NotificationManagerCompat.from(context)
        val title = ResourceUtils.getString(R.string.stamp_card_notification_title)
        manager.createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_DEFAULT).setName(title).build()
        )
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentTitle(title)
            .setContentText(info.message)
            .setAutoCancel(true)
            .build()
        manager.notify(info.stampCardId.toInt(), notification)
    }

    companion object {
        private const val CHANNEL_ID = "stamp_card"
        private val instance = StampCardLocalNotificationService()

        fun getInstance(): StampCardLocalNotificationService = instance
    }
}
