// Stands in for the vendor SDK: the data binding of fragment_update_model.
package jp.tallevel.core.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import jp.tallevel.core.BR;
import jp.tallevel.core.R;
import jp.tallevel.datamodel.MembersCard;

public class FragmentUpdateModelBindingImpl extends FragmentUpdateModelBinding {
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.message, 1);
    sViewsWithIds.put(R.id.barcode_area, 2);
    sViewsWithIds.put(R.id.qr_margin, 3);
    sViewsWithIds.put(R.id.qr_barcode_image, 4);
    sViewsWithIds.put(R.id.barcode_margin, 5);
    sViewsWithIds.put(R.id.barcode_image, 6);
    sViewsWithIds.put(R.id.close_btn, 7);
  }

  private long mDirtyFlags = -1;

  public FragmentUpdateModelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }

  private FragmentUpdateModelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (LinearLayout) bindings[2], (ImageView) bindings[6], (View) bindings[5],
        (Button) bindings[7], (TextView) bindings[1], (ImageView) bindings[4], (View) bindings[3]);
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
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
    if (BR.membersCard == variableId) {
      setMembersCard((MembersCard) variable);
      return true;
    }
    return false;
  }

  /** No view shows the card itself: the dialog draws its image into the barcode slots. */
  @Override
  public void setMembersCard(@Nullable MembersCard membersCard) {
    this.mMembersCard = membersCard;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.membersCard);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
