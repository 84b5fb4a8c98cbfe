/*
 * Exposes five views of the restore screen as final fields: two EditTexts (pin and userCode), a
 * ProgressBar, a Button and a Toolbar. This constructor is the only place they are set, and
 * RestoreBindingImpl calls it with the views it located; none of them is bound to data.
 */
package jp.tallevel.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

/** Binding of res/layout/restore.xml. */
public abstract class RestoreBinding extends ViewDataBinding {
  @NonNull public final EditText pin;
  @NonNull public final ProgressBar progress;
  @NonNull public final Button restoreButton;
  @NonNull public final Toolbar toolbar;
  @NonNull public final EditText userCode;

  protected RestoreBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText pin, ProgressBar progress, Button restoreButton, Toolbar toolbar, EditText userCode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pin = pin;
    this.progress = progress;
    this.restoreButton = restoreButton;
    this.toolbar = toolbar;
    this.userCode = userCode;
  }
}
