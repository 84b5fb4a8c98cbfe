package jp.tallevel.app.event

/**
 * WebViewへ通知する汎用イベント。obj に WebViewEventCase などを持たせる
 */
class CustomEvent(val obj: Any)
