/*
 * Abstract holder for nine views of the main screen. They are the drawer root, side-menu
 * navigation, a menu RecyclerView, a coordinator layout, a toolbar, a content container, bottom
 * navigation and two progress views. ActivityMainBindingImpl finds the views once and passes them
 * to the constructor. Each field is final, so the references stay fixed for the life of the
 * binding.
 */
package jp.tallevel.app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import jp.tallevel.sidemenu.ui.SideMenuNavigationView;

/** Binding of res/layout/activity_main.xml in the shape the databinding compiler generates. */
public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull public final BottomNavigationView bottomNavigation;
  @NonNull public final FrameLayout container;
  @NonNull public final CoordinatorLayout coordinatorLayout;
  @NonNull public final DrawerLayout mainDrawer;
  @NonNull public final SideMenuNavigationView mainDrawerNavigation;
  @NonNull public final RecyclerView navMenuItems;
  @NonNull public final ProgressBar progressIndicator;
  @NonNull public final FrameLayout progressLayout;
  @NonNull public final Toolbar toolbar;

  /**
   * Each argument is stored in the field of the same name; the subclass picks each one out of its
   * mapped views by index.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BottomNavigationView bottomNavigation, FrameLayout container, CoordinatorLayout coordinatorLayout,
      DrawerLayout mainDrawer, SideMenuNavigationView mainDrawerNavigation, RecyclerView navMenuItems,
      ProgressBar progressIndicator, FrameLayout progressLayout, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomNavigation = bottomNavigation;
    this.container = container;
    this.coordinatorLayout = coordinatorLayout;
    this.mainDrawer = mainDrawer;
    this.mainDrawerNavigation = mainDrawerNavigation;
    this.navMenuItems = navMenuItems;
    this.progressIndicator = progressIndicator;
    this.progressLayout = progressLayout;
    this.toolbar = toolbar;
  }
}
