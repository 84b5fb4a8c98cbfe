// Stands in for the vendor SDK: what the API observers report to.
package jp.tallevel.api.kotlin

import jp.tallevel.core.ui.ApiErrorReceiver

/** The observers set [loading] to true while a request is in flight. */
interface ApiReceiver {
    var loading: Boolean
}

/** A receiver whose unhandled API errors are shown by [apiErrorReceiver]. */
interface ApiSingleReceiver : ApiReceiver {
    val apiErrorReceiver: ApiErrorReceiver
}
