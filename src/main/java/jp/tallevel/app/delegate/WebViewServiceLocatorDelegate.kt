/*
 * Builds the extra web view listeners on each call: the Shimamura listener always comes first,
 * then the Face listener only when the face feature is on, then the default locator's listeners.
 */
package jp.tallevel.app.delegate

import jp.tallevel.app.web.FaceWebViewListener
import jp.tallevel.app.web.ShimamuraWebViewListener
import jp.tallevel.face.FaceUtils
import jp.tallevel.servicelocator.WebViewServiceLocator
import jp.tallevel.webview.MGReWebViewListener

object WebViewServiceLocatorDelegate : WebViewServiceLocator {

    /**
     * A new list is created on every call, so callers may change it without affecting later calls.
     */
    override fun getAddOnMGReWebViewListeners(): MutableList<MGReWebViewListener> {
        val list = mutableListOf<MGReWebViewListener>()
        list.add(ShimamuraWebViewListener())
        if (FaceUtils.useFace) list.add(FaceWebViewListener())
        list.addAll(super.getAddOnMGReWebViewListeners())
        return list
    }
}
