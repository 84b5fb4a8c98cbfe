// Stands in for the vendor SDK: the store detail screen.
package jp.tallevel.store.ui.detail.kotlin

import android.content.Intent
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.util.PlainScreenActivity

class StoreDetailActivity : PlainScreenActivity() {
    companion object {
        fun createIntent(storeId: Long): Intent =
            Intent(MGReBaseApplication.appContext, StoreDetailActivity::class.java).putExtra("store_id", storeId)
    }
}
