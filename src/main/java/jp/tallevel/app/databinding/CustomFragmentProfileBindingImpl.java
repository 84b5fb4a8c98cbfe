/*
 * Concrete profile binding. A static table maps each view id to an array slot, the public
 * constructor fills that array from the inflated tree, and the private constructor casts each slot
 * to its widget type and passes it up. There are no variables or expressions, so the binding hooks
 * do nothing.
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
import androidx.databinding.DataBindingComponent;
import jp.tallevel.app.R;

public class CustomFragmentProfileBindingImpl extends CustomFragmentProfileBinding {
  /**
   * Keyed by view id, valued by slot index; the slots start at 1 because slot 0 is reserved for
   * the root view.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.birth_date, 1);
    sViewsWithIds.put(R.id.cancel_button, 2);
    sViewsWithIds.put(R.id.nickname, 3);
    sViewsWithIds.put(R.id.nickname_clear, 4);
    sViewsWithIds.put(R.id.prefecture, 5);
    sViewsWithIds.put(R.id.progress, 6);
    sViewsWithIds.put(R.id.register_button, 7);
  }

  public CustomFragmentProfileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Eight slots: the root in slot 0 plus the seven ids above, so R.id.nickname lands in slot 3
    // and becomes the EditText argument.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }

  private CustomFragmentProfileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,
        (TextView) bindings[1],
        (Button) bindings[2],
        (EditText) bindings[3],
        (Button) bindings[4],
        (TextView) bindings[5],
        (ProgressBar) bindings[6],
        (Button) bindings[7]);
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
