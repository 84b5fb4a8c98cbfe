/*
 * Immutable tile entry holding a drawable resource id, a URL and a label.
 */
package jp.tallevel.app.ui.membership.additional

import jp.tallevel.core.data.DataModel

data class AdditionalItem(
        val Image : Int,
        val url: String,
        val text : String
) : DataModel
