// Stands in for the vendor SDK: the activity showing one web view screen.
package jp.tallevel.webview.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.IntentCompat
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.core.R
import jp.tallevel.webview.MGReWebViewNavigationType

/** Hosts newFragmentInstance() in `container` under a toolbar showing the `title` extra. */
open class MGReWebViewActivity : AppCompatActivity() {

    val activity: Activity
        get() = this

    open fun newFragmentInstance(): MGReWebViewFragment = MGReWebViewFragment.newInstance(
        intent.getStringExtra(KEY_URL).orEmpty(),
        navigationType = IntentCompat.getParcelableExtra(intent, KEY_NAVIGATION_TYPE, MGReWebViewNavigationType::class.java)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        val fragment = newFragmentInstance()
        supportFragmentManager.fragmentFactory = fragment.createFragmentFactory()
        super.onCreate(savedInstanceState)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(Toolbar(context).apply { title = intent.getStringExtra(KEY_TITLE) })
            addView(FrameLayout(context).apply { id = R.id.container }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        })
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.container, fragment).commit()
        }
    }

    companion object {
        private const val KEY_URL = "url"
        private const val KEY_TITLE = "title"
        private const val KEY_NAVIGATION_TYPE = "navigation_type"

        fun createIntent(uri: Uri, title: String? = null, navigationType: MGReWebViewNavigationType? = null): Intent =
            createIntent(MGReWebViewActivity::class.java, uri, title, navigationType)

        internal fun createIntent(
            activityClass: Class<out MGReWebViewActivity>,
            uri: Uri,
            title: String?,
            navigationType: MGReWebViewNavigationType?
        ): Intent = Intent(MGReBaseApplication.appContext, activityClass)
            .putExtra(KEY_URL, uri.toString())
            .putExtra(KEY_TITLE, title)
            .putExtra(KEY_NAVIGATION_TYPE, navigationType as Parcelable?)
    }
}
