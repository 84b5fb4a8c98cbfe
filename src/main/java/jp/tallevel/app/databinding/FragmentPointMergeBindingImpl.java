/*
 * Concrete point merge binding. A static id table assigns each view a slot, the public constructor
 * collects the views into those slots, and the private constructor casts each slot and hands it
 * up. No variables or observed fields exist, so the update hooks are empty.
 */
package jp.tallevel.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import jp.tallevel.app.R;

public class FragmentPointMergeBindingImpl extends FragmentPointMergeBinding {
  /**
   * Filled once at class load; slot 0 is absent because it always holds the root view.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.merge_button, 1);
    sViewsWithIds.put(R.id.pin, 2);
    sViewsWithIds.put(R.id.progress, 3);
    sViewsWithIds.put(R.id.result, 4);
    sViewsWithIds.put(R.id.toolbar, 5);
    sViewsWithIds.put(R.id.user_code, 6);
  }

  public FragmentPointMergeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Seven slots, the root plus six ids; for example R.id.user_code lands in slot 6 and is cast
    // to the EditText passed last.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  private FragmentPointMergeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,
        (Button) bindings[1],
        (EditText) bindings[2],
        (ProgressBar) bindings[3],
        (TextView) bindings[4],
        (Toolbar) bindings[5],
        (EditText) bindings[6]);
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
