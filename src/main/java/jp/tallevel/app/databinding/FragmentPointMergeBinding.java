/*
 * Abstract binding for the point merge layout. It exposes six view references: a user code field,
 * a PIN field, the merge button, a result text, a progress bar and a toolbar. A subclass resolves
 * these views and passes them to the constructor.
 */
package jp.tallevel.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

/** Binding of res/layout/fragment_point_merge.xml. */
public abstract class FragmentPointMergeBinding extends ViewDataBinding {
  @NonNull public final Button mergeButton;
  @NonNull public final EditText pin;
  @NonNull public final ProgressBar progress;
  @NonNull public final TextView result;
  @NonNull public final Toolbar toolbar;
  @NonNull public final EditText userCode;

  /**
   * Every reference is assigned once and stays final, so the argument order here must match the
   * order in which the subclass passes its casts.
   */
  protected FragmentPointMergeBinding(Object _bindingComponent, View _root, int _localFieldCount, Button mergeButton, EditText pin, ProgressBar progress, TextView result, Toolbar toolbar, EditText userCode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mergeButton = mergeButton;
    this.pin = pin;
    this.progress = progress;
    this.result = result;
    this.toolbar = toolbar;
    this.userCode = userCode;
  }
}
