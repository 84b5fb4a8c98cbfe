// Stands in for the vendor SDK: the listener a web view screen hands its events to.
package jp.tallevel.webview;

import android.os.Message;
import android.webkit.WebResourceError;
import android.webkit.WebView;
import java.util.Collections;
import java.util.List;
import jp.tallevel.app.event.CustomEvent;
import jp.tallevel.webview.datamodel.MGReSso;

/**
 * Events go to the screen's listeners in order until one returns true (handled); the defaults
 * leave every event to the next listener.
 */
public interface MGReWebViewListener {
    /** SSO settings that loadUrlWithSso applies. */
    default List<MGReSso> getSsoList() {
        return Collections.emptyList();
    }

    /** The first load of the screen's URL; true when the listener loaded it itself. */
    default boolean onWebViewInitialize(WebView view, String url) {
        return false;
    }

    /** A navigation to the app's web-view scheme; such URLs are never loaded. */
    default boolean onHookWebViewScheme(WebView view, String url) {
        return false;
    }

    /** Any other navigation; true keeps the web view from loading it. */
    default boolean onOverrideUriLoading(WebView view, String url) {
        return false;
    }

    default void onReceivedError(WebView view, String url, WebResourceError error) {
    }

    default boolean onCreateNewWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return false;
    }

    default boolean onCustomEventReceived(WebView view, CustomEvent event) {
        return false;
    }

    default boolean onReload(WebView view, String url) {
        return false;
    }
}
