// Stands in for the vendor SDK: the single sign-on settings a web view applies to one domain.
package jp.tallevel.webview.datamodel

data class MGReSso(
    val domain: String,
    val queryParameters: Map<String, String>?,
    val headers: Map<String, String>?,
    val cookies: Map<String, String>?
)
