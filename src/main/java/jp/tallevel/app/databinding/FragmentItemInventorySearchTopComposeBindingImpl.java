/*
 * Concrete binding for the compose-hosted inventory search layout. It keeps a dirty flag, so
 * construction marks the binding dirty and requests a rebind, and executeBindings then clears the
 * flag even though it has no expressions to evaluate. Every read or write of the flag happens
 * under the instance lock.
 */
package jp.tallevel.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingComponent;
import jp.tallevel.app.R;

public class FragmentItemInventorySearchTopComposeBindingImpl extends FragmentItemInventorySearchTopComposeBinding {
  @Nullable private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.compose_view, 1);
    sViewsWithIds.put(R.id.scan_barcode_button, 2);
  }

  /**
   * Starts at -1 (all bits set), but the constructor's invalidateAll sets it to 1 before the
   * binding is used; 0 means nothing is pending.
   */
  private long mDirtyFlags = -1;

  public FragmentItemInventorySearchTopComposeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private FragmentItemInventorySearchTopComposeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (ComposeView) bindings[1], (Button) bindings[2]);
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Right after construction the flag is 1, so this returns true; once executeBindings runs it
      // is 0, and this returns false until invalidateAll runs again.
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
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
