// Stands in for the vendor SDK: the favorite stores link.
package jp.tallevel.store.ui.favorite.kotlin

import jp.tallevel.core.R
import jp.tallevel.util.SdkUriModule

object FavoriteStoreModule : SdkUriModule(R.string.favorite_store_host) {
    fun get(): FavoriteStoreModule = this
}
