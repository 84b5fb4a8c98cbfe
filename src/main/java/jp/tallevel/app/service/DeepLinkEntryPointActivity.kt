/*
 * An entry activity that hands an incoming link on and finishes at once. When the splash has
 * already finished, the link goes straight to MainActivity as the intent data. Otherwise it is
 * queued as an OpenLinkTask for the first main-screen start-up, and the starting screen is
 * launched.
 */
package jp.tallevel.app.service

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import jp.tallevel.app.MyApplication
import jp.tallevel.app.eventtask.MGReEventTaskManager
import jp.tallevel.app.eventtask.event.MGReEventCase
import jp.tallevel.app.eventtask.event.firstMainScreenStartup
import jp.tallevel.app.eventtask.task.MGReEventTask
import jp.tallevel.app.ui.MainActivity
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.core.ui.navigation.NavigationDeepLinkListener

/**
 * Receives the app-scheme links. A running app opens the link on its main screen; otherwise the
 * app starts from the starting screen and the link opens once the main screen is up.
 */
class DeepLinkEntryPointActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val uri = intent.data
        if (MyApplication.getInstance().isSplashDone) {
            startActivity(MainActivity.createIntent().setData(uri))
        } else {
            if (uri != null) {
                // A launch without a link queues nothing and only starts the app.
                MGReEventTaskManager.enqueue(MGReEventCase.firstMainScreenStartup, OpenLinkTask(uri))
            }
            startActivity(MGReBaseApplication.getInstance().activityLocator.startingActivityIntent)
        }
        finish()
    }

    private class OpenLinkTask(val uri: Uri) : MGReEventTask {
        override fun isLiveOnAccountStatusChanged(): Boolean = true

        /**
         * Opens the link only when the given context is a NavigationDeepLinkListener and ignores
         * it otherwise; in both cases the task returns false.
         */
        override fun execute(context: Context, extra: MGReEventTask.Extra?): Boolean {
            (context as? NavigationDeepLinkListener)?.callDeepLink(uri)
            return false
        }
    }

    companion object {
        fun createIntent(): Intent = Intent(MGReBaseApplication.getAppContext(), DeepLinkEntryPointActivity::class.java)
    }
}
