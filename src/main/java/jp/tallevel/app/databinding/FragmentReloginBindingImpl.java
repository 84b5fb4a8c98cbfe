/*
 * Concrete re-login binding. A two-entry id table routes the login button to slot 1 and the
 * toolbar to slot 2, the private constructor casts both slots, and the binding has no variables,
 * so the update hooks do nothing.
 */
package jp.tallevel.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import jp.tallevel.app.R;

public class FragmentReloginBindingImpl extends FragmentReloginBinding {
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.login_button, 1);
    sViewsWithIds.put(R.id.toolbar, 2);
  }

  public FragmentReloginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots, the root in 0 and the two listed ids in 1 and 2, matching the two casts in the
    // private constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private FragmentReloginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,
        (Button) bindings[1],
        (Toolbar) bindings[2]);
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
