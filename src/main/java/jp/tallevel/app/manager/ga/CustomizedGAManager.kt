/*
 * Extends GAManager with two fluent setters, which keep an EngagementAnalytics and a
 * FirebaseAnalyticsClient, and with an install event built from string resources. Both fields
 * start null and only the setters assign them; no code in this class reads them.
 */
package jp.tallevel.app.manager.ga

import jp.co.lanches.engagementanalytics.EngagementAnalytics
import jp.co.lanches.engagementanalytics.Event
import jp.tallevel.app.R
import jp.tallevel.core.manager.ga.FirebaseAnalyticsClient
import jp.tallevel.core.manager.ga.GAManager
import jp.tallevel.core.toolkit.str.ResourceUtils

/**
 * The app's analytics manager: the SDK's measurement plus the app's own events.
 */
class CustomizedGAManager : GAManager() {
    private var engagementAnalytics: EngagementAnalytics? = null
    private var firebaseAnalyticsClient: FirebaseAnalyticsClient? = null

    fun setEngagementAnalytics(engagementAnalytics: EngagementAnalytics): CustomizedGAManager {
        this.engagementAnalytics = engagementAnalytics
        return this
    }

    fun setFirebaseAnalyticsClient(firebaseAnalyticsClient: FirebaseAnalyticsClient): CustomizedGAManager {
        this.firebaseAnalyticsClient = firebaseAnalyticsClient
        return this
    }

    /**
     * アプリインストールの計測
     */
    fun sendInstallEvent() {
        val category = ResourceUtils.getString(R.string.ea_event_category_install)
        val action = ResourceUtils.getString(R.string.ea_event_action_install)
        // The category and action both come from string resources, and the true flag goes to the
        // inherited trackingEvent unchanged.
        trackingEvent(Event(category, action), true)
    }
}
