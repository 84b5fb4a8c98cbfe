/*
 * Locates the five restore-screen views for RestoreBinding and binds no data. sViewsWithIds gives
 * each view id a slot from 1 to 5, and mapBindings fills those slots by id in an array sized 6,
 * the root plus the five views. Each override is a no-op, so nothing is ever pending.
 */
package jp.tallevel.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import jp.tallevel.app.R;

public class RestoreBindingImpl extends RestoreBinding {
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.pin, 1);
    sViewsWithIds.put(R.id.progress, 2);
    sViewsWithIds.put(R.id.restore_button, 3);
    sViewsWithIds.put(R.id.toolbar, 4);
    sViewsWithIds.put(R.id.user_code, 5);
  }

  public RestoreBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  private RestoreBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The slots are cast in the order of the parent constructor's parameters, so the id table
    // above and these casts must agree; giving user_code slot 1 would hand that field over as pin.
    super(bindingComponent, root, 0,
        (EditText) bindings[1],
        (ProgressBar) bindings[2],
        (Button) bindings[3],
        (Toolbar) bindings[4],
        (EditText) bindings[5]);
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
  }

  @Override
  public void invalidateAll() { }

  @Override
  public boolean hasPendingBindings() { return false; }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) { return false; }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

  @Override
  protected void executeBindings() { }
}
