/*
 * Shows a full-screen, non-cancelable force-update dialog. It shows the update message and, when a
 * members card is stored, that card's barcode or QR image. show() must be used to open it, because
 * it puts the ForceUpdate into the arguments that onCreateDialog reads and it skips opening when a
 * live instance is already registered under TAG. Tapping the barcode area toggles screen
 * brightness. The close button opens the store URL, and onDismiss calls show() again so the dialog
 * keeps coming back.
 */
package jp.tallevel.app.ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import jp.tallevel.core.R
import jp.tallevel.core.databinding.FragmentUpdateModelBinding
import jp.tallevel.core.toolkit.sp.SharedPreferencesManager
import jp.tallevel.core.toolkit.str.ClickEventUtils
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.core.ui.util.MGReViewUtils
import jp.tallevel.datamodel.ForceUpdate
import jp.tallevel.membership.domain.model.LayoutType

class ForceUpdateDialog : DialogFragment() {

    private lateinit var binding: FragmentUpdateModelBinding
    private lateinit var forceUpdate: ForceUpdate

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // If the fragment has no activity, the default empty dialog from the superclass is
        // returned instead of the update layout.
        val activity = activity ?: return super.onCreateDialog(savedInstanceState)

        // A missing ForceUpdate argument is a programming error, so it throws rather than showing
        // an empty dialog.
        forceUpdate = arguments?.getParcelable<ForceUpdate>(FORCE_UPDATE_KEY)
            ?: throw IllegalStateException("$FORCE_UPDATE_KEY must be set in arguments.")

        // Create a view
        binding = FragmentUpdateModelBinding.inflate(requireActivity().layoutInflater)
        val view = binding.root
        // set message
        val message = forceUpdate.updateMessage ?: ResourceUtils.getString(R.string.force_update_message)
        binding.message.text = message
        // Lets a long message scroll inside the TextView instead of being cut off.
        binding.message.movementMethod = ScrollingMovementMethod()
        // set barcode
        val membersCard = SharedPreferencesManager.getInstance().membersCard
        // Without a stored card, or without a stored barcode image, the barcode views keep the
        // visibility the layout gives them.
        if (membersCard != null) {
            binding.membersCard = membersCard
            val barcode = SharedPreferencesManager.getInstance().barcodeImage
            if (barcode != null) {
                // QR cards use the square image view and its margin. Any other layout type uses
                // the linear barcode view.
                if (membersCard.layoutType == LayoutType.QR) {
                    binding.qrBarcodeImage.visibility = View.VISIBLE
                    binding.qrMargin.visibility = View.VISIBLE
                    binding.qrBarcodeImage.setImageBitmap(barcode)
                } else {
                    binding.barcodeImage.visibility = View.VISIBLE
                    binding.barcodeMargin.visibility = View.VISIBLE
                    binding.barcodeImage.setImageBitmap(barcode)
                }
            }
        }

        // バーコード領域タップ時の処理
        ClickEventUtils.setViewOnClickListener(binding.barcodeArea) { toggleScreenBrightness() }
        // OKボタンタップ時の処理
        ClickEventUtils.setViewOnClickListener(binding.closeBtn) {
            // With a null store URL the button does nothing and the dialog stays open.
            forceUpdate.androidStoreUrl?.let {
                MGReViewUtils.startActivityForActionView(this@ForceUpdateDialog.activity, it)
            }
        }

        return Dialog(activity).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(view)
            window?.setBackgroundDrawableResource(R.color.force_update_background_color)
            // MATCH_PARENT on both axes makes the dialog window cover the screen.
            window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        }
    }

    /**
     * 画面の輝度を調整する
     */
    fun toggleScreenBrightness() {
        dialog?.let { currentDialog ->
            currentDialog.window?.attributes?.let {
                // Any value other than full brightness switches to full. For example, the first
                // tap goes from the default to FULL, and the second tap goes back to NONE.
                if (it.screenBrightness == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL) {
                    it.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
                    // The modified attributes must be assigned back to the window for the
                    // brightness change to take effect.
                    currentDialog.window?.attributes = it
                } else {
                    it.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL
                    currentDialog.window?.attributes = it
                }
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Because the dialog is not cancelable, dismissal here leads straight to showing a fresh
        // instance, so the user cannot leave it.
        super.onDismiss(dialog)
        // 再表示
        parentFragmentManager?.let { show(it, forceUpdate) }
    }

    companion object {
        /**
         * Fragment tag used by show() to find an instance that is already added.
         */
        private val TAG = ForceUpdateDialog::class.java.name
        private const val FORCE_UPDATE_KEY = "force_update"

        fun show(fragmentManager: FragmentManager, forceUpdate: ForceUpdate) {
            // すでにダイアログが表示されている場合、処理しない
            val existingDialog = fragmentManager.findFragmentByTag(TAG) as? ForceUpdateDialog
            // An existing fragment whose dialog is still present counts as showing. A fragment
            // found with a null dialog does not block a new one.
            if (existingDialog?.dialog != null) {
                return
            }

            ForceUpdateDialog().apply {
                arguments = Bundle().also {
                    it.putParcelable(FORCE_UPDATE_KEY, forceUpdate)
                }
                // Blocks dismissal by back press and by touches outside the dialog.
                isCancelable = false
            }.show(fragmentManager, TAG)
        }
    }
}
