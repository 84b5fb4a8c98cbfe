/*
 * Abstract binding for one additional membership item tile. It holds the tile's image view and a
 * bindable item variable. A subclass must implement setItem, while getItem simply returns the
 * stored field.
 */
package jp.tallevel.app.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import jp.tallevel.app.ui.membership.additional.AdditionalItem;

/** Binding of res/layout/membership_additional_item_view.xml: the tile's text is item.text. */
public abstract class MembershipAdditionalItemViewBinding extends ViewDataBinding {
  @NonNull public final ImageView image;

  @Bindable
  protected AdditionalItem mItem;

  protected MembershipAdditionalItemViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView image) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
  }

  /**
   * Left to the subclass, which decides how the new item is stored and applied to the views.
   */
  public abstract void setItem(@Nullable AdditionalItem item);

  @Nullable
  public AdditionalItem getItem() {
    return mItem;
  }
}
