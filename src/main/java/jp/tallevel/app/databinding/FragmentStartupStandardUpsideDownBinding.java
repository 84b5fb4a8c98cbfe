/*
 * Abstract binding base for the upside-down standard startup layout; it holds no view references
 * and only forwards its arguments to ViewDataBinding.
 */
package jp.tallevel.app.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/** Binding of res/layout/fragment_startup_standard_upside_down.xml, which binds no views. */
public abstract class FragmentStartupStandardUpsideDownBinding extends ViewDataBinding {
  protected FragmentStartupStandardUpsideDownBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
