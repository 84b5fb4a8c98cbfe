/*
 * Abstract binding base for the notification test layout; it exposes no view fields and only
 * forwards its construction arguments to ViewDataBinding.
 */
package jp.tallevel.app.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/** Binding of res/layout/develop_fragment_notification_test.xml, which binds no views. */
public abstract class DevelopFragmentNotificationTestBinding extends ViewDataBinding {
  protected DevelopFragmentNotificationTestBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
