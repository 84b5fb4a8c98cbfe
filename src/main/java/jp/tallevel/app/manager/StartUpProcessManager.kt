package jp.tallevel.app.manager

import io.reactivex.rxkotlin.subscribeBy

/**
 * The steps that run on the starting screen before the main screen.
 */
class StartUpProcessManager {
    interface StartUpProcessListener {
        fun onComplete()
    }

    /**
     * Loads the app configurations when none are kept yet, then completes whatever the result.
     */
    fun start(listener: StartUpProcessListener) {
        AppConfigurationsManager.maybe.subscribeBy(
            onSuccess = { listener.onComplete() },
            onComplete = { listener.onComplete() },
            onError = { listener.onComplete() }
        )
    }
}
