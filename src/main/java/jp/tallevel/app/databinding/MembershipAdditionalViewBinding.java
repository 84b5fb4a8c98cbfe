/*
 * Exposes the layout's RecyclerView as a final field, set once in this constructor by
 * MembershipAdditionalViewBindingImpl after it locates the view in the inflated tree.
 */
package jp.tallevel.app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/** Binding of res/layout/membership_additional_view.xml. */
public abstract class MembershipAdditionalViewBinding extends ViewDataBinding {
  @NonNull public final RecyclerView recyclerView;

  protected MembershipAdditionalViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }
}
