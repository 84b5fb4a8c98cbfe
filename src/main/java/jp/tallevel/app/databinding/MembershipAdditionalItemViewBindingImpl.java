/*
 * Binds one AdditionalItem to a row view: its text goes into the TextView at index 1, while the
 * ImageView mapped from the image id is only handed to the parent constructor. setItem or
 * setVariable stores the item and raises a dirty bit, and requestRebind schedules executeBindings.
 * That pass copies and clears the bits under the object lock before it writes the text, so an item
 * set during the pass raises a fresh bit for the next pass.
 */
package jp.tallevel.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import jp.tallevel.app.BR;
import jp.tallevel.app.R;
import jp.tallevel.app.ui.membership.additional.AdditionalItem;

public class MembershipAdditionalItemViewBindingImpl extends MembershipAdditionalItemViewBinding {
  @Nullable private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.image, 2);
  }

  @NonNull private final TextView mboundView1;
  /**
   * Bit 0x1 marks a new item and 0x2 a full invalidation; the -1 start sets every bit, so
   * hasPendingBindings is true until the first pass.
   */
  private long mDirtyFlags = -1;

  public MembershipAdditionalItemViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private MembershipAdditionalItemViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (ImageView) bindings[2]);
    ((View) bindings[0]).setTag(null);
    this.mboundView1 = (TextView) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // This assigns rather than ORs, because 0x2 alone already makes executeBindings rewrite the
      // text.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (BR.item == variableId) {
      setItem((AdditionalItem) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setItem(@Nullable AdditionalItem item) {
    this.mItem = item;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.item);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    AdditionalItem item = mItem;
    // Either bit rewrites the text: after invalidateAll (0x2) or setItem (0x1), masking with 0x3
    // gives non-zero, and a null item writes null.
    if ((dirtyFlags & 0x3L) != 0) {
      TextViewBindingAdapter.setText(this.mboundView1, item != null ? item.getText() : null);
    }
  }
}
