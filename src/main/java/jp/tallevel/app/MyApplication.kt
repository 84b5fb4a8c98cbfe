/*
 * Android Application subclass that supplies the app's bottom tabs, service locators, analytics
 * setup, popup and force-update display, and URI routing on top of MGReBaseApplication. Most
 * members override base-class hooks. onCreate runs install tracking, data migration and a queued
 * favorite-store retry in that order. Popup and force-update results come back through the
 * receiver interfaces and are shown on the base class's current FragmentActivity, if there is one.
 * initUriPageManager registers the URI listeners that moveUriEvent later walks, and the companion
 * object gives static access to the instance and its analytics manager through casts.
 */
package jp.tallevel.app

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.multidex.MultiDex
import jp.co.lanches.engagementanalytics.EngagementAnalytics
import jp.tallevel.ActivityLocator
import jp.tallevel.app.bottomtabs.CustomBrandModule
import jp.tallevel.app.bottomtabs.CustomItemModule
import jp.tallevel.app.bottomtabs.CustomMembershipModule
import jp.tallevel.app.bottomtabs.FlyerWebViewModule
import jp.tallevel.app.bottomtabs.HomeContentsModule
import jp.tallevel.app.bottomtabs.OnlineStoreItemModule
import jp.tallevel.app.bottomtabs.SNSContentsModule
import jp.tallevel.app.bottomtabs.ShopListWebViewModule
import jp.tallevel.app.delegate.ActivityLocatorDelegate
import jp.tallevel.app.delegate.CommonFunctionalityServiceLocatorDelegate
import jp.tallevel.app.delegate.CustomLayoutLocatorDelegate
import jp.tallevel.app.delegate.ItemServiceLocatorDelegate
import jp.tallevel.app.delegate.MembershipServiceLocatorDelegate
import jp.tallevel.app.delegate.SideMenuLocatorDelegate
import jp.tallevel.app.delegate.TenantApiLocatorDelegate
import jp.tallevel.app.delegate.WebViewServiceLocatorDelegate
import jp.tallevel.app.domain.model.MGRePlanType
import jp.tallevel.app.eventask.AfterFollowStoreTask
import jp.tallevel.app.eventtask.MGReEventTaskManager
import jp.tallevel.app.eventtask.event.MGReEventCase
import jp.tallevel.app.eventtask.event.getFavoriteStorePostEvent
import jp.tallevel.app.iteminventory.search.ItemInventorySearchDeeplinkModule
import jp.tallevel.app.iteminventory.search.ItemInventorySearchResultDeeplinkModule
import jp.tallevel.app.manager.AppConfigurationsManager
import jp.tallevel.app.manager.DeviceRegisterManager
import jp.tallevel.app.manager.ForceUpdateManager
import jp.tallevel.app.manager.ForceUpdateReceiver
import jp.tallevel.app.manager.PopupManager
import jp.tallevel.app.manager.PopupReceiver
import jp.tallevel.app.manager.SynchronizeApiManager
import jp.tallevel.app.manager.ga.CustomizedGAManager
import jp.tallevel.app.service.cart.CartManager
import jp.tallevel.app.ui.dialog.ForceUpdateDialog
import jp.tallevel.app.ui.dialog.information.InformationDialog
import jp.tallevel.app.ui.dialog.news.NewsDialog
import jp.tallevel.app.ui.splash.SplashActivity
import jp.tallevel.app.web.WebViewDeeplinkModule
import jp.tallevel.brand.BrandModule
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.core.TabModule
import jp.tallevel.core.manager.AccountManager
import jp.tallevel.core.manager.MigrationDefaultImpl
import jp.tallevel.core.manager.MigrationManager
import jp.tallevel.core.manager.UriPageMoveManager
import jp.tallevel.core.manager.ga.EngagementAnalyticsUtil
import jp.tallevel.core.manager.ga.FirebaseAnalyticsClient
import jp.tallevel.core.toolkit.customtabsclient.ChromeCustomTabsHelper
import jp.tallevel.core.toolkit.customtabsclient.launchUri
import jp.tallevel.core.toolkit.log.EngagementAnalyticsLogger
import jp.tallevel.core.toolkit.log.MGReLogger
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.core.ui.util.UriModelListener
import jp.tallevel.coupon.CouponHistoryModule
import jp.tallevel.coupon.CouponModule
import jp.tallevel.datamodel.ForceUpdate
import jp.tallevel.datamodel.Information
import jp.tallevel.datamodel.News
import jp.tallevel.information.InformationModule
import jp.tallevel.item.ItemModule
import jp.tallevel.membership.LoginDeeplinkModule
import jp.tallevel.membership.MembershipModule
import jp.tallevel.servicelocator.CommonFunctionalityServiceLocator
import jp.tallevel.servicelocator.CustomLayoutLocator
import jp.tallevel.servicelocator.ItemServiceLocator
import jp.tallevel.servicelocator.MembershipServiceLocator
import jp.tallevel.servicelocator.SideMenuServiceLocator
import jp.tallevel.servicelocator.TenantApiServiceLocator
import jp.tallevel.servicelocator.WebViewServiceLocator
import jp.tallevel.staffstart.StaffStartModule
import jp.tallevel.stampcard.StampCardModule
import jp.tallevel.store.StoreModule
import jp.tallevel.store.ui.favorite.kotlin.FavoriteStoreModule
import jp.tallevel.system.AppSettingsModule
import jp.tallevel.version.VersionModule

