/*
 * A singleton BrandModule that overrides two hooks. A cart tap opens a fixed URI in
 * MGReWebViewActivity and reports the tap as handled, and the sample toolbar item shows a toast.
 */
package jp.tallevel.app.bottomtabs

import android.content.Context
import android.net.Uri
import android.view.MenuItem
import android.widget.Toast
import jp.tallevel.app.R
import jp.tallevel.brand.BrandModule
import jp.tallevel.webview.ui.MGReWebViewActivity

object CustomBrandModule : BrandModule() {

    /**
     * Opens the fixed URI in the in-app web view, as the other sample modules do.
     */
    override fun onTapCartIcon(context: Context?): Boolean {
        context?.startActivity(MGReWebViewActivity.createIntent(Uri.parse("https://developer.android.com/")))
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem, context: Context?): Boolean {
        if (item.itemId == R.id.toolbar_item_sample) {
            context?.let { Toast.makeText(it, "sample brand tapped", Toast.LENGTH_SHORT).show() }
        }
        // The toast is extra; super's result is returned for every item, the sample one included.
        return super.onOptionsItemSelected(item, context)
    }

    fun get(): CustomBrandModule = this
}
