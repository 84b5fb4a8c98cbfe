/*
 * A base for popup dialogs whose subclasses call setContent before show; onCreateDialog then reads
 * the title, body and url back from the arguments. The link button appears only for a non-null
 * url. A tap on it posts TransitFromPopupDialogEvent and opens the url in MGReWebViewActivity.
 */
package jp.tallevel.app.ui.dialog

import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import jp.tallevel.app.R
import jp.tallevel.app.event.TransitFromPopupDialogEvent
import jp.tallevel.core.toolkit.rx.RxEventBus
import jp.tallevel.webview.ui.MGReWebViewActivity

/**
 * The start-up popup shared by the news and information dialogs: title, body, a close button and,
 * when a url is given, a link button that opens it in the in-app web view.
 */
abstract class PopupDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val url = args.getString(KEY_URL)
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(args.getString(KEY_TITLE))
            .setMessage(args.getString(KEY_BODY))
            .setNegativeButton(R.string.popup_close, null)
        if (url != null) {
            builder.setPositiveButton(R.string.popup_open_link) { _, _ ->
                RxEventBus.post(TransitFromPopupDialogEvent())
                startActivity(MGReWebViewActivity.createIntent(Uri.parse(url)))
            }
        }
        return builder.create()
    }

    fun show(fragmentManager: FragmentManager) {
        // The concrete class name is the tag, so each subclass gets its own tag.
        show(fragmentManager, this::class.java.name)
    }

    protected fun setContent(title: String, body: String?, url: String?) {
        // Replaces any earlier arguments. A null body or url is stored as a null value, and a null
        // url later hides the link button.
        arguments = Bundle().also {
            it.putString(KEY_TITLE, title)
            it.putString(KEY_BODY, body)
            it.putString(KEY_URL, url)
        }
    }

    companion object {
        private const val KEY_TITLE = "title"
        private const val KEY_BODY = "body"
        private const val KEY_URL = "url"
    }
}
