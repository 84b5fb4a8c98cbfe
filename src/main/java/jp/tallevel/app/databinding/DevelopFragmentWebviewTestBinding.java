/*
 * Abstract binding base for the webview test layout; it holds no view references and only passes
 * its arguments up to ViewDataBinding.
 */
package jp.tallevel.app.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/** Binding of res/layout/develop_fragment_webview_test.xml, which binds no views. */
public abstract class DevelopFragmentWebviewTestBinding extends ViewDataBinding {
  protected DevelopFragmentWebviewTestBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
