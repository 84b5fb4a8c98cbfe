// Stands in for the vendor SDK: the store map screen.
package jp.tallevel.store.ui.map.kotlin

import android.content.Intent
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.util.PlainScreenActivity

class StoreMapActivity : PlainScreenActivity() {
    companion object {
        fun createIntent(): Intent = Intent(MGReBaseApplication.appContext, StoreMapActivity::class.java)
    }
}
