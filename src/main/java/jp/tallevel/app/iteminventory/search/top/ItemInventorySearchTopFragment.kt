/*
 * Hosts a product-code search screen: the fragment inflates its layout, puts a Compose text field
 * in the layout's ComposeView and wires a scan button, while the presenter gets this fragment as
 * its View. Typed input is limited to seven digits and shown with a hyphen after the third digit.
 * Reaching seven digits hands the code to the presenter. A barcode passed through newInstance is
 * handed over once, in full, without typing, and its digits, minus a leading "01", fill the field.
 * Scan results go to the presenter, and isLoading, set through showProgress, holds back automatic
 * searches while progress is showing.
 */
package jp.tallevel.app.iteminventory.search.top

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.compose.ui.platform.LocalLifecycleOwner
import io.reactivex.disposables.CompositeDisposable
import jp.tallevel.app.R
import jp.tallevel.app.databinding.FragmentItemInventorySearchTopComposeBinding
import jp.tallevel.app.iteminventory.search.ScanBarcodeContract
import jp.tallevel.core.toolkit.log.MGReLogger
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.core.toolkit.widget.AlertDialogFragment
import jp.tallevel.core.ui.kotlin.CommonViewFeatureInterface
import jp.tallevel.core.ui.kotlin.FragmentBase
import jp.tallevel.util.setOnDebounceClickListener
import jp.tallevel.webview.ui.MGReWebViewActivity

