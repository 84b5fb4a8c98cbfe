package jp.tallevel.app.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.activity.viewModels
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.view.GravityCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import biz.zenrivan.shimamura.ui.MainActivityViewModel

import com.google.android.material.bottomnavigation.BottomNavigationView

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

import jp.tallevel.app.MyApplication
import jp.tallevel.app.R
import jp.tallevel.app.account.LogoutModule
import jp.tallevel.app.databinding.ActivityMainBinding
import jp.tallevel.app.datamodel.WakuwakuContent
import jp.tallevel.app.event.AccountStatusChangeEvent
import jp.tallevel.app.event.EcLogoutEvent
import jp.tallevel.app.event.FavoriteBrandChangeEvent
import jp.tallevel.app.event.InStoreDetectedEvent
import jp.tallevel.app.event.InformationReadEvent
import jp.tallevel.app.event.ResearchItemInventoryEvent
import jp.tallevel.app.event.RxFavoriteStoreSettingChangeEvent
import jp.tallevel.app.event.SideMenuSettingChangeEvent
import jp.tallevel.app.event.StartNotificationEvent
import jp.tallevel.app.event.TransitFromPopupDialogEvent
import jp.tallevel.app.eventtask.MGReEventTaskManager
import jp.tallevel.app.eventtask.event.MGReEventCase
import jp.tallevel.app.eventtask.event.firstMainScreenStartup
import jp.tallevel.app.iteminventory.search.ItemInventorySearchHandler
import jp.tallevel.app.iteminventory.search.ScanBarcodeContract
import jp.tallevel.app.service.MGReNotificationService
import jp.tallevel.app.service.cart.CartManager
import jp.tallevel.app.wakuwakupoint.WakuwakuAnimationViewGenerator
import jp.tallevel.app.wakuwakupoint.WakuwakuPointManager
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.core.TabFragmentClickListener
import jp.tallevel.core.TabModule
import jp.tallevel.core.manager.UriPageMoveManager
import jp.tallevel.core.toolkit.log.MGReLogger
import jp.tallevel.core.toolkit.rx.RxEventBus
import jp.tallevel.core.toolkit.rx.event.ApplicationLifecycleEvent
import jp.tallevel.core.toolkit.rx.event.RequestRefreshUnreadCountEvent
import jp.tallevel.core.toolkit.sp.SharedPreferencesManager
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.core.toolkit.widget.AlertDialogFragment
import jp.tallevel.core.ui.LocationServiceSettingsInterface
import jp.tallevel.core.ui.LocationServiceSettingsResultReceiver
import jp.tallevel.core.ui.kotlin.CommonViewFeatureInterface
import jp.tallevel.core.ui.kotlin.MGReTabBaseActivity
import jp.tallevel.core.ui.kotlin.StatusChangeListener
import jp.tallevel.core.ui.navigation.NavigationDeepLinkListener
import jp.tallevel.core.ui.toolbar.MainToolbarContainer
import jp.tallevel.core.ui.toolbar.MainToolbarContainerListener
import jp.tallevel.core.ui.util.UriPageMoveListener
import jp.tallevel.datamodel.utils.InStoreDataModel
import jp.tallevel.membership.MembershipModule
import jp.tallevel.sidemenu.domain.entity.SideMenuHeadline
import jp.tallevel.sidemenu.domain.model.SideMenuInterface
import jp.tallevel.sidemenu.ui.SideMenuClickListenerInterface
import jp.tallevel.webview.MGReWebViewViewInterface
import jp.tallevel.webview.ec.FutureShopRegistrationCompletedEvent
import jp.tallevel.webview.ui.base.WebViewContainerInterface

/**
 * アプリの最初に表示されるActiviryです。
 */
