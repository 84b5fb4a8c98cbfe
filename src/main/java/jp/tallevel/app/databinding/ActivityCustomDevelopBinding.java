/*
 * Abstract base for the Impl class; its only member hands the binding component, root and field
 * count to ViewDataBinding.
 */
package jp.tallevel.app.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/** Binding of res/layout/activity_custom_develop.xml, which binds no views. */
public abstract class ActivityCustomDevelopBinding extends ViewDataBinding {
  protected ActivityCustomDevelopBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