/**
 * Implementing ForceUpdateReceiver and PopupReceiver lets ForceUpdateManager.check(this) and
 * PopupManager.fetchPopup(this, ...) report back through onForceUpdate/onNoForceUpdate and the
 * onPopup overloads/onPopupNone.
 */
class MyApplication : MGReBaseApplication(), ForceUpdateReceiver, PopupReceiver {
  var isSplashDone: Boolean = false
  var isLogoutSuccessful: Boolean = false

  init {
    // Because this runs in init after the declared default of false, every new instance starts
    // with the flag set to true.
    isLogoutSuccessful = true
  }

  /**
   * The getter builds a new five-tab list on each read, and the setter discards what it is given,
   * so the tabs always depend on the current plan type. Non-entry plans end with the membership
   * tab; entry plans end with the shop-list web view instead.
   */
  override var bottomNavigationModules: List<TabModule>
    get() {
      val module = if (AppConfigurationsManager.isBrandEnableByConfig()) CustomBrandModule.get() else CustomItemModule.get()
      return if (!MGRePlanType.getPlanType().isEntry) {
        listOf<TabModule>(
          HomeContentsModule().get(),
          FlyerWebViewModule.get(),
          OnlineStoreItemModule().get(),
          SNSContentsModule().get(),
          CustomMembershipModule.get(),
        )
      } else {
        listOf<TabModule>(
          HomeContentsModule().get(),
          FlyerWebViewModule.get(),
          OnlineStoreItemModule().get(),
          SNSContentsModule().get(),
          ShopListWebViewModule.get(),
        )
      }
    }
    set(value) {
    }

  /**
   * Each locator getter returns the same delegate object on every access, so all callers share one
   * instance per locator.
   */
  override val activityLocator: ActivityLocator
    get() = ActivityLocatorDelegate
  override val customLayoutLocator: CustomLayoutLocator
    get() = CustomLayoutLocatorDelegate
  override val membershipServiceLocator: MembershipServiceLocator
    get() = MembershipServiceLocatorDelegate
  override val webViewLocator: WebViewServiceLocator
    get() = WebViewServiceLocatorDelegate
  override val itemLocator: ItemServiceLocator
    get() = ItemServiceLocatorDelegate
  override val sideMenuLocator: SideMenuServiceLocator
    get() = SideMenuLocatorDelegate
  override val tenantApiLocator: TenantApiServiceLocator
    get() = TenantApiLocatorDelegate
  override val commonFunctionalityLocator: CommonFunctionalityServiceLocator
    get() = CommonFunctionalityServiceLocatorDelegate

