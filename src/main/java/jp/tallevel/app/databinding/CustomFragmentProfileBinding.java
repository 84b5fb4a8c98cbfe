/*
 * Abstract binding for the profile form layout. It exposes seven view references, from the
 * nickname field and its clear button to the birth date and prefecture texts, a progress bar and
 * the register and cancel buttons, which a subclass looks up and hands to the constructor.
 */
package jp.tallevel.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/** Binding of res/layout/custom_fragment_profile.xml. */
public abstract class CustomFragmentProfileBinding extends ViewDataBinding {
  @NonNull public final TextView birthDate;
  @NonNull public final Button cancelButton;
  @NonNull public final EditText nickname;
  @NonNull public final Button nicknameClear;
  @NonNull public final TextView prefecture;
  @NonNull public final ProgressBar progress;
  @NonNull public final Button registerButton;

  /**
   * Each reference is assigned once here and is final afterwards, so the subclass must pass the
   * views in exactly this parameter order.
   */
  protected CustomFragmentProfileBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView birthDate, Button cancelButton, EditText nickname, Button nicknameClear, TextView prefecture, ProgressBar progress, Button registerButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.birthDate = birthDate;
    this.cancelButton = cancelButton;
    this.nickname = nickname;
    this.nicknameClear = nicknameClear;
    this.prefecture = prefecture;
    this.progress = progress;
    this.registerButton = registerButton;
  }
}
