// Stands in for the vendor SDK: a screen that opens deep links.
package jp.tallevel.core.ui.navigation

import android.net.Uri

interface NavigationDeepLinkListener {
    fun callDeepLink(uri: Uri)
}
