/*
 * Exposes the login panel's Button as a final field; MembershipLoginPanelBindingImpl finds the
 * view and passes it in through this constructor, the only place it is set.
 */
package jp.tallevel.app.databinding;

import android.view.View;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/** Binding of res/layout/membership_login_panel.xml. */
public abstract class MembershipLoginPanelBinding extends ViewDataBinding {
  @NonNull public final Button loginButton;

  protected MembershipLoginPanelBinding(Object _bindingComponent, View _root, int _localFieldCount, Button loginButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loginButton = loginButton;
  }
}
