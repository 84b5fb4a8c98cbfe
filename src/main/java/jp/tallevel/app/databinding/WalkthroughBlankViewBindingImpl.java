/*
 * Records a binding on the root of the walkthrough blank view layout and binds no views or data.
 * With a count of 1 and a null id table, mapBindings returns only the root, whose tag is cleared.
 * Because every override is a no-op, hasPendingBindings stays false.
 */
package jp.tallevel.app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class WalkthroughBlankViewBindingImpl extends WalkthroughBlankViewBinding {
  public WalkthroughBlankViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
  }

  private WalkthroughBlankViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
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
