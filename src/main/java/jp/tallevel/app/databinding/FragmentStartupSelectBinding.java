/*
 * Abstract binding base for the startup select layout; it holds no view fields and only passes its
 * arguments to ViewDataBinding.
 */
package jp.tallevel.app.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/** Binding of res/layout/fragment_startup_select.xml, which binds no views. */
public abstract class FragmentStartupSelectBinding extends ViewDataBinding {
  protected FragmentStartupSelectBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
