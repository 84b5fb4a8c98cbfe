/*
 * Singleton information tab module: the cart icon opens a fixed page in the in-app web view, and
 * one toolbar item shows a toast before normal handling.
 */
package jp.tallevel.app.bottomtabs

import android.content.Context
import android.net.Uri
import android.view.MenuItem
import android.widget.Toast
import jp.tallevel.app.R
import jp.tallevel.information.InformationModule
import jp.tallevel.webview.ui.MGReWebViewActivity

object CustomInformationModule : InformationModule() {

    override fun onTapCartIcon(context: Context?): Boolean {
        val uri = Uri.parse("https://developer.android.com/")
        context?.startActivity(MGReWebViewActivity.createIntent(uri))
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem, context: Context?): Boolean {
        if (item.itemId == R.id.toolbar_item_sample) {
            context?.let {
                Toast.makeText(it, "sample information tapped", Toast.LENGTH_SHORT).show()
            }
        }
        // The toast does not consume the event, so the base class still decides the returned
        // result.
        return super.onOptionsItemSelected(item, context)
    }

    fun get(): CustomInformationModule = this
}
