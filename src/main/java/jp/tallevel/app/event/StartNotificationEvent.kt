package jp.tallevel.app.event

import android.content.Intent

/**
 * Push通知からの起動イベント。通知のIntentを持つ
 */
class StartNotificationEvent(val intent: Intent)
