/*
 * Abstract binding base for the ID and PIN layout; it exposes no views and only passes
 * construction on to ViewDataBinding.
 */
package jp.tallevel.app.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/** Binding of res/layout/fragment_id_pin.xml, which binds no views. */
public abstract class FragmentIdPinBinding extends ViewDataBinding {
  protected FragmentIdPinBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
