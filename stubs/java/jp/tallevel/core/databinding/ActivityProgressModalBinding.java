// Stands in for the vendor SDK: the data binding of activity_progress_modal.
package jp.tallevel.core.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

/**
 * Unlike the binding classes that Android data binding makes for a layout, this stub has no static
 * inflate or bind methods.
 */
public abstract class ActivityProgressModalBinding extends ViewDataBinding {
  @NonNull public final FrameLayout progressLayout;
  @NonNull public final Toolbar toolbar;

  protected ActivityProgressModalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout progressLayout, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressLayout = progressLayout;
    this.toolbar = toolbar;
  }
}
