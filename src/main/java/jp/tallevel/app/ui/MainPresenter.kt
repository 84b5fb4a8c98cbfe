/*
 * Backs the main screen with three kinds of work. It fetches the unread information count from
 * InformationApi, keeps notification records through SharedPreferencesManager, and holds the
 * selected tab id in memory and in the saved instance state. Requests run on the injected IO
 * scheduler and deliver on the main-thread one, and the count reaches the view as a string.
 */
package jp.tallevel.app.ui

import android.os.Bundle
import jp.tallevel.api.di.kotlin.SchedulerProvider
import jp.tallevel.api.di.kotlin.SchedulerProviderInterface
import jp.tallevel.api.handler.kotlin.ApiResponseSingleContentSimpleObserver
import jp.tallevel.api.repository.ApiServiceFactory
import jp.tallevel.api.response.kotlin.ApiResponse
import jp.tallevel.app.R
import jp.tallevel.app.api.repository.InformationApi
import jp.tallevel.app.datamodel.UnreadCount
import jp.tallevel.app.event.InformationReadEvent
import jp.tallevel.core.toolkit.rx.RxEventBus
import jp.tallevel.core.toolkit.sp.SharedPreferencesManager

class MainPresenter(
    override val view: MainContract.View,
    private val service: InformationApi = ApiServiceFactory.createServiceFor(InformationApi::class.java),
    private val schedulers: SchedulerProviderInterface = SchedulerProvider,
    private val prefs: SharedPreferencesManager = SharedPreferencesManager.getInstance()
) : MainContract.Presenter {

    override var loading = false

    /**
     * Starts at 0, and restoreState sets it back to 0 when the bundle has no saved value.
     */
    private var selectTab = 0

    override fun getUnreadCount(lastUpdatedAt: Long?) {
        // A refresh requested while one is running is dropped.
        if (loading) return
        service.unreadCount(lastUpdatedAt)
            .observeOn(schedulers.mainThread())
            .subscribeOn(schedulers.io())
            .subscribe(object : ApiResponseSingleContentSimpleObserver<UnreadCount, ApiResponse<UnreadCount>>(this) {
                override fun onRequestSuccess(content: UnreadCount) {
                    view.setUnreadCount(content.count.toString())
                }
            })
    }

    override fun getNotificationTimeStamp(): Long = prefs.getNotificationTimeStamp()

    override fun hasNotification(timestamp: Long): Boolean {
        // -1 marks an intent without a timestamp; an older or equal one was handled already.
        if (timestamp == -1L || timestamp <= getNotificationTimeStamp()) return false
        // Example: with 1000 stored, 1500 returns true and stores 1500; after that, 1500 again
        // returns false.
        prefs.setNotificationTimeStamp(timestamp)
        return true
    }

    override fun saveNotificationRead(notificationId: Int) {
        prefs.saveNotificationRead(notificationId)
        // The side menu's unread count is refreshed through MainActivity's subscription.
        RxEventBus.post(InformationReadEvent())
    }

    override fun getSelectTab(): Int = selectTab

    override fun setSelectTab(id: Int) {
        selectTab = id
    }

    override fun setDefaultSelectTab() {
        selectTab = R.id.menu_contents
    }

    override fun saveState(outState: Bundle) {
        outState.putInt(KEY_SELECT_TAB, selectTab)
    }

    override fun restoreState(savedInstanceState: Bundle) {
        selectTab = savedInstanceState.getInt(KEY_SELECT_TAB, 0)
    }

    companion object {
        private const val KEY_SELECT_TAB = "key_select_tab"
    }
}
