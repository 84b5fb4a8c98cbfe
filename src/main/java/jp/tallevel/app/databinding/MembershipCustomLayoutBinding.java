/*
 * Adds nothing to ViewDataBinding but a constructor that forwards the component, the root and the
 * local field count.
 */
package jp.tallevel.app.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/** Binding of res/layout/membership_custom_layout.xml, which binds no views. */
public abstract class MembershipCustomLayoutBinding extends ViewDataBinding {
  protected MembershipCustomLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
