/*
 * Holds a fixed string in MutableLiveData and exposes it read-only as text.
 */
package biz.zenrivan.shimamura.ui.shop_news

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ShopNewsViewModel : ViewModel() {

    private val _text = MutableLiveData<String>().apply {
        value = "This is home Fragment"
    }
    val text: LiveData<String> = _text
}
