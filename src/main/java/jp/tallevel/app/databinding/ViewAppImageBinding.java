/*
 * Only forwards the component, the root and the local field count of the app image layout to
 * ViewDataBinding.
 */
package jp.tallevel.app.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/** Binding of res/layout/view_app_image.xml, which binds no views. */
public abstract class ViewAppImageBinding extends ViewDataBinding {
  protected ViewAppImageBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
