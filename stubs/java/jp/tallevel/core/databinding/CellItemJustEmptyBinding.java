// Stands in for the vendor SDK: the data binding of cell_item_just_empty.
package jp.tallevel.core.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

public abstract class CellItemJustEmptyBinding extends ViewDataBinding {
  protected CellItemJustEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
