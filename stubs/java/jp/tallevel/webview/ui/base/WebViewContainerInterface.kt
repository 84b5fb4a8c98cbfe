// Stands in for the vendor SDK: the activity hosting web view screens.
package jp.tallevel.webview.ui.base

interface WebViewContainerInterface {
    fun setHamburgerIcon(resId: Int)

    /** Page load progress, 0 to 100. */
    fun setIndicatorProgress(newProgress: Int)

    fun setNavigationControllable(controllable: Boolean)
}
