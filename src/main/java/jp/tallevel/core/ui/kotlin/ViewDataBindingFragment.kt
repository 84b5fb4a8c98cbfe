/*
 * Holds the data binding for a fragment's layout and by default keeps it after the view is
 * destroyed, so the next onCreateView returns the same view hierarchy. Subclasses supply the
 * layout through getViewResourceId, and isViewRestored tells them whether onCreateView reused an
 * existing binding or inflated a new one. It also offers helpers for hiding the keyboard, showing
 * a snackbar and showing a single-button dialog.
 */
package jp.tallevel.core.ui.kotlin

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import jp.tallevel.core.R
import jp.tallevel.core.toolkit.log.MGReLogger
import jp.tallevel.core.toolkit.widget.AlertDialogFragment
import jp.tallevel.core.ui.snackbar.SnackbarManager

/**
 * DataBindingを使用した画面用のFragmentクラス
 */
abstract class ViewDataBindingFragment<B : ViewDataBinding> : Fragment() {

    private var _binding: B? = null

    /**
     * Throws NullPointerException when no binding exists, i.e. before the first onCreateView or
     * after onDestroyView with keepsBinding false; isBinding checks this.
     */
    val binding: B get() = _binding!!

    /**
     *  onCreateView で既存の binding を再利用したかどうか
     */
    protected var isViewRestored: Boolean = false
        private set

    /**
     * コンテナのViewを取得する
     */
    protected val container: ViewGroup
        get() = binding.root.parent as ViewGroup

    /**
     * Viewが作られているかどうかを判定する
     */
    protected fun isBinding(): Boolean {
        return _binding != null
    }

    /**
     * キーボードを隠す処理
     * @param view View
     */
    protected fun hideKeyboard(view: View): Boolean {
        // Returns false when there is no context or no input method service; otherwise it returns
        // hideSoftInputFromWindow's result.
        val context = context ?: return false
        val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        return inputManager?.hideSoftInputFromWindow(view.windowToken, 0) ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Read before inflating, so it is true only when a binding survived from an earlier view.
        isViewRestored = isBinding()
        if (!isBinding()) {
            // ビューを inflate する.
            _binding = DataBindingUtil.inflate(
                    inflater, getViewResourceId(), container, false)
        }
        // Inflated with attachToRoot false, so the fragment framework attaches the returned root.
        return binding.root
    }

    override fun onDestroyView() {
        // keepsBinding defaults to true, so the binding is released only when a subclass sets it
        // to false.
        if (!keepsBinding) {
            _binding = null
        }
        super.onDestroyView()
    }

    /**
     * true の場合、onDestroyView 後も binding を保持し、onCreateView で再利用します。
     * 再利用した際は isViewRestored が true になります。
     * false の場合、onDestroyView で binding を破棄します。
     */
    protected var keepsBinding: Boolean = true

    /**
     * layoutのResourceIdを取得する抽象メソッド
     * @return layoutのResourceId
     */
    @LayoutRes
    protected abstract fun getViewResourceId(): Int

    /**
     * snackBar表示
     * @param message 表示したい文言
     */
    fun showSnackbar(message: String) {
        val activity = activity ?: return
        // isVisible requires the fragment to be added, not hidden and its view attached; otherwise
        // the message is dropped.
        if (isVisible) {
            SnackbarManager.getInstance().show(activity.findViewById(R.id.coordinator_layout), message)
        }
    }

    /**
     * シンプルダイアログの表示
     * @param message 表示メッセージ
     * @param tag ダイアログのタグ
     */
    fun showSimpleDialog(message: String, tag: String? = null) {
        val activity = activity
        val manager = activity?.supportFragmentManager
        if (!isAdded || manager == null) {
            MGReLogger.w("[showSimpleDialog] fragment is not attached: $message")
            return
        }
        // A tag that is already registered means the dialog is already showing, so no second one
        // opens; a null tag skips this check and allows duplicates.
        if (tag != null && manager.findFragmentByTag(tag) != null) {
            return
        }

        val dialog = AlertDialogFragment.newInstance(message)
        dialog.setDialogListener(object : AlertDialogFragment.DialogListener {
            override fun onPositiveButtonClick() {
                dialog.dismiss()
            }

            override fun onNegativeButtonClick() {}
        })
        dialog.setCancelable(true)
        dialog.showDialog(manager, tag)
        // Runs any transaction queued by showDialog right away, so the dialog is registered under
        // its tag before returning and an immediate repeat call is caught by the check above.
        manager.executePendingTransactions()
    }
}
