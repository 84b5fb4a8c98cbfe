// Stands in for the vendor SDK: the data binding of fragment_mgre_webview.
package jp.tallevel.core.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Unlike the binding classes that Android data binding makes for a layout, this stub has no static
 * inflate or bind methods.
 */
public abstract class FragmentMgreWebviewBinding extends ViewDataBinding {
  @NonNull public final FrameLayout progressLayout;
  @NonNull public final WebView webView;

  protected FragmentMgreWebviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout progressLayout, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressLayout = progressLayout;
    this.webView = webView;
  }
}
