package jp.tallevel.app.event

/**
 * サイドメニュー設定の変更イベント
 */
class SideMenuSettingChangeEvent
