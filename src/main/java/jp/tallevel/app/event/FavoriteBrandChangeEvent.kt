package jp.tallevel.app.event

/**
 * お気に入りブランドの変更イベント
 */
class FavoriteBrandChangeEvent
