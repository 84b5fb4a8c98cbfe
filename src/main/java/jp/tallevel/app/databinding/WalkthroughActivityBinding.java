/*
 * Forwards the component, the root and the local field count of the walkthrough activity layout to
 * ViewDataBinding, and adds nothing more.
 */
package jp.tallevel.app.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/** Binding of res/layout/walkthrough_activity.xml, which binds no views. */
public abstract class WalkthroughActivityBinding extends ViewDataBinding {
  protected WalkthroughActivityBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
