// Stands in for the vendor SDK: sign-up through the EC platform's SSO.
package jp.tallevel.webview.ec

import android.net.Uri
import jp.tallevel.core.R
import jp.tallevel.core.toolkit.str.ResourceUtils

object FutureShopUtils {
    val useFutureShopSso: Boolean
        get() = ResourceUtils.getBoolean(R.bool.use_future_shop_sso)

    fun getFutureShopRegistrationUri(): Uri? = Uri.parse(ResourceUtils.getString(R.string.future_shop_registration_url))
}

/** Posted on RxEventBus when the EC registration has finished. */
class FutureShopRegistrationCompletedEvent
