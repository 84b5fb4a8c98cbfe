/*
 * A Fragment base that reuses one inflated layout across view re-creation and switches that layout
 * between a WebView and an error text. Subclasses call getPersistentView from onCreateView and
 * then setupWebView. The order matters because the load and visibility methods use the webView and
 * errorText fields that setupWebView looks up. currentUrlLoaded is written both by loadWebView and
 * by the WebViewClient's history callback.
 */
package biz.zenrivan.shimamura.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import biz.zenrivan.shimamura.data.api.NetworkState;
import biz.zenrivan.shimamura.data.vo.InitialData;
import jp.tallevel.app.R;
import jp.tallevel.app.ui.MainActivity;

/**
 * The old tabs' web-view base. The root view is inflated once and kept across view re-creation, so
 * the WebView keeps its page; currentUrlLoaded is the URL the WebView last loaded.
 */
public abstract class BaseFragmentWebView extends Fragment {

    /**
     * Null until the first getPersistentView call; after that every call returns this same View.
     */
    private View rootView;
    private boolean hasInitializedRootView;
    private WebView webView;
    private TextView errorText;
    private String currentUrlLoaded;
    private String fragmentUrl;
    private String playStoreUrl;
    private InitialData initialData;
    private boolean onlineStore;
    private String onlineStoreUrl;

    /**
     * Inflating with attachToRoot false leaves attaching to the fragment. On later calls the kept
     * view is first removed from its old parent, because adding a View that still has a parent
     * throws IllegalStateException.
     */
    protected View getPersistentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int layoutId) {
        if (rootView == null) {
            rootView = inflater.inflate(layoutId, container, false);
        } else if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    protected void setupWebView() {
        webView = rootView.findViewById(R.id.web_view);
        errorText = rootView.findViewById(R.id.error_text);
        webView.getSettings().setJavaScriptEnabled(true);
        // doUpdateVisitedHistory runs on each history change, reloads included, so the field also
        // follows links taken inside the page.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                currentUrlLoaded = url;
            }
        });
    }

    /**
     * A null URL is ignored and leaves the field unchanged. Otherwise the field is set at once,
     * before the page finishes, so showWebViewIfLoaded can reveal a page that is still loading.
     */
    protected void loadWebView(String url) {
        if (url == null) return;
        webView.loadUrl(url);
        currentUrlLoaded = url;
    }

    /**
     * ERROR and NO_CONNECTION each pick their own string and hide the WebView. LOADING and LOADED
     * only hide the text and leave the WebView as it was, for showWebViewIfLoaded to restore.
     */
    protected void showErrorMessage(NetworkState state) {
        if (state == NetworkState.ERROR || state == NetworkState.NO_CONNECTION) {
            errorText.setText(state == NetworkState.ERROR ? R.string.error_general : R.string.error_no_connection);
            errorText.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        } else {
            errorText.setVisibility(View.GONE);
        }
    }

    /**
     * Until a URL has been loaded, the WebView keeps its current visibility, so after an error it
     * stays GONE.
     */
    protected void showWebViewIfLoaded() {
        if (currentUrlLoaded != null) webView.setVisibility(View.VISIBLE);
    }

    /**
     * Null when the fragment is detached or hosted by another activity, so callers must check the
     * result.
     */
    protected MainActivity getMainActivity() {
        return getActivity() instanceof MainActivity ? (MainActivity) getActivity() : null;
    }

    public boolean getHasInitializedRootView() { return hasInitializedRootView; }

    public void setHasInitializedRootView(boolean value) { hasInitializedRootView = value; }

    public String getCurrentUrlLoaded() { return currentUrlLoaded; }

    public String getFragmentUrl() { return fragmentUrl; }

    public void setFragmentUrl(String url) { fragmentUrl = url; }

    public void setPlayStoreUrl(String url) { playStoreUrl = url; }

    public InitialData getInitialData() { return initialData; }

    public void setInitialData(InitialData data) { initialData = data; }

    public boolean getOnlineStore() { return onlineStore; }

    public void setOnlineStore(boolean value) { onlineStore = value; }

    public String getOnlineStoreUrl() { return onlineStoreUrl; }

    public void setOnlineStoreUrl(String url) { onlineStoreUrl = url; }
}
