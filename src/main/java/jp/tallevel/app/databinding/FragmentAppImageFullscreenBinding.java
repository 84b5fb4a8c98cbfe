/*
 * Abstract binding base for the full-screen app image layout; it holds no view fields and only
 * forwards its arguments to ViewDataBinding.
 */
package jp.tallevel.app.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/** Binding of res/layout/fragment_app_image_fullscreen.xml, which binds no views. */
public abstract class FragmentAppImageFullscreenBinding extends ViewDataBinding {
  protected FragmentAppImageFullscreenBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