class ItemInventorySearchTopFragment :
    FragmentBase<ItemInventorySearchTopContract.View, ItemInventorySearchTopContract.Presenter, FragmentItemInventorySearchTopComposeBinding>(),
    ItemInventorySearchTopContract.View {
    /**
     * Layout that the base class inflates; it must contain composeView and scanBarcodeButton,
     * which this fragment reads through binding.
     */
    override fun getViewResourceId() = R.layout.fragment_item_inventory_search_top_compose

    /**
     * Cleared in onDestroy before the presenter is told to tear down.
     */
    private val compositeDisposable = CompositeDisposable()
    private var barcodeNumberWithDepartmentCode: String? = null
    /**
     * Last value passed to showProgress, read by the Compose effect to skip searches; it stays
     * false if the activity does not implement CommonViewFeatureInterface.
     */
    private var isLoading = false

    companion object {
        private const val KEY_BARCODE_NUMBER = "key_barcode_number"

        private fun getBarcodeNumber(args: Bundle) = args.getString(KEY_BARCODE_NUMBER)

        /**
         * Passing null stores null under the key, so getBarcodeNumberWithDepartmentCode returns
         * null and no automatic search runs.
         */
        fun newInstance(barcodeNumber: String? = null): ItemInventorySearchTopFragment {
            val args = Bundle()
            args.putString(KEY_BARCODE_NUMBER, barcodeNumber)

            val fragment = ItemInventorySearchTopFragment()
            fragment.arguments = args

            return fragment
        }
    }

    /**
     * Reads the argument fresh on each call, so it still returns the original barcode after the
     * Compose state copy has been cleared; it is null when there is no bundle or no stored value.
     */
    private fun getBarcodeNumberWithDepartmentCode(): String? {
        val args = arguments ?: return null
        return getBarcodeNumber(args)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base call inflates the layout and sets up binding, which must happen before
        // composeView is read below.
        val view = super.onCreateView(inflater, container, savedInstanceState)

        val compose = binding.composeView
        // Keeps the composition alive until the view tree's lifecycle owner is destroyed, rather
        // than disposing it whenever the view is detached.
        compose.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        compose.setContent {
            ProductTextField()
        }
        return view
    }

    override fun createPresenter(): ItemInventorySearchTopContract.Presenter {
        return ItemInventorySearchTopPresenter(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the base class has set up the views, so the presenter can call back into View
        // methods safely.
        presenter.onViewCreated()
    }

    override fun onDestroy() {
        compositeDisposable.clear()
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun setupViews() {
        // The debounced listener guards against repeated taps; the presenter decides whether to
        // call showScanScreen.
        binding.scanBarcodeButton.setOnDebounceClickListener {
            presenter.onClickScanBarcode()
        }
    }

    override fun showInventorySearchResult(uri: Uri) {
        // Opens the presenter-supplied result URI in a web view activity with the search title.
        val intent = MGReWebViewActivity.createIntent(
            uri = uri,
            title = ResourceUtils.getString(R.string.item_inventory_search_title)
        )
        startActivity(intent)
    }

    override fun showScanScreen() {
        // The contract takes no input, so Unit is passed.
        activityResultForScan.launch(Unit)
    }

    override fun showProgress(loading: Boolean) {
        // Progress and isLoading are only updated when the hosting activity implements the
        // interface.
        if (activity is CommonViewFeatureInterface) {
            (activity as? CommonViewFeatureInterface)?.showProgress(loading)
            isLoading = loading
        }
    }

    /**
     * Registered as a property initializer, so registration happens while the fragment is
     * constructed, before it is created, as the Activity Result API requires. A null result is
     * ignored and nothing reaches the presenter.
     */
    private val activityResultForScan = registerForActivityResult(
        ScanBarcodeContract()
    ) { barcode ->
        if (barcode != null) {
            presenter.onDetectBarcode(barcode)
        }
    }

    /**
     * rememberUpdatedState lets the observer, registered once per lifecycle owner, always call the
     * latest lambda without re-registering. A newly added observer is replayed the events up to
     * the current state, so ON_CREATE arrives at registration. The observer is removed when this
     * leaves the composition or the owner changes.
     */
    @Composable
    fun ObserveLifecycleEvent(onEvent: (Lifecycle.Event) -> Unit = {}) {
        val currentOnEvent by rememberUpdatedState(onEvent)
        val lifecycleOwner = LocalLifecycleOwner.current
        DisposableEffect(lifecycleOwner) {
            val observer = LifecycleEventObserver { _, event ->
                currentOnEvent(event)
            }
            lifecycleOwner.lifecycle.addObserver(observer)

            onDispose {
                lifecycleOwner.lifecycle.removeObserver(observer)
            }
        }
    }

    @Composable
    private fun ProductTextField(maxLength: Int = 7) {
        // Holds the raw digits only; the hyphen is added at display time by
        // NumberVisualTransformation.
        var text by remember { mutableStateOf(TextFieldValue()) }
        // Placeholder text, emptied while the field has focus and restored when focus leaves.
        var hint by remember {
            mutableStateOf(
                ResourceUtils.getString(
                    R.string.product_code_search_hint
                )
            )
        }
        // This is held as state so ON_STOP and the search with it can clear it. It is null when no
        // barcode argument was given.
        var departmentCodeBarcode by remember { mutableStateOf(getBarcodeNumberWithDepartmentCode()) }
        val focusManager = LocalFocusManager.current
        val focusRequester = remember { FocusRequester() }

        // Keyed on text, so it runs once on first composition and again after each accepted edit,
        // and each rerun cancels the previous run.
        LaunchedEffect(text) {
            // With an argument such as "011234567", the search uses the whole argument while the
            // field shows "1234567". A blank argument falls back to the typed text.
            val fulfilledProductNumber = if (departmentCodeBarcode.isNullOrBlank().not()) {
                getBarcodeNumberWithDepartmentCode().orEmpty()
            } else {
                text.text
            }

            // The early return also leaves departmentCodeBarcode set, so the argument search waits
            // for the next change to text after loading ends.
            if (isLoading) {
                return@LaunchedEffect
            }
            // 外部から渡されたバーコードがある場合はそのまま検索
            if (departmentCodeBarcode != null) {
                // The argument search passes false and the seven-digit search passes true.
                presenter.onFulfillProductNumber(fulfilledProductNumber, false)
                // Searched once; later edits search with the typed code.
                departmentCodeBarcode = null
                return@LaunchedEffect
            }

            // maxLength文字に達した場合は自動検索
            if (text.text.length == maxLength) {
                // Dropping focus also brings the placeholder back through onFocusChanged.
                focusManager.clearFocus()
                presenter.onFulfillProductNumber(fulfilledProductNumber, true)
            }
        }

        ObserveLifecycleEvent { event ->
            when (event) {
                Lifecycle.Event.ON_CREATE -> {
                    // 外部から渡されたバーコードの先頭"01"を除いて入力欄に設定
                    getBarcodeNumberWithDepartmentCode()?.let {
                        // removePrefix strips "01" only when present and only once. The result
                        // skips the onValueChange filter, so "0112345678" becomes the eight-digit
                        // "12345678", which never equals maxLength and so never triggers the
                        // automatic search.
                        text = TextFieldValue(it.removePrefix("01"))
                    }
                }

                Lifecycle.Event.ON_RESUME -> {
                    MGReLogger.d("LifecycleEvent", "OnResume")
                    // Focus is cleared on every resume.
                    focusManager.clearFocus()
                }

                Lifecycle.Event.ON_STOP -> {
                    MGReLogger.d("LifecycleEvent", "OnPause")
                    // Clearing the state together with the text stops the argument search from
                    // running again. ON_CREATE is not replayed on a restart, so the field comes
                    // back empty.
                    departmentCodeBarcode = null
                    text = TextFieldValue()
                    focusManager.clearFocus()
                }

                else -> Unit
            }
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 64.dp, vertical = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Column(horizontalAlignment = Alignment.Start) {
                // Three segments in the main color: bold 24sp, then 18sp, then bold 24sp again,
                // joined into one Text.
                val mainText = buildAnnotatedString {
                    withStyle(
                        style = SpanStyle(
                            color = colorResource(R.color.app_main_color),
                            fontSize = 24.sp,
                            fontWeight = FontWeight.Bold
                        ),
                    ) {
                        append(ResourceUtils.getString(R.string.product_code_search_text_1))
                    }
                    withStyle(
                        style = SpanStyle(
                            color = colorResource(R.color.app_main_color),
                            fontSize = 18.sp
                        ),
                    ) {
                        append(ResourceUtils.getString(R.string.product_code_search_text_2))
                    }
                    withStyle(
                        style = SpanStyle(
                            color = colorResource(R.color.app_main_color),
                            fontSize = 24.sp,
                            fontWeight = FontWeight.Bold
                        )
                    ) {
                        append(ResourceUtils.getString(R.string.product_code_search_text_3))
                    }
                }
                Text(
                    text = mainText,
                    modifier = Modifier.wrapContentWidth()
                )
            }

            // A Spacer has no content of its own, so the padding alone sets the gap it adds.
            Spacer(modifier = Modifier.padding(top = 16.dp, bottom = 8.dp))
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                val descriptionText = AnnotatedString(ResourceUtils.getString(R.string.product_code_search_description))
                Text(
                    text = descriptionText
                )
            }

            // Pads 16dp on all sides, giving a 32dp gap between the description and the field.
            Spacer(modifier = Modifier.padding(16.dp))

            Column(
                modifier = Modifier
                    .wrapContentSize()
                    .padding(horizontal = 24.dp, vertical = 8.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Edits that would exceed maxLength or contain a non-digit are rejected whole, so
                // pasting "12a" leaves the text unchanged. isDigitsOnly is true for an empty
                // string, so clearing the field is allowed.
                OutlinedTextField(
                    value = text,
                    onValueChange = {
                        if (it.text.length <= maxLength && TextUtils.isDigitsOnly(it.text)) {
                            text = it
                        }
                    },
                    modifier = Modifier
                        .wrapContentSize()
                        .border(
                            1.dp,
                            colorResource(id = R.color.app_light_element_color),
                            shape = RoundedCornerShape(8.dp)
                        )
                        .focusRequester(focusRequester)
                        .onFocusChanged { focusState ->
                            hint = if (focusState.hasFocus) "" else ResourceUtils.getString(R.string.product_code_search_hint)
                        },
                    textStyle = LocalTextStyle.current.copy(
                        fontSize = 24.sp,
                        textAlign = TextAlign.Center
                    ),
                    placeholder = {
                        Text(
                            text = hint,
                            modifier = Modifier.fillMaxWidth(),
                            fontSize = 24.sp,
                            textAlign = TextAlign.Center
                        )
                    },
                    singleLine = true,
                    visualTransformation = NumberVisualTransformation(),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Number,
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions(
                        onDone = {
                            focusManager.clearFocus()
                        }
                    ),
                    shape = RoundedCornerShape(8.dp),
                    colors = TextFieldDefaults.outlinedTextFieldColors(
                        backgroundColor = Color.White,
                        cursorColor = colorResource(id = R.color.app_light_element_color),
                        focusedBorderColor = colorResource(id = R.color.clear),
                        unfocusedBorderColor = colorResource(id = R.color.clear)
                    )
                )
            }
        }
    }

    /**
     * Display only: the state keeps the bare digits and only the rendered string gains the hyphen.
     * The hyphen is appended once index 2 is reached, so "12" shows as "12", "123" as "123-" and
     * "12345" as "123-45".
     */
    inner class NumberVisualTransformation : VisualTransformation {
        override fun filter(text: AnnotatedString): TransformedText {
            val out = buildString {
                for (i in text.indices) {
                    append(text[i])
                    if (i == 2) append("-") // 3文字目のあとにハイフンを挿入
                }
            }
            // Cursor positions past the third digit shift by one to allow for the hyphen. With
            // "1234567" shown as "123-4567", original offset 5 maps to 6, and transformed offset 6
            // maps back to 5. Original offsets 0 to 2 and transformed offsets 0 to 3 map unchanged.
            val numberOffsetTranslator = object : OffsetMapping {
                override fun originalToTransformed(offset: Int): Int {
                    return if (offset > 2) offset + 1 else offset
                }

                override fun transformedToOriginal(offset: Int): Int {
                    return if (offset > 3) offset - 1 else offset
                }
            }

            // The offset mapping stays within bounds for every length: with up to two digits no
            // original offset exceeds 2, and with three digits offset 3 maps to 4, the end of
            // "123-".
            return TransformedText(AnnotatedString(out), numberOffsetTranslator)
        }
    }

    /**
     * Builds a dialog with an empty title, an OK button and no negative button. OK dismisses it,
     * and it is shown on the child fragment manager with a null tag.
     */
    override fun showDialog(message: String) {
        val dialog = AlertDialogFragment.newInstance(
            "",
            message,
            ResourceUtils.getString(R.string.dialog_ok),
            null
        )
        dialog.setDialogListener(object : AlertDialogFragment.DialogListener {
            override fun onPositiveButtonClick() {
                dialog.dismiss()
            }

            override fun onNegativeButtonClick() {
            }
        })
        dialog.show(childFragmentManager, null)
    }
}
