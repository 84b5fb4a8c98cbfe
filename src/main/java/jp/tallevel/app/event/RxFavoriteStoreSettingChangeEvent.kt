package jp.tallevel.app.event

/**
 * お気に入り店舗設定の変更イベント
 */
class RxFavoriteStoreSettingChangeEvent