  override fun onCreate() {
    super.onCreate()

    // アプリインストールトラッキング
    sendInstallEventIfNeeded()

    // データの移行
    migrateIfNeeded()

    // お気に入り登録登録失敗予約のリトライ
    MGReEventTaskManager.enqueue(
      MGReEventCase.getFavoriteStorePostEvent(),
      AfterFollowStoreTask(),
    )
  }

  override fun attachBaseContext(base: Context) {
    super.attachBaseContext(base)
    // MultiDex.install is called after super.attachBaseContext, which is the point where the base
    // context exists. This lets classes in secondary dex files load before onCreate runs.
    MultiDex.install(this)
  }

  /**
   * Each return to the foreground refreshes analytics dimensions, device registration, app
   * configuration and the cart. API synchronization is skipped when the returning activity is
   * SplashActivity.
   */
  override fun onReturnToForeground(activity: Activity) {
    super.onReturnToForeground(activity)
    advancedGaManager.setDimensionsIfNeeded()
    DeviceRegisterManager.register()
    AppConfigurationsManager.update()
    CartManager.update()

    if (activity !is SplashActivity) {
      SynchronizeApiManager.synchronize()
    }
  }

  /**
   * Engagement analytics gets its logger and TrueTime setting before initialize is called. The
   * resulting client and the Firebase client are then chained into a new CustomizedGAManager
   * stored in gaManager.
   */
  override fun createGAManager() {
    // 基盤計測の初期化
    val firebaseAnalyticsClient = FirebaseAnalyticsClient.initialize(this@MyApplication)
    EngagementAnalytics.setLogger(EngagementAnalyticsLogger())
    EngagementAnalytics.setEnableTrueTime(true)
    val engagementAnalytics = EngagementAnalytics.initialize(
      this@MyApplication,
      R.xml.engagement_analytics,
      EngagementAnalyticsUtil.getUserInfo(),
      false,
    )

    gaManager = CustomizedGAManager()
      .setEngagementAnalytics(engagementAnalytics)
      .setFirebaseAnalyticsClient(firebaseAnalyticsClient)
  }

  override fun onStartup() {
    // The current activity may be null here. Any popup that is found is delivered back through
    // onPopup or onPopupNone on this object.
    PopupManager.fetchPopup(this, this.currentActivityAsFragmentActivity)
  }

  override fun checkForceUpdate() {
    ForceUpdateManager.check(this)
  }

  override fun onForceUpdate(forceUpdate: ForceUpdate) {
    // With no current FragmentActivity the force-update dialog is not shown, and nothing retries
    // it from here.
    this.currentActivityAsFragmentActivity?.let {
      ForceUpdateDialog.show(it.supportFragmentManager, forceUpdate)
    }
  }

  override fun onNoForceUpdate() {
    // do nothing
  }

  /**
   * Returns false without showing anything when no FragmentActivity is current, and true only
   * after the news dialog is shown.
   */
  override fun onPopup(news: News): Boolean {
    val currentActivity = this.currentActivityAsFragmentActivity ?: return false
    val newsDialog = NewsDialog.create(news)
    newsDialog.show(currentActivity.supportFragmentManager)
    return true
  }

  /**
   * Same contract as the News overload: false when no FragmentActivity is current, true once the
   * information dialog is shown.
   */
  override fun onPopup(information: Information): Boolean {
    val currentActivity = this.currentActivityAsFragmentActivity ?: return false
    val informationDialog = InformationDialog.create(information)
    informationDialog.show(currentActivity.supportFragmentManager)
    return true
  }

  override fun onPopupNone() {
    // do nothing
  }

