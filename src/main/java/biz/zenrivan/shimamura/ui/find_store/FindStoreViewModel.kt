/*
 * Holds a fixed string in a private MutableLiveData set at construction and exposes it only as
 * read-only LiveData.
 */
package biz.zenrivan.shimamura.ui.find_store

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class FindStoreViewModel : ViewModel() {

    private val _text = MutableLiveData<String>().apply {
        value = "This is dashboard Fragment"
    }
    val text: LiveData<String> = _text
}
