package jp.tallevel.app.manager

import biz.zenrivan.shimamura.BuildConfig
import io.reactivex.Completable
import io.reactivex.rxkotlin.subscribeBy
import jp.tallevel.api.di.kotlin.SchedulerProvider
import jp.tallevel.api.repository.ApiServiceFactory
import jp.tallevel.app.api.repository.ForceUpdateApi
import jp.tallevel.datamodel.ForceUpdate

interface ForceUpdateReceiver {
    fun onForceUpdate(forceUpdate: ForceUpdate)
    fun onNoForceUpdate()
}

object ForceUpdateManager {
    /** Completes once the last check has been answered (at once when none ran), on its IO thread. */
    var answered: Completable = Completable.complete()
        private set

    /**
     * Asks the server whether this app version is too old. Only its answer with update details
     * leads to onForceUpdate; no answer (or a failed request) means no update.
     */
    fun check(receiver: ForceUpdateReceiver) {
        val answer = ApiServiceFactory.createServiceFor(ForceUpdateApi::class.java).check(BuildConfig.VERSION_NAME)
            .subscribeOn(SchedulerProvider.io())
            .cache()
        answered = answer.ignoreElement().onErrorComplete()
        answer.observeOn(SchedulerProvider.mainThread()).subscribeBy(
            onSuccess = { response -> response.content?.let { receiver.onForceUpdate(it) } ?: receiver.onNoForceUpdate() },
            onError = { receiver.onNoForceUpdate() }
        )
    }
}
