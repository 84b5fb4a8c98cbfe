/*
 * Finds the main layout's views once and keeps a dirty flag for the data-binding rebind cycle. The
 * static table maps eight view IDs to slots 1 to 8 of the array mapBindings fills, with slot 0
 * being the root. The constructor casts each slot to its field type. With no variables, a rebind
 * only clears the flag.
 */
package jp.tallevel.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import jp.tallevel.app.R;
import jp.tallevel.sidemenu.ui.SideMenuNavigationView;

public class ActivityMainBindingImpl extends ActivityMainBinding {
  @Nullable private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // For example, R.id.toolbar maps to 2, so bindings[2] is cast to Toolbar and passed as
    // toolbar.
    sViewsWithIds.put(R.id.coordinator_layout, 1);
    sViewsWithIds.put(R.id.toolbar, 2);
    sViewsWithIds.put(R.id.progress_indicator, 3);
    sViewsWithIds.put(R.id.container, 4);
    sViewsWithIds.put(R.id.bottom_navigation, 5);
    sViewsWithIds.put(R.id.progress_layout, 6);
    sViewsWithIds.put(R.id.main_drawer_navigation, 7);
    sViewsWithIds.put(R.id.nav_menu_items, 8);
  }

  /**
   * -1 sets every bit until the constructor's invalidateAll narrows it to 1.
   */
  private long mDirtyFlags = -1;

  public ActivityMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 9 slots: the root plus the eight IDs in the table.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
  }

  private ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,
        (BottomNavigationView) bindings[5],
        (FrameLayout) bindings[4],
        (CoordinatorLayout) bindings[1],
        (DrawerLayout) bindings[0],
        (SideMenuNavigationView) bindings[7],
        (RecyclerView) bindings[8],
        (ProgressBar) bindings[3],
        (FrameLayout) bindings[6],
        (Toolbar) bindings[2]);
    this.mainDrawer.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // Guarded by this binding's lock, as hasPendingBindings and executeBindings are, so the flag
    // reads consistently across threads.
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Clearing the flag is the whole rebind, so hasPendingBindings stays false until the next
    // invalidateAll.
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
