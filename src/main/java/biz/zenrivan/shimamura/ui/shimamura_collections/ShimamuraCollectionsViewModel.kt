/*
 * Exposes a fixed string, set once when the view model is created, through read-only LiveData
 * backed by a private MutableLiveData.
 */
package biz.zenrivan.shimamura.ui.shimamura_collections

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ShimamuraCollectionsViewModel : ViewModel() {

    private val _text = MutableLiveData<String>().apply {
        value = "This is notifications Fragment"
    }
    val text: LiveData<String> = _text
}
