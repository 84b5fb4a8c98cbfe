/*
 * Enumerates web view event cases, with WebViewClose as its only value.
 */
package jp.tallevel.app.event

enum class WebViewEventCase {
    WebViewClose
}
