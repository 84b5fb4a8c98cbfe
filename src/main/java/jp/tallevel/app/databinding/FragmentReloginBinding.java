/*
 * Abstract binding for the re-login layout. It holds the login button and the toolbar, both
 * supplied once by a subclass through the constructor.
 */
package jp.tallevel.app.databinding;

import android.view.View;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

/** Binding of res/layout/fragment_relogin.xml. */
public abstract class FragmentReloginBinding extends ViewDataBinding {
  @NonNull public final Button loginButton;
  @NonNull public final Toolbar toolbar;

  protected FragmentReloginBinding(Object _bindingComponent, View _root, int _localFieldCount, Button loginButton, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loginButton = loginButton;
    this.toolbar = toolbar;
  }
}
