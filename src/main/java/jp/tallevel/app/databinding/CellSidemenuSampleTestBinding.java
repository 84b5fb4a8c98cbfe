/*
 * Abstract binding base for the side menu sample cell layout; it holds no view references and only
 * passes its construction arguments on to ViewDataBinding.
 */
package jp.tallevel.app.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/** Binding of res/layout/cell_sidemenu_sample_test.xml, which binds no views. */
public abstract class CellSidemenuSampleTestBinding extends ViewDataBinding {
  protected CellSidemenuSampleTestBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
