/*
 * Answers each ActivityLocator navigation request with an Intent from the matching screen's
 * factory, held in a stateless singleton object. Most methods forward directly. Sign-up alone
 * picks a destination from feature flags, and account-info editing always returns null. Both
 * getAccountConnectionIntent() and getWebLoginIntent() build the same WebLoginActivity intent.
 */
package jp.tallevel.app.delegate

import android.content.Intent
import android.net.Uri
import jp.tallevel.ActivityLocator
import jp.tallevel.app.R
import jp.tallevel.app.account.pointmerge.PointMergeActivity
import jp.tallevel.app.account.relogin.ReLoginActivity
import jp.tallevel.app.service.DeepLinkEntryPointActivity
import jp.tallevel.app.ui.MainActivity
import jp.tallevel.app.ui.membership.restore.RestoreActivity
import jp.tallevel.app.ui.splash.SplashActivity
import jp.tallevel.app.web.login.WebLoginActivity
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.face.FaceUtils
import jp.tallevel.walkthrough.kotlin.ui.WalkThroughActivity
import jp.tallevel.webview.ec.FutureShopUtils
import jp.tallevel.webview.ui.MGReWebViewActivity

object ActivityLocatorDelegate : ActivityLocator {

    override fun getStartingActivityIntent(): Intent {
        return SplashActivity.createIntent()
    }

    override fun getWalkThroughIntent(): Intent {
        return WalkThroughActivity.createIntent()
    }

    override fun getWalkThroughLoginIntent(): Intent {
        return WalkThroughActivity.createLoginIntent()
    }

    override fun getMainActivityIntent(): Intent {
        return MainActivity.createIntent()
    }

    override fun getDeepLinkEntryPointActivityIntent(): Intent {
        return DeepLinkEntryPointActivity.createIntent()
    }

    /**
     * Both restore overloads use the side-menu factory; the overload with a title passes it
     * through.
     */
    override fun getRestoreActivityIntent(): Intent {
        return RestoreActivity.createIntentForSideMenu()
    }

    override fun getRestoreActivityIntent(title: String): Intent {
        return RestoreActivity.createIntentForSideMenu(title)
    }

    override fun getAccountConnectionIntent(): Intent {
        return WebLoginActivity.createIntent()
    }

    override fun getAccountConnectionIntent(title: String?): Intent? {
        return WebLoginActivity.createIntent(title)
    }

    override fun getReLoginIntent(title: String?): Intent? {
        return ReLoginActivity.createIntent(title)
    }

    /**
     * Picks the registration URL in priority order: FutureShop SSO first, then the face
     * registration URL, then the default registration URL. A null URL gives a null intent, so
     * callers must handle sign-up being unavailable.
     */
    override fun getSignUpIntent(title: String): Intent? {
        val url = if (FutureShopUtils.useFutureShopSso) {
            FutureShopUtils.getFutureShopRegistrationUri()
        } else if (FaceUtils.useFace) {
            Uri.parse(ResourceUtils.getString(R.string.face_registration_url))
        } else {
            Uri.parse(ResourceUtils.getString(R.string.registration_url))
        }
        if (url != null) {
            return MGReWebViewActivity.createIntent(url, title = title)
        } else {
            return null
        }
    }

    override fun getWebLoginIntent(): Intent {
        return WebLoginActivity.createIntent()
    }

    override fun getPointMergeIntent(title: String?): Intent? {
        return PointMergeActivity.createIntent(title)
    }

    /**
     * Always returns null, so callers get no account-info edit screen from this locator.
     */
    override fun getAccountInfoEditIntent(title: String?): Intent? {
        return null
    }

}
