/*
 * Abstract binding base for the app image layout; it binds no views and only forwards construction
 * to ViewDataBinding.
 */
package jp.tallevel.app.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/** Binding of res/layout/fragment_app_image.xml, which binds no views. */
public abstract class FragmentAppImageBinding extends ViewDataBinding {
  protected FragmentAppImageBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
