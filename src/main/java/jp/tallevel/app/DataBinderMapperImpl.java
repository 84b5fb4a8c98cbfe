/*
 * Maps this module's layout resources to their binding classes, and maps the string tags on layout
 * root views back to resource ids. getDataBinder turns a resource id into a small local number
 * through INTERNAL_LAYOUT_ID_LOOKUP. It then checks that the root view's tag names the same layout
 * and constructs the matching binding. getLayoutId goes the other way, from a tag to a resource
 * id, through InnerLayoutIdLookup. convertBrIdToString names binding variables by number, and
 * collectDependencies returns the mappers of two other modules. Every layout appears in four
 * places (constant, lookup entry, switch case, tag map entry), so adding or renaming one means
 * editing all four together.
 */
package jp.tallevel.app;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.tallevel.app.databinding.AccountConnectionBindingImpl;
import jp.tallevel.app.databinding.ActivityCustomDevelopBindingImpl;
import jp.tallevel.app.databinding.ActivityMainBindingImpl;
import jp.tallevel.app.databinding.ActivityNotificationBindingImpl;
import jp.tallevel.app.databinding.ActivitySimpleProgressBindingImpl;
import jp.tallevel.app.databinding.ActivitySplashBindingImpl;
import jp.tallevel.app.databinding.CellSidemenuSampleTestBindingImpl;
import jp.tallevel.app.databinding.CustomFragmentProfileBindingImpl;
import jp.tallevel.app.databinding.DevelopFragmentNotificationTestBindingImpl;
import jp.tallevel.app.databinding.DevelopFragmentWebviewTestBindingImpl;
import jp.tallevel.app.databinding.FragmentAppImageBindingImpl;
import jp.tallevel.app.databinding.FragmentAppImageFullscreenBindingImpl;
import jp.tallevel.app.databinding.FragmentIdPinBindingImpl;
import jp.tallevel.app.databinding.FragmentItemInventorySearchTopBindingImpl;
import jp.tallevel.app.databinding.FragmentItemInventorySearchTopComposeBindingImpl;
import jp.tallevel.app.databinding.FragmentPointMergeBindingImpl;
import jp.tallevel.app.databinding.FragmentReloginBindingImpl;
import jp.tallevel.app.databinding.FragmentStartupEntryBindingImpl;
import jp.tallevel.app.databinding.FragmentStartupSelectBindingImpl;
import jp.tallevel.app.databinding.FragmentStartupStandardBindingImpl;
import jp.tallevel.app.databinding.FragmentStartupStandardUpsideDownBindingImpl;
import jp.tallevel.app.databinding.FragmentStartupThreeButtonsBindingImpl;
import jp.tallevel.app.databinding.FragmentTermsBindingImpl;
import jp.tallevel.app.databinding.MembershipAdditionalItemViewBindingImpl;
import jp.tallevel.app.databinding.MembershipAdditionalViewBindingImpl;
import jp.tallevel.app.databinding.MembershipCustomLayoutBindingImpl;
import jp.tallevel.app.databinding.MembershipLoginPanelBindingImpl;
import jp.tallevel.app.databinding.RestoreBindingImpl;
import jp.tallevel.app.databinding.ViewAppImageBindingImpl;
import jp.tallevel.app.databinding.WalkthroughActivityBindingImpl;
import jp.tallevel.app.databinding.WalkthroughBlankViewBindingImpl;

