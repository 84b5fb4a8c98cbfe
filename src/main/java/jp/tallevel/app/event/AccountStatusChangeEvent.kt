package jp.tallevel.app.event

import jp.tallevel.datamodel.AccountStatus

/**
 * アカウント状態の変更イベント
 */
class AccountStatusChangeEvent(val status: AccountStatus)
