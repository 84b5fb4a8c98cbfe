/*
 * Abstract binding base for the item inventory search top layout; it holds no view references and
 * only forwards its arguments to ViewDataBinding.
 */
package jp.tallevel.app.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/** Binding of res/layout/fragment_item_inventory_search_top.xml, which binds no views. */
public abstract class FragmentItemInventorySearchTopBinding extends ViewDataBinding {
  protected FragmentItemInventorySearchTopBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
