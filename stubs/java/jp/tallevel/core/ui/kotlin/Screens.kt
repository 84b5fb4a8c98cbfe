// Stands in for the vendor SDK: screen features and the single-fragment container screen.
package jp.tallevel.core.ui.kotlin

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment

interface CommonViewFeatureInterface {
    fun showProgress(show: Boolean)
}

interface StatusChangeListener {
    fun onStatusChanged()
}

/** Shows [viewResourceId] through data binding and puts [createFragment] into [containerViewResourceId]. */
abstract class FragmentContainerActivity<B : ViewDataBinding> : AppCompatActivity() {

    abstract val viewResourceId: Int

    abstract val containerViewResourceId: Int

    lateinit var binding: B
        private set

    abstract fun setupViews()

    abstract fun createFragment(): Fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, viewResourceId)
        setupViews()
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(containerViewResourceId, createFragment()).commit()
        }
    }
}
