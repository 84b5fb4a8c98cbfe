// Stands in for the vendor SDK: analytics; it logs what it is sent and keeps it in [GAManager.recorded].
package jp.tallevel.core.manager.ga

import android.content.Context
import android.util.Log
import jp.co.lanches.engagementanalytics.EngagementAnalytics
import jp.co.lanches.engagementanalytics.Event
import jp.co.lanches.engagementanalytics.ScreenView
import jp.tallevel.core.toolkit.sp.SharedPreferencesManager
import jp.tallevel.datamodel.Store

interface GAManagerInterface {
    fun trackingPage(screenView: ScreenView, faScreenName: String? = null)
    fun trackingEvent(event: Event, faAutoSend: Boolean)
    fun trackingFaEvent(contentType: String, itemId: String?, itemName: String?)
}

/** The analytics manager; an app subclass adds its own events through [record]. */
open class GAManager : GAManagerInterface {
    override fun trackingPage(screenView: ScreenView, faScreenName: String?) =
        record("screen_view ${screenView.screenName}" + (faScreenName?.let { " fa=$it" } ?: ""))

    override fun trackingEvent(event: Event, faAutoSend: Boolean) = record("event ${event.category} ${event.action}")

    override fun trackingFaEvent(contentType: String, itemId: String?, itemName: String?) =
        record("fa_event $contentType $itemId $itemName")

    companion object {
        /** Everything sent so far, oldest first, e.g. "screen_view top" or "login". */
        val recorded: MutableList<String> = mutableListOf()

        fun record(entry: String) {
            Log.d("Analytics", entry)
            recorded.add(entry)
        }
    }
}

/** Account events and custom dimensions. */
object AdvancedGAManager {
    fun setDimensionsIfNeeded() = GAManager.record("dimensions user=${SharedPreferencesManager.getInstance().userCode}")

    fun setCustomDimensionDetectedStore(store: Store) = GAManager.record("dimension detected_store=${store.id}")

    fun sendLoginEvent() = GAManager.record("login")

    fun sendNewUserEvent() = GAManager.record("new_user")

    fun sendPromotedEvent() = GAManager.record("promoted")
}

class FirebaseAnalyticsClient private constructor() {
    companion object {
        fun initialize(context: Context): FirebaseAnalyticsClient = FirebaseAnalyticsClient()
    }
}

object EngagementAnalyticsUtil {
    fun getUserInfo(): EngagementAnalytics.UserInfo = EngagementAnalytics.UserInfo(SharedPreferencesManager.getInstance().userCode)
}
