package jp.tallevel.app.ui

import android.os.Bundle
import jp.tallevel.api.kotlin.ApiReceiver
import jp.tallevel.core.presentation.kotlin.PresenterInterface
import jp.tallevel.core.presentation.kotlin.ViewInterface

/**
 * Groups the View and Presenter roles of the main screen.
 */
object MainContract {

    interface View : ViewInterface<View, Presenter> {
        /**
         * お知らせの未読件数をサイドメニューに表示する
         */
        fun setUnreadCount(unreadCount: String)
    }

    /**
     * The presenter is an ApiReceiver for the unread count request.
     */
    interface Presenter : PresenterInterface<View, Presenter>, ApiReceiver {
        /**
         * lastUpdatedAt (epoch millis) limits the count to newer information; null counts all.
         */
        fun getUnreadCount(lastUpdatedAt: Long?)

        fun getNotificationTimeStamp(): Long

        /**
         * True only for a timestamp newer than the last handled one, which it then stores.
         */
        fun hasNotification(timestamp: Long): Boolean

        fun saveNotificationRead(notificationId: Int)

        /**
         * 0 means no tab has been selected yet.
         */
        fun getSelectTab(): Int
        fun setSelectTab(id: Int)
        fun setDefaultSelectTab()
        fun saveState(outState: Bundle)
        fun restoreState(savedInstanceState: Bundle)
    }
}
