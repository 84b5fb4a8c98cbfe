// Stands in for the vendor SDK: its loggers (android.util.Log).
package jp.tallevel.core.toolkit.log

import android.util.Log
import jp.co.lanches.engagementanalytics.EngagementAnalytics

object MGReLogger {
    private const val TAG = "MGRe"

    /** [message] is a format string when [args] are given. */
    fun d(message: String, vararg args: Any?) {
        Log.d(TAG, if (args.isEmpty()) message else String.format(message, *args))
    }

    fun i(message: String) {
        Log.i(TAG, message)
    }

    fun w(message: String) {
        Log.w(TAG, message)
    }

    fun w(throwable: Throwable) {
        Log.w(TAG, throwable)
    }
}

class EngagementAnalyticsLogger : EngagementAnalytics.Logger {
    override fun log(message: String) = MGReLogger.d(message)
}
