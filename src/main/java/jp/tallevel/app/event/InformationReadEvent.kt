package jp.tallevel.app.event

/**
 * お知らせ既読のイベント
 */
class InformationReadEvent
