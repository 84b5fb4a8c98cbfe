// Stands in for the vendor SDK: the app's URL scheme.
package jp.tallevel.core.toolkit

import jp.tallevel.core.R
import jp.tallevel.core.toolkit.str.ResourceUtils

object UrlSchemeUtil {
    /** e.g. "mgreapp://" */
    fun getSchemeWithSlashes(): String = ResourceUtils.getString(R.string.url_scheme) + "://"
}