/**
 * Answers lookups only for the 31 layouts listed in this class. For any other resource id or tag
 * it returns null or 0 rather than failing, so lookups for layouts owned by the mappers from
 * collectDependencies pass through untouched.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local layout numbers run from 1 to 31 with no gaps. They must stay above zero because
   * getDataBinder reads 0 from INTERNAL_LAYOUT_ID_LOOKUP as "not one of ours".
   */
  private static final int LAYOUT_ACCOUNTCONNECTION = 1;

  private static final int LAYOUT_ACTIVITYCUSTOMDEVELOP = 2;

  private static final int LAYOUT_ACTIVITYMAIN = 3;

  private static final int LAYOUT_ACTIVITYNOTIFICATION = 4;

  private static final int LAYOUT_ACTIVITYSIMPLEPROGRESS = 5;

  private static final int LAYOUT_ACTIVITYSPLASH = 6;

  private static final int LAYOUT_CELLSIDEMENUSAMPLETEST = 7;

  private static final int LAYOUT_CUSTOMFRAGMENTPROFILE = 8;

  private static final int LAYOUT_DEVELOPFRAGMENTNOTIFICATIONTEST = 9;

  private static final int LAYOUT_DEVELOPFRAGMENTWEBVIEWTEST = 10;

  private static final int LAYOUT_FRAGMENTAPPIMAGE = 11;

  private static final int LAYOUT_FRAGMENTAPPIMAGEFULLSCREEN = 12;

  private static final int LAYOUT_FRAGMENTIDPIN = 13;

  private static final int LAYOUT_FRAGMENTITEMINVENTORYSEARCHTOP = 14;

  private static final int LAYOUT_FRAGMENTITEMINVENTORYSEARCHTOPCOMPOSE = 15;

  private static final int LAYOUT_FRAGMENTPOINTMERGE = 16;

  private static final int LAYOUT_FRAGMENTRELOGIN = 17;

  private static final int LAYOUT_FRAGMENTSTARTUPENTRY = 18;

  private static final int LAYOUT_FRAGMENTSTARTUPSELECT = 19;

  private static final int LAYOUT_FRAGMENTSTARTUPSTANDARD = 20;

  private static final int LAYOUT_FRAGMENTSTARTUPSTANDARDUPSIDEDOWN = 21;

  private static final int LAYOUT_FRAGMENTSTARTUPTHREEBUTTONS = 22;

  private static final int LAYOUT_FRAGMENTTERMS = 23;

  private static final int LAYOUT_MEMBERSHIPADDITIONALITEMVIEW = 24;

  private static final int LAYOUT_MEMBERSHIPADDITIONALVIEW = 25;

  private static final int LAYOUT_MEMBERSHIPCUSTOMLAYOUT = 26;

  private static final int LAYOUT_MEMBERSHIPLOGINPANEL = 27;

  private static final int LAYOUT_RESTORE = 28;

  private static final int LAYOUT_VIEWAPPIMAGE = 29;

  private static final int LAYOUT_WALKTHROUGHACTIVITY = 30;

  /**
   * Highest local number, equal to the initial capacity given to INTERNAL_LAYOUT_ID_LOOKUP and
   * InnerLayoutIdLookup. Adding a layout means adding 32 here and raising those capacities to
   * match.
   */
  private static final int LAYOUT_WALKTHROUGHBLANKVIEW = 31;

  /**
   * Keyed by the real resource id from R.layout, with the local number as the value.
   * SparseIntArray.get returns 0 for a missing key, which is why no constant may be 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(31);

  static {
    // Fills the lookup once, when the class is first initialized, before any getDataBinder call
    // can read it. Each resource id appears once, and each local number is used once.
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.tallevel.app.R.layout.account_connection, LAYOUT_ACCOUNTCONNECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.tallevel.app.R.layout.activity_custom_develop, LAYOUT_ACTIVITYCUSTOMDEVELOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.tallevel.app.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.tallevel.app.R.layout.activity_notification, LAYOUT_ACTIVITYNOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.tallevel.app.R.layout.activity_simple_progress, LAYOUT_ACTIVITYSIMPLEPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.tallevel.app.R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.tallevel.app.R.layout.cell_sidemenu_sample_test, LAYOUT_CELLSIDEMENUSAMPLETEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.tallevel.app.R.layout.custom_fragment_profile, LAYOUT_CUSTOMFRAGMENTPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.tallevel.app.R.layout.develop_fragment_notification_test, LAYOUT_DEVELOPFRAGMENTNOTIFICATIONTEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.tallevel.app.R.layout.develop_fragment_webview_test, LAYOUT_DEVELOPFRAGMENTWEBVIEWTEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.tallevel.app.R.layout.fragment_app_image, LAYOUT_FRAGMENTAPPIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.tallevel.app.R.layout.fragment_app_image_fullscreen, LAYOUT_FRAGMENTAPPIMAGEFULLSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.tallevel.app.R.layout.fragment_id_pin, LAYOUT_FRAGMENTIDPIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.tallevel.app.R.layout.fragment_item_inventory_search_top, LAYOUT_FRAGMENTITEMINVENTORYSEARCHTOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.tallevel.app.R.layout.fragment_item_inventory_search_top_compose, LAYOUT_FRAGMENTITEMINVENTORYSEARCHTOPCOMPOSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.tallevel.app.R.layout.fragment_point_merge, LAYOUT_FRAGMENTPOINTMERGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.tallevel.app.R.layout.fragment_relogin, LAYOUT_FRAGMENTRELOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.tallevel.app.R.layout.fragment_startup_entry, LAYOUT_FRAGMENTSTARTUPENTRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.tallevel.app.R.layout.fragment_startup_select, LAYOUT_FRAGMENTSTARTUPSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.tallevel.app.R.layout.fragment_startup_standard, LAYOUT_FRAGMENTSTARTUPSTANDARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.tallevel.app.R.layout.fragment_startup_standard_upside_down, LAYOUT_FRAGMENTSTARTUPSTANDARDUPSIDEDOWN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.tallevel.app.R.layout.fragment_startup_three_buttons, LAYOUT_FRAGMENTSTARTUPTHREEBUTTONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.tallevel.app.R.layout.fragment_terms, LAYOUT_FRAGMENTTERMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.tallevel.app.R.layout.membership_additional_item_view, LAYOUT_MEMBERSHIPADDITIONALITEMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.tallevel.app.R.layout.membership_additional_view, LAYOUT_MEMBERSHIPADDITIONALVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.tallevel.app.R.layout.membership_custom_layout, LAYOUT_MEMBERSHIPCUSTOMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.tallevel.app.R.layout.membership_login_panel, LAYOUT_MEMBERSHIPLOGINPANEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.tallevel.app.R.layout.restore, LAYOUT_RESTORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.tallevel.app.R.layout.view_app_image, LAYOUT_VIEWAPPIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.tallevel.app.R.layout.walkthrough_activity, LAYOUT_WALKTHROUGHACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.tallevel.app.R.layout.walkthrough_blank_view, LAYOUT_WALKTHROUGHBLANKVIEW);
  }

  /**
   * Builds the binding for a single root view. The resource id is converted to a local number
   * first, so an unknown id skips the tag check entirely and reaches the final return null, even
   * when the view has no tag. For a known id, the tag must be exactly the string for that layout,
   * otherwise an exception is thrown instead of returning null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.restore yields 28 (LAYOUT_RESTORE), while an id from another module
    // yields 0 and falls past the switch.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read as a plain Object. A non-String tag never equals the expected string, so
      // it lands in the IllegalArgumentException branch of its case.
      final Object tag = view.getTag();
      // A missing tag throws a plain RuntimeException, not the IllegalArgumentException used for a
      // wrong tag. A caller catching only IllegalArgumentException will not catch this one.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case follows one pattern: compare the tag with "layout/<name>_0", construct that
      // layout's binding with the component and view passed through unchanged, or throw with the
      // received tag in the message.
      switch(localizedLayoutId) {
        // For example, a view inflated with R.layout.account_connection but tagged
        // "layout/restore_0" fails here with "The tag for account_connection is invalid. Received:
        // layout/restore_0".
        case  LAYOUT_ACCOUNTCONNECTION: {
          if("layout/account_connection_0".equals(tag)) {
            return new AccountConnectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for account_connection is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCUSTOMDEVELOP: {
          if("layout/activity_custom_develop_0".equals(tag)) {
            return new ActivityCustomDevelopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_custom_develop is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNOTIFICATION: {
          if("layout/activity_notification_0".equals(tag)) {
            return new ActivityNotificationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_notification is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSIMPLEPROGRESS: {
          if("layout/activity_simple_progress_0".equals(tag)) {
            return new ActivitySimpleProgressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_simple_progress is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          if("layout/activity_splash_0".equals(tag)) {
            return new ActivitySplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_CELLSIDEMENUSAMPLETEST: {
          if("layout/cell_sidemenu_sample_test_0".equals(tag)) {
            return new CellSidemenuSampleTestBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cell_sidemenu_sample_test is invalid. Received: " + tag);
        }
        case  LAYOUT_CUSTOMFRAGMENTPROFILE: {
          if("layout/custom_fragment_profile_0".equals(tag)) {
            return new CustomFragmentProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for custom_fragment_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVELOPFRAGMENTNOTIFICATIONTEST: {
          if("layout/develop_fragment_notification_test_0".equals(tag)) {
            return new DevelopFragmentNotificationTestBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for develop_fragment_notification_test is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVELOPFRAGMENTWEBVIEWTEST: {
          if("layout/develop_fragment_webview_test_0".equals(tag)) {
            return new DevelopFragmentWebviewTestBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for develop_fragment_webview_test is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAPPIMAGE: {
          if("layout/fragment_app_image_0".equals(tag)) {
            return new FragmentAppImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_app_image is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAPPIMAGEFULLSCREEN: {
          if("layout/fragment_app_image_fullscreen_0".equals(tag)) {
            return new FragmentAppImageFullscreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_app_image_fullscreen is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTIDPIN: {
          if("layout/fragment_id_pin_0".equals(tag)) {
            return new FragmentIdPinBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_id_pin is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTITEMINVENTORYSEARCHTOP: {
          if("layout/fragment_item_inventory_search_top_0".equals(tag)) {
            return new FragmentItemInventorySearchTopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_item_inventory_search_top is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTITEMINVENTORYSEARCHTOPCOMPOSE: {
          if("layout/fragment_item_inventory_search_top_compose_0".equals(tag)) {
            return new FragmentItemInventorySearchTopComposeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_item_inventory_search_top_compose is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPOINTMERGE: {
          if("layout/fragment_point_merge_0".equals(tag)) {
            return new FragmentPointMergeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_point_merge is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRELOGIN: {
          if("layout/fragment_relogin_0".equals(tag)) {
            return new FragmentReloginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_relogin is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSTARTUPENTRY: {
          if("layout/fragment_startup_entry_0".equals(tag)) {
            return new FragmentStartupEntryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_startup_entry is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSTARTUPSELECT: {
          if("layout/fragment_startup_select_0".equals(tag)) {
            return new FragmentStartupSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_startup_select is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSTARTUPSTANDARD: {
          if("layout/fragment_startup_standard_0".equals(tag)) {
            return new FragmentStartupStandardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_startup_standard is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSTARTUPSTANDARDUPSIDEDOWN: {
          if("layout/fragment_startup_standard_upside_down_0".equals(tag)) {
            return new FragmentStartupStandardUpsideDownBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_startup_standard_upside_down is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSTARTUPTHREEBUTTONS: {
          if("layout/fragment_startup_three_buttons_0".equals(tag)) {
            return new FragmentStartupThreeButtonsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_startup_three_buttons is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTERMS: {
          if("layout/fragment_terms_0".equals(tag)) {
            return new FragmentTermsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_terms is invalid. Received: " + tag);
        }
        case  LAYOUT_MEMBERSHIPADDITIONALITEMVIEW: {
          if("layout/membership_additional_item_view_0".equals(tag)) {
            return new MembershipAdditionalItemViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for membership_additional_item_view is invalid. Received: " + tag);
        }
        case  LAYOUT_MEMBERSHIPADDITIONALVIEW: {
          if("layout/membership_additional_view_0".equals(tag)) {
            return new MembershipAdditionalViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for membership_additional_view is invalid. Received: " + tag);
        }
        case  LAYOUT_MEMBERSHIPCUSTOMLAYOUT: {
          if("layout/membership_custom_layout_0".equals(tag)) {
            return new MembershipCustomLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for membership_custom_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MEMBERSHIPLOGINPANEL: {
          if("layout/membership_login_panel_0".equals(tag)) {
            return new MembershipLoginPanelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for membership_login_panel is invalid. Received: " + tag);
        }
        // The expected string here is the same one InnerLayoutIdLookup maps to R.layout.restore,
        // so the two directions agree for this layout.
        case  LAYOUT_RESTORE: {
          if("layout/restore_0".equals(tag)) {
            return new RestoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for restore is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWAPPIMAGE: {
          if("layout/view_app_image_0".equals(tag)) {
            return new ViewAppImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_app_image is invalid. Received: " + tag);
        }
        case  LAYOUT_WALKTHROUGHACTIVITY: {
          if("layout/walkthrough_activity_0".equals(tag)) {
            return new WalkthroughActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for walkthrough_activity is invalid. Received: " + tag);
        }
        // Last case. A local number with no case here would leave the switch and return null, even
        // though the layout is in INTERNAL_LAYOUT_ID_LOOKUP.
        case  LAYOUT_WALKTHROUGHBLANKVIEW: {
          if("layout/walkthrough_blank_view_0".equals(tag)) {
            return new WalkthroughBlankViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for walkthrough_blank_view is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the resource id is not in INTERNAL_LAYOUT_ID_LOOKUP, because every case
    // above either returns or throws.
    return null;
  }

  /**
   * Multi-view variant. Every path through it ends in null: an empty input returns at once, and a
   * known layout only has its first view's tag checked before falling through. The one way it can
   * end without returning null is the null-tag exception.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked before the lookup, so views[0] below is never read from an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is inspected. Tags on the other views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Inverse of the tag check in getDataBinder. For example, "layout/fragment_terms_0" returns
   * R.layout.fragment_terms. Any string not in the table, including a tag from another module or a
   * misspelled one, returns 0, as does null.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // This first access to InnerLayoutIdLookup.sKeys triggers that class's static initializer. The
    // tag table is therefore built only once a tag lookup is actually made.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxes the stored Integer, and maps a missing key to 0 so that no null Integer is ever
    // unboxed.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks up a variable name by its numeric id, for example 31 gives "restore" and 0 gives "_all".
   * Any id outside 0 to 45 returns null, because SparseArray.get yields null for missing keys.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new two-element list on every call, so a caller may keep or change the result without
   * affecting later calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // There are two entries: the shared base-adapter mapper and the jp.tallevel.core mapper. Layouts
    // and variables from those modules are resolved by these mappers, not by this class.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // Adding a module's mapper here is what lets its layouts and variables be found, because this
    // class returns null or 0 for anything outside its own tables.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new jp.tallevel.core.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for the variable-name table. Java runs its static initializer only on first use of
   * sKeys, so the 46 strings are built only when convertBrIdToString is first called.
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 46 matches the entries below, ids 0 to 45 with no gaps.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(46);

    static {
      // Id 0 is reserved for "_all". The named variables start at 1 and are in alphabetical order,
      // so inserting a name shifts every id after it.
      sKeys.put(0, "_all");
      sKeys.put(1, "account");
      sKeys.put(2, "banner");
      sKeys.put(3, "bottomPadding");
      sKeys.put(4, "brand");
      sKeys.put(5, "brandSetting");
      sKeys.put(6, "button_label");
      sKeys.put(7, "codePin");
      sKeys.put(8, "confirmation");
      sKeys.put(9, "coordinate");
      sKeys.put(10, "coordinates");
      sKeys.put(11, "coupon");
      sKeys.put(12, "handler");
      sKeys.put(13, "history");
      sKeys.put(14, "information");
      sKeys.put(15, "isCancelEnabled");
      sKeys.put(16, "item");
      sKeys.put(17, "itemCategory");
      sKeys.put(18, "label");
      sKeys.put(19, "listener");
      sKeys.put(20, "member");
      sKeys.put(21, "membersCard");
      sKeys.put(22, "messageValue");
      sKeys.put(23, "model");
      sKeys.put(24, "news");
      sKeys.put(25, "page");
      sKeys.put(26, "param");
      sKeys.put(27, "point");
      sKeys.put(28, "popup");
      sKeys.put(29, "prefectureChoice");
      sKeys.put(30, "profile");
      sKeys.put(31, "restore");
      sKeys.put(32, "sectionHeader");
      sKeys.put(33, "sns");
      sKeys.put(34, "spec");
      sKeys.put(35, "staff");
      sKeys.put(36, "staffDetail");
      sKeys.put(37, "stamp");
      sKeys.put(38, "stampcard");
      sKeys.put(39, "store");
      sKeys.put(40, "storeLocation");
      sKeys.put(41, "storePrefecture");
      sKeys.put(42, "tag");
      sKeys.put(43, "usage");
      sKeys.put(44, "version");
      // Last id, 45. A new variable name needs the next id and a larger capacity above.
      sKeys.put(45, "viewee");
    }
  }

  /**
   * Holder for the tag-to-resource table, kept separate so it is built only on the first
   * getLayoutId call. Its keys must be character for character the strings compared in
   * getDataBinder, and its values the same R.layout ids used as keys in INTERNAL_LAYOUT_ID_LOOKUP.
   * A mismatch would make getLayoutId return 0 for a tag that getDataBinder accepts.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(31);

    static {
      // Every tag has the form "layout/" + resource name + "_0". For example, account_connection
      // gives "layout/account_connection_0", mapped to R.layout.account_connection.
      sKeys.put("layout/account_connection_0", jp.tallevel.app.R.layout.account_connection);
      sKeys.put("layout/activity_custom_develop_0", jp.tallevel.app.R.layout.activity_custom_develop);
      sKeys.put("layout/activity_main_0", jp.tallevel.app.R.layout.activity_main);
      sKeys.put("layout/activity_notification_0", jp.tallevel.app.R.layout.activity_notification);
      sKeys.put("layout/activity_simple_progress_0", jp.tallevel.app.R.layout.activity_simple_progress);
      sKeys.put("layout/activity_splash_0", jp.tallevel.app.R.layout.activity_splash);
      sKeys.put("layout/cell_sidemenu_sample_test_0", jp.tallevel.app.R.layout.cell_sidemenu_sample_test);
      sKeys.put("layout/custom_fragment_profile_0", jp.tallevel.app.R.layout.custom_fragment_profile);
      sKeys.put("layout/develop_fragment_notification_test_0", jp.tallevel.app.R.layout.develop_fragment_notification_test);
      sKeys.put("layout/develop_fragment_webview_test_0", jp.tallevel.app.R.layout.develop_fragment_webview_test);
      sKeys.put("layout/fragment_app_image_0", jp.tallevel.app.R.layout.fragment_app_image);
      sKeys.put("layout/fragment_app_image_fullscreen_0", jp.tallevel.app.R.layout.fragment_app_image_fullscreen);
      sKeys.put("layout/fragment_id_pin_0", jp.tallevel.app.R.layout.fragment_id_pin);
      sKeys.put("layout/fragment_item_inventory_search_top_0", jp.tallevel.app.R.layout.fragment_item_inventory_search_top);
      sKeys.put("layout/fragment_item_inventory_search_top_compose_0", jp.tallevel.app.R.layout.fragment_item_inventory_search_top_compose);
      sKeys.put("layout/fragment_point_merge_0", jp.tallevel.app.R.layout.fragment_point_merge);
      sKeys.put("layout/fragment_relogin_0", jp.tallevel.app.R.layout.fragment_relogin);
      sKeys.put("layout/fragment_startup_entry_0", jp.tallevel.app.R.layout.fragment_startup_entry);
      sKeys.put("layout/fragment_startup_select_0", jp.tallevel.app.R.layout.fragment_startup_select);
      sKeys.put("layout/fragment_startup_standard_0", jp.tallevel.app.R.layout.fragment_startup_standard);
      sKeys.put("layout/fragment_startup_standard_upside_down_0", jp.tallevel.app.R.layout.fragment_startup_standard_upside_down);
      sKeys.put("layout/fragment_startup_three_buttons_0", jp.tallevel.app.R.layout.fragment_startup_three_buttons);
      sKeys.put("layout/fragment_terms_0", jp.tallevel.app.R.layout.fragment_terms);
      sKeys.put("layout/membership_additional_item_view_0", jp.tallevel.app.R.layout.membership_additional_item_view);
      sKeys.put("layout/membership_additional_view_0", jp.tallevel.app.R.layout.membership_additional_view);
      sKeys.put("layout/membership_custom_layout_0", jp.tallevel.app.R.layout.membership_custom_layout);
      sKeys.put("layout/membership_login_panel_0", jp.tallevel.app.R.layout.membership_login_panel);
      sKeys.put("layout/restore_0", jp.tallevel.app.R.layout.restore);
      sKeys.put("layout/view_app_image_0", jp.tallevel.app.R.layout.view_app_image);
      sKeys.put("layout/walkthrough_activity_0", jp.tallevel.app.R.layout.walkthrough_activity);
      // Last of 31 entries, one per local layout constant, so the HashMap never grows past the
      // capacity given above.
      sKeys.put("layout/walkthrough_blank_view_0", jp.tallevel.app.R.layout.walkthrough_blank_view);
    }
  }
}
