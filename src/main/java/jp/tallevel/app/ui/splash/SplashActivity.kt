package jp.tallevel.app.ui.splash

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import jp.tallevel.app.MyApplication
import jp.tallevel.app.R
import jp.tallevel.app.databinding.ActivitySplashBinding
import jp.tallevel.app.manager.ForceUpdateManager
import jp.tallevel.app.ui.MainActivity
import jp.tallevel.app.ui.dialog.ForceUpdateDialog
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.core.toolkit.UrlSchemeUtil
import jp.tallevel.core.toolkit.sp.SharedPreferencesManager
import jp.tallevel.membership.MembershipModule

/**
 * 起動画面。起動処理、店舗検出を終えてからメイン画面を開きます。
 */
class SplashActivity : AppCompatActivity(), SplashContract.View {

    override lateinit var presenter: SplashContract.Presenter

    /**
     * Set when a store is detected and the membership tab exists; main opens that tab.
     */
    private var moveUri: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DataBindingUtil.setContentView<ActivitySplashBinding>(this, R.layout.activity_splash)
        presenter = SplashPresenter(this)
        presenter.checkForceUpdateIfNeeded()
        presenter.startUpProcess()
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun onPageMoveStart() {
        // Store detection runs only with location on and a last known location at hand; it calls
        // startActivityEvent itself when it ends.
        val location = if (presenter.isLocationEnabled(this)) lastLocation() else null
        if (location != null) {
            presenter.getStoreNear(location)
        } else {
            startActivityEvent()
        }
    }

    override fun moveSpecificMenuIfNeeded() {
        if (MyApplication.getInstance().hasMembershipTab()) {
            moveUri = Uri.parse(MembershipModule.getUrlScheme())
        }
    }

    override fun startActivityEvent() {
        presenter.onReadyToStartMainActivity()
    }

    override fun startMainActivity() {
        // After the force update check has answered; an update forced keeps the app here, under
        // its dialog.
        ForceUpdateManager.answered.observeOn(AndroidSchedulers.mainThread()).subscribe {
            if (isDestroyed) return@subscribe
            supportFragmentManager.executePendingTransactions()
            if (supportFragmentManager.findFragmentByTag(ForceUpdateDialog::class.java.name) == null) openMain()
        }
    }

    private fun openMain() {
        MyApplication.getInstance().isSplashDone = true
        val intent = MainActivity.createIntent()
        // The brand list is opened once, on the first start that allows it; otherwise main opens
        // the menu reserved by moveSpecificMenuIfNeeded, if any.
        intent.data = if (presenter.shouldShowBrandList()) {
            SharedPreferencesManager.getInstance().setFirstBrandListShow(false)
            Uri.parse(UrlSchemeUtil.getSchemeWithSlashes() + getString(R.string.brand_host))
        } else {
            moveUri
        }
        startActivity(intent)
        finish()
    }

    private fun lastLocation(): Location? {
        val granted = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            .any { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }
        if (!granted) return null
        val lm = getSystemService(LOCATION_SERVICE) as LocationManager
        return listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER)
            .firstNotNullOfOrNull { lm.getLastKnownLocation(it) }
    }

    companion object {
        fun createIntent(): Intent =
            Intent(MGReBaseApplication.getAppContext(), SplashActivity::class.java)
    }
}
