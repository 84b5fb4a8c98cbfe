// Stands in for the vendor SDK: the data-binding mapper of its layouts.
package jp.tallevel.core;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import java.util.HashMap;
import jp.tallevel.core.databinding.ActivityEapModalBindingImpl;
import jp.tallevel.core.databinding.ActivityProgressModalBindingImpl;
import jp.tallevel.core.databinding.CellItemJustEmptyBindingImpl;
import jp.tallevel.core.databinding.FragmentMgreWebviewBindingImpl;
import jp.tallevel.core.databinding.FragmentUpdateModelBindingImpl;

/** Binds the SDK's layouts; a root whose tag names another layout is refused. */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Unlike the data-binding mapper that the Android build generates, which overrides
   * collectDependencies to list the base adapters' mapper, this stub keeps the base
   * DataBinderMapper default, an empty list, so it brings in no other mapper.
   */
  private static final int LAYOUT_ACTIVITYEAPMODAL = 1;
  private static final int LAYOUT_ACTIVITYPROGRESSMODAL = 2;
  private static final int LAYOUT_CELLITEMJUSTEMPTY = 3;
  private static final int LAYOUT_FRAGMENTMGREWEBVIEW = 4;
  private static final int LAYOUT_FRAGMENTUPDATEMODEL = 5;

  /** Layout names by local id. */
  private static final String[] NAMES = {null, "activity_eap_modal", "activity_progress_modal",
      "cell_item_just_empty", "fragment_mgre_webview", "fragment_update_model"};

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);
  private static final HashMap<String, Integer> TAG_LOOKUP = new HashMap<>(5);
  private static final SparseArray<String> BR_LOOKUP = new SparseArray<>(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_eap_modal, LAYOUT_ACTIVITYEAPMODAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_progress_modal, LAYOUT_ACTIVITYPROGRESSMODAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_item_just_empty, LAYOUT_CELLITEMJUSTEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mgre_webview, LAYOUT_FRAGMENTMGREWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_update_model, LAYOUT_FRAGMENTUPDATEMODEL);
    for (int i = 0; i < INTERNAL_LAYOUT_ID_LOOKUP.size(); i++) {
      TAG_LOOKUP.put("layout/" + NAMES[INTERNAL_LAYOUT_ID_LOOKUP.valueAt(i)] + "_0", INTERNAL_LAYOUT_ID_LOOKUP.keyAt(i));
    }
    BR_LOOKUP.put(BR._all, "_all");
    BR_LOOKUP.put(BR.membersCard, "membersCard");
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if (!("layout/" + NAMES[localizedLayoutId] + "_0").equals(tag)) {
        throw new IllegalArgumentException("The tag for " + NAMES[localizedLayoutId] + " is invalid. Received: " + tag);
      }
      switch (localizedLayoutId) {
        case LAYOUT_ACTIVITYEAPMODAL:
          return new ActivityEapModalBindingImpl(component, view);
        case LAYOUT_ACTIVITYPROGRESSMODAL:
          return new ActivityProgressModalBindingImpl(component, view);
        case LAYOUT_CELLITEMJUSTEMPTY:
          return new CellItemJustEmptyBindingImpl(component, view);
        case LAYOUT_FRAGMENTMGREWEBVIEW:
          return new FragmentMgreWebviewBindingImpl(component, view);
        case LAYOUT_FRAGMENTUPDATEMODEL:
          return new FragmentUpdateModelBindingImpl(component, view);
      }
    }
    return null;
  }

  /** None of these layouts has a merge root. */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    Integer layoutId = tag == null ? null : TAG_LOOKUP.get(tag);
    return layoutId == null ? 0 : layoutId;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return BR_LOOKUP.get(localId);
  }
}
