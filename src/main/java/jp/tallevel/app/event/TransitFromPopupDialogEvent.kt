package jp.tallevel.app.event

/**
 * ポップアップダイアログからの画面遷移イベント
 */
class TransitFromPopupDialogEvent
