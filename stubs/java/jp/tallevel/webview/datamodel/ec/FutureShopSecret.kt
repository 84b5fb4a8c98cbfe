// Stands in for the vendor SDK: the EC platform's member secret.
package jp.tallevel.webview.datamodel.ec

data class FutureShopSecret(val secret: String)
