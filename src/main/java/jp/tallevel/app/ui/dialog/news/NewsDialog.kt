/*
 * create builds a new NewsDialog and fills it with the News item's title, body and url.
 */
package jp.tallevel.app.ui.dialog.news

import jp.tallevel.app.ui.dialog.PopupDialog
import jp.tallevel.datamodel.News

/**
 * 起動時に表示するニュースのポップアップ
 */
class NewsDialog : PopupDialog() {
    companion object {
        fun create(news: News): NewsDialog = NewsDialog().apply { setContent(news.title, news.body, news.url) }
    }
}
