package jp.tallevel.app.event

/**
 * ECサイトからのログアウトイベント
 */
class EcLogoutEvent
