/*
 * Picks at most one start-up popup through two chained requests, both keyed by the device id kept
 * in SharedPreferences. The news request runs first. The information request starts only when the
 * news had no content or the receiver declined to show it. Each request runs on the IO scheduler
 * and answers on the main thread, and each path ends in either an onPopup call that returned true
 * or onPopupNone.
 */
package jp.tallevel.app.manager

import androidx.fragment.app.FragmentActivity
import io.reactivex.rxkotlin.subscribeBy
import jp.tallevel.api.di.kotlin.SchedulerProvider
import jp.tallevel.api.repository.ApiServiceFactory
import jp.tallevel.app.api.repository.PopupApi
import jp.tallevel.core.toolkit.sp.SharedPreferencesManager
import jp.tallevel.datamodel.Information
import jp.tallevel.datamodel.News

/**
 * The onPopup calls return false when they showed nothing.
 */
interface PopupReceiver {
    fun onPopup(news: News): Boolean
    fun onPopup(information: Information): Boolean
    fun onPopupNone()
}

object PopupManager {
    /**
     * Fetches this device's start-up popup: the news popup, else the information popup, else
     * none. Without a screen to show one on, nothing is fetched.
     */
    fun fetchPopup(receiver: PopupReceiver, activity: FragmentActivity?) {
        if (activity == null) {
            receiver.onPopupNone()
            return
        }
        val deviceId = SharedPreferencesManager.getInstance().deviceId
        val service = ApiServiceFactory.createServiceFor(PopupApi::class.java)
        service.getNews(deviceId)
            .observeOn(SchedulerProvider.mainThread())
            .subscribeOn(SchedulerProvider.io())
            .subscribeBy(onError = { receiver.onPopupNone() }) { newsResponse ->
                if (newsResponse.content?.let { receiver.onPopup(it) } == true) return@subscribeBy
                service.getInformation(deviceId)
                    .observeOn(SchedulerProvider.mainThread())
                    .subscribeOn(SchedulerProvider.io())
                    .subscribeBy(onError = { receiver.onPopupNone() }) { informationResponse ->
                        if (informationResponse.content?.let { receiver.onPopup(it) } != true) receiver.onPopupNone()
                    }
            }
    }
}
