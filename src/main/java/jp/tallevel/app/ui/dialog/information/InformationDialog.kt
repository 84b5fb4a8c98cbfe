/*
 * Builds the start-up notice popup: create makes a new InformationDialog and passes the
 * Information's title, body and url to setContent.
 */
package jp.tallevel.app.ui.dialog.information

import jp.tallevel.app.ui.dialog.PopupDialog
import jp.tallevel.datamodel.Information

/**
 * 起動時に表示するお知らせのポップアップ
 */
class InformationDialog : PopupDialog() {
    companion object {
        fun create(information: Information): InformationDialog =
            InformationDialog().apply { setContent(information.title, information.body, information.url) }
    }
}
