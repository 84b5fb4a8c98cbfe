/*
 * Forwards the component, the root and the local field count of the walkthrough blank view layout
 * to ViewDataBinding and declares nothing else.
 */
package jp.tallevel.app.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/** Binding of res/layout/walkthrough_blank_view.xml, which binds no views. */
public abstract class WalkthroughBlankViewBinding extends ViewDataBinding {
  protected WalkthroughBlankViewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