  /**
   * A non-null contentId takes priority, and uriString is then only passed to the listeners. The
   * first listener returning a non-null intent wins and the method returns; if none match, nothing
   * opens. With contentId null, uriString opens in a Custom Tab. If both are null the call does
   * nothing.
   */
  override fun moveUriEvent(activity: Activity?, uriString: String?, contentId: String?) {
    if (contentId != null) {
      for (listener in UriPageMoveManager.uriPageMoveManager.targetListener) {
        val targetDetailIntent = listener.getTargetDetailIntent(activity, uriString, contentId)
        if (targetDetailIntent != null) {
          // NEW_TASK is required because startActivity is called on the application context, not
          // on an activity.
          targetDetailIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
          startActivity(targetDetailIntent)
          return
        }
      }
    } else if (uriString != null) {
      try {
        val uri = Uri.parse(uriString)
        if (activity != null) {
          // When an activity is given, the affinity variant of the Custom Tabs intent is built
          // from that activity; otherwise the plain intent is built from the application.
          val customTabsIntent = ChromeCustomTabsHelper.createCustomTabsIntentAffinity(activity)
          launchUri(customTabsIntent, this@MyApplication, uri)
        } else {
          val customTabsIntent = ChromeCustomTabsHelper.createCustomTabsIntent(this@MyApplication)
          launchUri(customTabsIntent, this@MyApplication, uri)
        }
      } catch (e: ActivityNotFoundException) {
        // If no app can handle the URI, a warning is logged and a short error toast is shown. A
        // NullPointerException is only logged.
        MGReLogger.w(e)
        Toast.makeText(this@MyApplication, ResourceUtils.getString(R.string.error_can_not_display), Toast.LENGTH_SHORT).show()
      } catch (e: NullPointerException) {
        MGReLogger.w(e)
      }
    }
  }

  override fun initUriPageManager() {
    // The listeners are handed to UriPageMoveManager.init. moveUriEvent iterates
    // UriPageMoveManager's targetListener and stops at the first listener that yields an intent.
    val uriModelList: MutableList<UriModelListener> = ArrayList<UriModelListener>().apply {
      add(HomeContentsModule().get())
      add(SNSContentsModule().get())
      add(CouponModule.get())
      add(CouponHistoryModule.get())
      add(ItemModule.get())
      add(StoreModule.get())
      add(InformationModule.get())
      add(MembershipModule.get())
      add(AppSettingsModule.get())
      add(LoginDeeplinkModule.get())
      add(StaffStartModule.get())
      add(BrandModule.get())
      add(StampCardModule.get())
      add(FavoriteStoreModule.get())
      add(VersionModule.get())
      add(FlyerWebViewModule.get())
      add(OnlineStoreItemModule().get())
      add(ShopListWebViewModule.get())
      add(WebViewDeeplinkModule.get())
      add(ItemInventorySearchDeeplinkModule.get())
      add(ItemInventorySearchResultDeeplinkModule.get())
    }
    UriPageMoveManager.init(uriModelList)
  }

  /**
   * Rebuilds the tab list through the getter on each call and checks it with equals against the
   * CustomMembershipModule object itself.
   */
  fun hasMembershipTab(): Boolean = this.bottomNavigationModules.contains(CustomMembershipModule)

  /**
   * アプリインストールトラッキング処理
   */
  private fun sendInstallEventIfNeeded() {
    // The install event is sent only while no account is authorized.
    if (!AccountManager.isAuthorized()) {
      customizedGAManager.sendInstallEvent()
    }
  }

  /**
   * データの移行<br></br>
   * アプリ更新でデータのフォーマットを変更する場合に古い形式から新しい形式に変換する処理です。
   */
  private fun migrateIfNeeded() {
    // The implementation must be set before shouldMigrate is asked. setMigrated runs whether or
    // not a migration happened, so the stored migration version is updated on every start.
    MigrationManager.setMigrationImpl(MigrationDefaultImpl())
    if (MigrationManager.shouldMigrate()) {
      MigrationManager.migrate()
    }
    // 移行後はmigrationVerをアップデートする
    MigrationManager.setMigrated()
  }

  companion object {
    /**
     * Renaming the getter avoids a JVM signature clash with the explicit getInstance() function
     * below. It also gives Java callers a myApplication() accessor.
     */
    @get:JvmName("myApplication")
    val instance: MyApplication get() = MGReBaseApplication.instance as MyApplication

    fun getInstance(): MyApplication = instance

    fun getAppContext(): Context = instance

    /**
     * Casts gaManagerInterface on every read, so it throws if the stored manager is not a
     * CustomizedGAManager.
     */
    val customizedGAManager: CustomizedGAManager
      get() = gaManagerInterface as CustomizedGAManager
  }
}
