/*
 * Abstract base for the Impl class; its constructor just forwards the binding component, root and
 * field count to ViewDataBinding.
 */
package jp.tallevel.app.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/** Binding of res/layout/activity_simple_progress.xml, which binds no views. */
public abstract class ActivitySimpleProgressBinding extends ViewDataBinding {
  protected ActivitySimpleProgressBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
