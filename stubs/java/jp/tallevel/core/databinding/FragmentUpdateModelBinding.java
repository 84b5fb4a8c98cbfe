// Stands in for the vendor SDK: the data binding of fragment_update_model.
package jp.tallevel.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import jp.tallevel.core.R;
import jp.tallevel.datamodel.MembersCard;

public abstract class FragmentUpdateModelBinding extends ViewDataBinding {
  @NonNull public final LinearLayout barcodeArea;
  @NonNull public final ImageView barcodeImage;
  @NonNull public final View barcodeMargin;
  @NonNull public final Button closeBtn;
  @NonNull public final TextView message;
  @NonNull public final ImageView qrBarcodeImage;
  @NonNull public final View qrMargin;

  @Bindable protected MembersCard mMembersCard;

  protected FragmentUpdateModelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout barcodeArea, ImageView barcodeImage, View barcodeMargin, Button closeBtn,
      TextView message, ImageView qrBarcodeImage, View qrMargin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barcodeArea = barcodeArea;
    this.barcodeImage = barcodeImage;
    this.barcodeMargin = barcodeMargin;
    this.closeBtn = closeBtn;
    this.message = message;
    this.qrBarcodeImage = qrBarcodeImage;
    this.qrMargin = qrMargin;
  }

  public abstract void setMembersCard(@Nullable MembersCard membersCard);

  @Nullable
  public MembersCard getMembersCard() {
    return mMembersCard;
  }

  /**
   * Only this single-argument inflate is here. Android data binding's own binding classes also
   * offer inflate with a parent and an attach flag, and a static bind for an existing view.
   */
  @NonNull
  public static FragmentUpdateModelBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<FragmentUpdateModelBinding>inflateInternal(inflater, R.layout.fragment_update_model, null, false, DataBindingUtil.getDefaultComponent());
  }
}
