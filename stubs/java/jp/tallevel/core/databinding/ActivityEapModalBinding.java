// Stands in for the vendor SDK: the data binding of activity_eap_modal.
package jp.tallevel.core.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityEapModalBinding extends ViewDataBinding {
  @NonNull public final Toolbar toolbar;

  protected ActivityEapModalBinding(Object _bindingComponent, View _root, int _localFieldCount, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
  }
}