class MainActivity : MGReTabBaseActivity(), MainContract.View, UriPageMoveListener,
    NavigationDeepLinkListener, StatusChangeListener, MainToolbarContainerListener,
    SideMenuClickListenerInterface, CommonViewFeatureInterface, LocationServiceSettingsInterface,
    LocationServiceSettingsResultReceiver, WebViewContainerInterface {

    /**
     * This is false unless setShowLocationDialogFirst was called on the launch intent.
     */
    private val isShowLocationPermissionDialogFirst: Boolean
        get() = intent.getBooleanExtra(
            KEY_SHOW_LOCATION_PERMISSION_DIALOG_FIRST,
            false
        )

    @get:LayoutRes
    override val layoutResourceId: Int
        get() = R.layout.activity_main

    private lateinit var binding: ActivityMainBinding

    @get:IdRes
    override val containerId: Int
        get() = R.id.container
    private lateinit var drawerToggle: ActionBarDrawerToggle
    /** The side menu's own top padding, before the status bar height is added. */
    private var navigationPaddingTop: Int? = null

    override val bottomNavigationView: BottomNavigationView
        get() = binding.bottomNavigation

    /** The bottom navigation, under the name the old-version tabs read. */
    val navView: BottomNavigationView
        get() = bottomNavigationView

    /** The old-version tabs' initial data and network state, made for this activity by the lifecycle library. */
    val mainActivityViewModel: MainActivityViewModel by viewModels()

    /** A scanned EAN-13 code opens the stock-search result through the handler's barcode search. */
    private val activityResultForScan = registerForActivityResult(ScanBarcodeContract()) { barcode ->
        if (barcode != null) ItemInventorySearchHandler.showItemInventorySearchResultDirectly(this, barcode)
    }

    fun launchActivityResultForScan() = activityResultForScan.launch(Unit)

    private lateinit var mainToolbarContainer: MainToolbarContainer

    override lateinit var presenter: MainContract.Presenter

    private val disposable = CompositeDisposable()

    private var navigationIcon: Int = R.drawable.ic_menu_accent_24dp
    private var canHomeIconControllable = true

    /**
     * This is read from preferences on each access, so each unread count request uses the current
     * value.
     */
    private val lastUpdatedAt: Long?
        get() = SharedPreferencesManager.getInstance().getInformationLastUpdatedAt()

    override fun getTabFragmentClickListener(): TabFragmentClickListener {
        return object : TabFragmentClickListener {
            override fun isNotMoveTab(tabModule: TabModule): Boolean {
                return tabModule.isNotMoveTab
            }

            override fun notMoveTabEvent(tabModule: TabModule) {
                tabModule.notMoveTabEvent(this@MainActivity)
            }
        }
    }

    /***
     * 画面起動時のみ通るメソッド{@link onCreate()}
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, layoutResourceId)
        setInitialSelectedItemId(R.id.menu_contents)
        initCreateView(savedInstanceState)
        // LiveData delivers only once this activity is at least STARTED, which is after onCreate
        // has run initToolbar and set mainToolbarContainer.
        CartManager.getLiveData().observe(this, Observer { cart ->
            mainToolbarContainer.setHasCartItem(cart.hasItem)
        })

        // Push通知でオンされたとき、アプリ起動処理の中断
        cancelStartupIfInvokedByPushNotification(intent)
        binding.toolbar.title = ""
        // The action bar must be set before initDrawer, because updateNavigationIcon reads
        // supportActionBar.
        setSupportActionBar(binding.toolbar)
        // The presenter must exist before getUnreadCount and before subscribeEvents, whose
        // handlers call it.
        initPresenter()
        initDrawer()
        initNavigationDrawer()
        initToolbar()

        requestMultiplePermissionIfNeeded(isShowLocationPermissionDialogFirst)

        presenter.getUnreadCount(lastUpdatedAt)

        subscribeEvents()

        MGReLogger.d("#" + this.localClassName + " onCreate")
    }

    /**
     * すでにアプリが起動している状態でURLスキームやPush通知が来た場合の処理
     *
     * @param intent Intent
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        MGReLogger.d("### mPresenter.getNotificationTimeStamp():" +
                SharedPreferencesManager.getInstance().getNotificationTimeStamp() +
                ":" + presenter.getNotificationTimeStamp() +
                ":" + intent.getLongExtra("KeyNotificationTimestamp", -1))
        // Nothing below runs unless the presenter accepts the intent's timestamp; -1 is passed
        // when the extra is absent.
        if (presenter.hasNotification(intent.getLongExtra("KeyNotificationTimestamp", -1L))) {
            if (MGReNotificationService.hasMGRePushInIntent(intent)) {
                RxEventBus.post(StartNotificationEvent(intent))
            }

            // Push通知からの起動処理
            cancelStartupIfInvokedByPushNotification(intent)

            // NavigationDrawerが開いている場合は閉じる
            closeNavigationDrawer()

            // Posted to the container so the deep link runs after the current message, once the
            // drawer close and any pending layout have been queued.
            findViewById<View>(R.id.container).post {
                if (intent.dataString != null) {
                    setIntent(intent)
                    val uri = Uri.parse(intent.dataString)
                    callDeepLink(uri)
                    // Data is cleared after the deep link is opened so the next onResume does not
                    // open it again.
                    intent.data = null
                } else if (intent.getIntExtra("KeyNotificationId", -1)
                    != -1
                ) {
                    presenter.saveNotificationRead(intent.getIntExtra(
                        "KeyNotificationId",
                        -1
                    ))
                    // 通知情報からのIDセット処理
                    val urlScheme =
                        intent.getStringExtra("KeyNotificationUrlscheme")
                    if (!TextUtils.isEmpty(urlScheme)) {
                        val notificationId = intent.getIntExtra(
                            "KeyNotificationId",
                            -1
                        ).toString()
                        val uri = Uri.parse(urlScheme).buildUpon()
                            .appendQueryParameter(
                                "KeyNotificationId",
                                notificationId
                            )
                            .build()
                        callDeepLink(uri)
                    }
                    // Both notification extras are removed after handling so a later resume does
                    // not save the read state or open the scheme a second time.
                    intent.removeExtra("KeyNotificationId")
                    intent.removeExtra("KeyNotificationUrlscheme")
                }
            }
        }
        // The timestamp is always removed, whether or not it passed the check, so later calls of
        // onNewIntent from onResume skip the whole block until a new timestamp is put on the
        // intent.
        intent.removeExtra("KeyNotificationTimestamp")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On request 10000 with RESULT_OK the activity restarts itself. CLEAR_TOP reuses the task,
        // and a 0,0 transition hides the swap.
        if (requestCode == 10000 && resultCode == Activity.RESULT_OK) {
            val intent = Intent(this, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            finish()
            startActivity(intent)
            overridePendingTransition(0, 0)
        }
    }

    override fun callDeepLink(uri: Uri) {
        UriPageMoveManager.openUri(uri, this)
        MGReLogger.i("CallDeepLink openUri")
    }

    override fun moveUriEvent(name: String?, id: String?, selectTabId: Int?, uri: Uri?) {
        MGReLogger.d("name:$name id:$id selectTabId:$selectTabId")
        if (selectTabId != null) {
            presenter.setSelectTab(selectTabId)
            if (bottomNavigationView.selectedItemId != selectTabId) {
                // Tab selection is posted to let the current navigation work finish first. It is
                // skipped when that tab is already selected.
                findViewById<View>(R.id.container).post {
                    bottomNavigationView.selectedItemId =
                        selectTabId
                }
            }
        }
        if (name != null) {
            val view = findViewById<View>(R.id.container)
            // The named page is opened 500 ms later, after the posted tab switch above.
            view.postDelayed(
                {
                    MyApplication.getInstance().moveUriEvent(activity, name, id)
                }, 500L
            )
        }
    }

    /**
     * Navigation Drawerの設定を行います。<br></br>
     */
    fun initNavigationDrawer() {
        binding.navMenuItems.setLayoutManager(LinearLayoutManager(this))

        binding.mainDrawerNavigation.init(binding.navMenuItems)
    }

    protected fun initPresenter() {
        presenter = MainPresenter(this)
    }

    /**
     * ActionBarDrawerToggle等の初期化を行います。
     */
    private fun initDrawer() {
        // A repeated setup replaces the listeners of the one before.
        if (::drawerToggle.isInitialized) binding.mainDrawer.removeDrawerListener(drawerToggle)
        binding.mainDrawer.removeDrawerListener(binding.mainDrawerNavigation)
        drawerToggle = ActionBarDrawerToggle(
            this, binding.mainDrawer,
            R.string.drawer_open,
            R.string.drawer_close
        )
        // The toggle's own indicator is disabled so the toolbar shows navigationIcon. A home tap
        // opens the drawer through onOptionsItemSelected.
        drawerToggle.setDrawerIndicatorEnabled(false)
        binding.mainDrawer.addDrawerListener(drawerToggle)
        binding.mainDrawer.addDrawerListener(binding.mainDrawerNavigation)

        updateNavigationIcon()
        // NavigationViewのPaddingTopをStatusBarの高さに合わせる
        binding.coordinatorLayout.post(Runnable {
            val navigationView = binding.mainDrawerNavigation
            val visibleFrame = Rect()
            window.decorView.getWindowVisibleDisplayFrame(visibleFrame)
            // visibleFrame.top is the top of the visible window frame, which is the status bar
            // height. It is added to the view's own padding, e.g. a top of 63 with padding 8 gives
            // 71, also when this runs again. This is posted so the frame is measured after layout.
            val paddingTop = visibleFrame.top + (navigationPaddingTop ?: navigationView.paddingTop.also { navigationPaddingTop = it })
            navigationView.setPadding(
                navigationView.paddingLeft,
                paddingTop,
                navigationView.paddingRight,
                navigationView.paddingBottom
            )
        })
    }

    private fun initToolbar() {
        mainToolbarContainer =
            MainToolbarContainer(tabFragmentManager, this)

        tabFragmentManager.setTabSelectedListener { module ->
            invalidateOptionsMenu()
            updateNavigationIcon()
        }
    }

    /**
     * NavigationIconを表示上更新します。
     */
    private fun updateNavigationIcon() {
        // While navigation is not controllable, the icon is neither applied nor synced.
        // setNavigationControllable(true) calls this again to apply the latest navigationIcon.
        if (!canHomeIconControllable) {
            return
        }
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false)
            actionBar.setDisplayShowHomeEnabled(false)
        }
        binding.toolbar.setNavigationIcon(navigationIcon)
        drawerToggle.syncState()
    }

    override fun requestToolbarUpdate() {
        invalidateOptionsMenu()
    }

    /**
     * NavigationDrawerを閉じます。
     */
    private fun closeNavigationDrawer() {
        binding.mainDrawer.closeDrawers()
        // The scroll position is reset so the drawer reopens at the top.
        binding.mainDrawerNavigation.resetScrollPosition()
    }

    /**
     * PUSHタップでの起動の場合は、アプリ起動処理を中断します<br></br>
     *
     *
     * @param intent Intent
     */
    private fun cancelStartupIfInvokedByPushNotification(intent: Intent?) {
        if (intent == null) {
            return
        }

        if (intent.getIntExtra("KeyNotificationId", -1) !=
            -1
        ) {
            // Any notification id other than -1 stops the normal startup flow.
            MGReBaseApplication.getInstance().cancelStartup()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        mainToolbarContainer.onCreateOptionsMenu(menu, menuInflater)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Toolbar menu items take priority over the drawer's home item.
        if (mainToolbarContainer
                .onOptionsItemSelected(item)
        ) {
            return true
        }

        // When navigation is not controllable, a home tap does not open the drawer and the event
        // is reported as unhandled.
        if (!canHomeIconControllable) {
            return false
        }

        if (item.itemId == android.R.id.home) {
            binding.mainDrawer.openDrawer(GravityCompat.START)
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()

        // 0 means no tab has been selected yet, so the default tab is applied. The bottom
        // navigation is assigned only when it differs, which avoids firing the selection again.
        if (presenter.getSelectTab() == 0 && presenter.getSelectTab() != -1) {
            presenter.setDefaultSelectTab()
            if (presenter.getSelectTab() != bottomNavigationView.selectedItemId) {
                bottomNavigationView.selectedItemId = presenter.getSelectTab()
            }
        }
        // This re-runs the new-intent handling on every resume, so the launch intent and any
        // intent stored with setIntent are handled here too. The extras and data are cleared after
        // handling so that a later resume does not open the same link or mark the same
        // notification again.
        onNewIntent(intent)
        MGReEventTaskManager.fire(MGReEventCase.firstMainScreenStartup, this)

        WakuwakuAnimationViewGenerator.getInstance()
            .showAnimationAtMainActivityIfNeeded(this)
    }

    override fun setHamburgerIcon(resId: Int) {
        // The icon is always stored, even when not applied, so updateNavigationIcon can use it
        // once control returns.
        navigationIcon = resId
        if (canHomeIconControllable) {
            binding.toolbar.setNavigationIcon(navigationIcon)
        }
    }

    override fun setUnreadCount(unreadCount: String) {
        binding.mainDrawerNavigation.setUnReadCount(unreadCount)
    }

    override fun onDestroy() {
        // Clearing the disposables ends every subscribeEvents subscription, so no handler touches
        // the binding after destroy.
        disposable.clear()
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is handled in three ways. First, it closes an open drawer. Second, with no back
        // stack, it lets a web view go back. Third, it asks before finishing. super.onKeyDown is
        // never called for back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (binding.mainDrawer
                    .isDrawerOpen(GravityCompat.START)
            ) {
                binding.mainDrawer.closeDrawer(GravityCompat.START)
            } else if (supportFragmentManager.backStackEntryCount <= 0) {
                val fragment = currentFragment
                if (fragment is MGReWebViewViewInterface) {
                    // A web view that consumed back suppresses the exit dialog.
                    if (fragment.goBack()) {
                        return false
                    }
                }
                val alertDialogFragment = AlertDialogFragment.newInstance("",
                    getString(R.string.settings_app_end_message),
                    getString(R.string.settings_app_end_yes),
                    getString(R.string.settings_app_end_no))
                alertDialogFragment.dialogListener =
                    object : AlertDialogFragment.DialogListener {
                        override fun onPositiveButtonClick() {
                            finish()
                        }

                        override fun onNegativeButtonClick() {}
                    }
                alertDialogFragment.show(
                    supportFragmentManager,
                    null
                )
            }
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.saveState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        presenter.restoreState(savedInstanceState)
    }

    override val activity: Activity
        get() = this

    override fun onClick(item: SideMenuInterface) {
        // ヘッダー部の要素以外がタップされた場合はNavigationDrawerを閉じる
        if (item !is SideMenuHeadline) {
            // The drawer closes 200 ms after the tap. Headline items leave it open.
            binding.mainDrawer
                .postDelayed({ closeNavigationDrawer() }, 200)
        }
    }

    override fun onStatusChanged() {
        // This re-runs the drawer setup, which creates a new toggle in place of the old one and
        // posts the padding again.
        initDrawer()
    }

    /***
     * {@inheritDoc}
     *
     * @param newProgress value betweeen 0-100 (both 0,100 inclusive); 100 will hide the indicator
     */
    override fun setIndicatorProgress(newProgress: Int) {
        // Only 0 to 100 inclusive is accepted. Other values are logged and ignored.
        if (newProgress < 0 || newProgress > 100) {
            MGReLogger.d(
                "newProgress value must be between %d and %d",
                0,
                100
            )
            return
        }

        // guard against unsynchronized initialisation of progressIndicator
        if (binding.progressIndicator == null) return

        // The alpha is reset for any value below 100, so a new load shows the bar again after an
        // earlier fade.
        if (newProgress != 100) {
            binding.progressIndicator.alpha = 1f
        }
        binding.progressIndicator.visibility = View.VISIBLE
        binding.progressIndicator.progress = newProgress

        // At 100 the bar stays VISIBLE but fades to alpha 0 over 400 ms.
        if (newProgress == 100) {
            binding.progressIndicator.animate().alpha(0f).setDuration(400)
        }
    }

    override fun setNavigationControllable(controllable: Boolean) {
        canHomeIconControllable = controllable
        if (controllable) {
            updateNavigationIcon()
        }
    }

    override fun showProgress(show: Boolean) {
        binding.progressLayout.visibility =
            if (show) View.VISIBLE else View.GONE
    }

    override fun onLocationServiceUnavailable() {
        showProgress(false)
        ItemInventorySearchHandler.showDialog(
            this,
            ResourceUtils.getString(R.string.cannot_use_item_inventory_due_to_disable_gps),
            dialogListener = object : AlertDialogFragment.DialogListener {
                override fun onPositiveButtonClick() {
                    // Do nothing
                }

                override fun onNegativeButtonClick() {
                    // Do nothing
                }
            })
    }

    override fun onLocationServiceAvailable() {
        // The main looper is used so the search runs on the UI thread, 500 ms after location turns
        // available.
        val handler = Handler(Looper.getMainLooper())
        // 少し遅らせて店舗在庫検索を実行する
        handler.postDelayed({
            ItemInventorySearchHandler.searchItemInventory(this)
        }, 500)
    }

    /**
     * 各Eventの購読処理を実行する。
     */
    private fun subscribeEvents() {
        RxEventBus
            .toFlowable(ApplicationLifecycleEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (it.transition ==
                    ApplicationLifecycleEvent.Transition.RETURNED_TO_FOREGROUND
                ) {
                    presenter.getUnreadCount(lastUpdatedAt)
                }
            }
            .addTo(disposable)

        RxEventBus
            .toFlowable(RequestRefreshUnreadCountEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { presenter.getUnreadCount(lastUpdatedAt) }
            .addTo(disposable)
        // There is no observeOn here, so the handler runs on the thread that posted the event.
        RxEventBus
            .toFlowable(InformationReadEvent::class.java)
            .subscribe { presenter.getUnreadCount(lastUpdatedAt) }
            .addTo(disposable)

        // お気に入り店舗変更時処理
        RxEventBus.toFlowable(
            RxFavoriteStoreSettingChangeEvent::class.java
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // The drawer list is refreshed only while the drawer is closed. An event that
                // arrives while it is open is not applied later by this subscription.
                if (!binding.mainDrawer
                        .isDrawerOpen(GravityCompat.START)
                ) {
                    binding.mainDrawerNavigation.update()
                }
            }
            .addTo(disposable)

        // 会員登録が完了時処理
        RxEventBus
            .toFlowable(FutureShopRegistrationCompletedEvent::class.java)
            .subscribe { _ ->
                val intent = intent
                // This only stores the membership URL and a fresh timestamp on the intent. The
                // link is opened on the next onResume, which passes the intent through
                // onNewIntent.
                val uri = Uri.parse(MembershipModule.getUrlScheme())
                intent.data = uri
                intent.putExtra("KeyNotificationTimestamp", System.currentTimeMillis())
                setIntent(intent)
            }
            .addTo(disposable)

        Flowable.merge(
            RxEventBus
                .toFlowable(AccountStatusChangeEvent::class.java),
            RxEventBus
                .toFlowable(SideMenuSettingChangeEvent::class.java)
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (!binding.mainDrawer
                        .isDrawerOpen(GravityCompat.START)
                ) {
                    binding.mainDrawerNavigation.update()
                }
            }
            .addTo(disposable)

        // お気に入りブランド変更時処理
        RxEventBus
            .toFlowable(FavoriteBrandChangeEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (!binding.mainDrawer
                        .isDrawerOpen(GravityCompat.START)
                ) {
                    binding.mainDrawerNavigation.update()
                }
            }
            .addTo(disposable)

        // ECログアウト時処理
        RxEventBus
            .toFlowable(EcLogoutEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { LogoutModule.instance.logout(this) }
            .addTo(disposable)

        // 店舗在庫更新時処理
        RxEventBus
            .toFlowable(ResearchItemInventoryEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Inventory is searched only when the item search screen is not the current
                // activity.
                if (!ItemInventorySearchHandler.isVisibleItemSearchActivity(
                        MyApplication.getInstance()
                            .currentActivity
                    )
                ) {
                    ItemInventorySearchHandler.searchItemInventoryWithCheckLocationPermission(
                        this
                    )
                }
            }
            .addTo(disposable)

        RxEventBus
            .toFlowable(InStoreDetectedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event ->
                if (event.isInStore) {
                    // A new InStoreDataModel is built from the event's store, coordinates and
                    // check-in info before the points request.
                    val inStoreDataModel = InStoreDataModel(
                        event.inStoreDataModel.detectedNearestStore,
                        InStoreDataModel.Location(
                            event.inStoreDataModel.currentLocation.latitude,
                            event.inStoreDataModel.currentLocation.longitude
                        ),
                        event.inStoreDataModel.stampCardCheckInInfo
                    )

                    MGReLogger.d("InStoreDetectedEvent detected. store: $inStoreDataModel")
                    WakuwakuPointManager.getInstance().getWakuwakuPoint(
                        inStoreDataModel,
                        WakuwakuContent.ActionType.CHECK_IN_STORE
                    )
                }
            }
            .addTo(disposable)

        RxEventBus.toFlowable(TransitFromPopupDialogEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { if(!isDestroyed) closeNavigationDrawer() }
            .addTo(disposable)
    }

    /**
     * VisibleForTestingを指定したgetter
     */
    @get:VisibleForTesting
    val bindingForTesting: ActivityMainBinding
        get() = binding

    companion object {
        private const val KEY_SHOW_LOCATION_PERMISSION_DIALOG_FIRST =
            "key_show_location_permission_dialog_first"

        fun createIntent(): Intent {
            val intent = Intent(MGReBaseApplication.Companion.getAppContext(), MainActivity::class.java)
            // A current timestamp is set so the intent can pass the hasNotification check in
            // onNewIntent.
            intent.putExtra("KeyNotificationTimestamp", System.currentTimeMillis())
            return intent
        }

        /***
         * このメソッドが実行されると、位置情報サービス使用許可ダイアログがこの画面起動後、最初に表示されたとき
         * だけ、誤検知防止の適用外となります。
         */
        fun setShowLocationDialogFirst(intent: Intent) {
            intent.putExtra(KEY_SHOW_LOCATION_PERMISSION_DIALOG_FIRST, true)
        }
    }
}
