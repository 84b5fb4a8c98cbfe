// Stands in for the vendor SDK: the first-run walkthrough screen.
package jp.tallevel.walkthrough.kotlin.ui

import android.content.Intent
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.util.PlainScreenActivity

class WalkThroughActivity : PlainScreenActivity() {
    companion object {
        fun createIntent(): Intent = Intent(MGReBaseApplication.appContext, WalkThroughActivity::class.java)

        /** Starts at the login step. */
        fun createLoginIntent(): Intent = createIntent().putExtra("login", true)
    }
}
