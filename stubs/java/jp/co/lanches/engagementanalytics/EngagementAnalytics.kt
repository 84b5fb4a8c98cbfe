// Stands in for the vendor SDK: the engagement analytics library's entry point.
package jp.co.lanches.engagementanalytics

import android.content.Context
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

class EngagementAnalytics private constructor() {

    /** Receives the library's log lines. */
    interface Logger {
        fun log(message: String)
    }

    /** Who the measurements belong to. */
    data class UserInfo(val userCode: String?)

    companion object {
        private var logger: Logger? = null
        private var enableTrueTime = false

        fun setLogger(logger: Logger) {
            this.logger = logger
        }

        fun setEnableTrueTime(enable: Boolean) {
            enableTrueTime = enable
        }

        fun initialize(context: Context, xmlRes: Int, userInfo: UserInfo, debug: Boolean): EngagementAnalytics {
            logger?.log("initialize user=${userInfo.userCode} trueTime=$enableTrueTime")
            return EngagementAnalytics()
        }
    }
}

/** An analytics event. */
class Event(val category: String, val action: String)

/** A screen view; passed to fragments in their arguments. */
@Parcelize
data class ScreenView(val screenName: String) : Parcelable
