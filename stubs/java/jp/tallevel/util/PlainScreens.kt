// Stands in for the vendor SDK: its screens that only have to exist show their name and input.
package jp.tallevel.util

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

/** Shows its class name and its intent extras. */
open class PlainScreenActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.extras
        @Suppress("DEPRECATION")
        val lines = extras?.keySet()?.map { "$it: ${extras.get(it)}" }.orEmpty()
        setContentView(TextView(this).apply { text = (listOf(javaClass.simpleName) + lines).joinToString("\n") })
    }
}

/** Shows the name it was given. */
class PlainScreenFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply { text = requireArguments().getString(KEY_NAME) }

    companion object {
        private const val KEY_NAME = "name"

        fun newInstance(name: String) = PlainScreenFragment().apply { arguments = bundleOf(KEY_NAME to name) }
    }
}
