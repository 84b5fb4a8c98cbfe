/*
 * Abstract base for the Impl class; it passes the binding component, root and local field count
 * straight to ViewDataBinding.
 */
package jp.tallevel.app.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/** Binding of res/layout/account_connection.xml, which binds no views. */
public abstract class AccountConnectionBinding extends ViewDataBinding {
  protected AccountConnectionBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
