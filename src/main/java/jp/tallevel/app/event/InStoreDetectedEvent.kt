package jp.tallevel.app.event

import jp.tallevel.datamodel.utils.InStoreDataModel

/**
 * 店舗内検知のイベント
 */
class InStoreDetectedEvent(val isInStore: Boolean, val inStoreDataModel: InStoreDataModel)
