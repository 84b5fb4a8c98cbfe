/*
 * Hosts the store inventory search fragment inside the progress modal layout and sets up its
 * toolbar. createIntent stores an optional barcode and title as extras. setupViews reads the title
 * for the toolbar, and createFragment passes the barcode to the fragment. showProgress shows or
 * hides the full-screen progress layout.
 */
package jp.tallevel.app.iteminventory.search.top

import android.content.Intent
import android.view.View
import jp.tallevel.app.R
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.core.databinding.ActivityProgressModalBinding
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.core.ui.kotlin.CommonViewFeatureInterface
import jp.tallevel.core.ui.kotlin.FragmentContainerActivity

/**
 *
 * 店舗在庫検索画面コンテナ
 *
 */
class ItemInventorySearchTopActivity : FragmentContainerActivity<ActivityProgressModalBinding>(), CommonViewFeatureInterface {

    companion object {

        private const val KEY_TITLE = "key_title"
        private const val KEY_BARCODE_NUMBER = "key_barcode_number" // 店舗在庫検索対象の商品番号のバーコード文字列

        /**
         * Both arguments default to null, which is stored as a null extra, so the readers below
         * return null. The intent is built from the application context rather than from a calling
         * activity.
         */
        fun createIntent(
            barcodeNumber: String? = null,  // 店舗在庫検索対象バーコード（商品番号）
            title: String? = null           // ナビゲーションヘッダーのタイトル文言（デフォルト店舗在庫検索）
        ): Intent {
            return Intent(MGReBaseApplication.appContext, ItemInventorySearchTopActivity::class.java).apply {
                putExtra(KEY_TITLE, title)
                putExtra(KEY_BARCODE_NUMBER, barcodeNumber)
            }
        }

        private fun getHeaderTitle(intent: Intent) = intent.getStringExtra(KEY_TITLE)

        private fun getBarcodeNumber(intent: Intent) = intent.getStringExtra(KEY_BARCODE_NUMBER)
    }

    override val viewResourceId: Int = R.layout.activity_progress_modal

    override val containerViewResourceId: Int = R.id.content

    override fun setupViews() {
        ////////////////////////////
        // toolbar
        ////////////////////////////
        // ナビゲーションヘッダー
        binding.toolbar.run {
            // Only a null title falls back to the default string resource; an empty title is shown
            // as it is.
            title = getHeaderTitle(intent) ?: ResourceUtils.getString(R.string.item_inventory_search_title)
            setNavigationIcon(R.drawable.ic_close_accent_24dp)
            // The close icon does the same as the system back action.
            setNavigationOnClickListener { onBackPressed() }
        }
    }

    /**
     * The fragment gets the scanned barcode, or null when the intent carries none.
     */
    override fun createFragment(): ItemInventorySearchTopFragment {
        return ItemInventorySearchTopFragment.newInstance(
            getBarcodeNumber(intent)
        )
    }

    override fun showProgress(show: Boolean) {
        // GONE rather than INVISIBLE, so the hidden progress layout takes no space.
        binding.progressLayout.visibility = if (show) View.VISIBLE else View.GONE
    }
}
