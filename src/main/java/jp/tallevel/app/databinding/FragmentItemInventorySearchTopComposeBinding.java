/*
 * Abstract binding for the compose-hosted inventory search layout: a subclass looks up the
 * ComposeView and the barcode scan button and passes them to the constructor, which stores them
 * once.
 */
package jp.tallevel.app.databinding;

import android.view.View;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.ViewDataBinding;

/** Binding of res/layout/fragment_item_inventory_search_top_compose.xml. */
public abstract class FragmentItemInventorySearchTopComposeBinding extends ViewDataBinding {
  @NonNull public final ComposeView composeView;
  @NonNull public final Button scanBarcodeButton;

  /**
   * The two view arguments must arrive in this order, the compose host first and then the scan
   * button.
   */
  protected FragmentItemInventorySearchTopComposeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ComposeView composeView, Button scanBarcodeButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.composeView = composeView;
    this.scanBarcodeButton = scanBarcodeButton;
  }
}
