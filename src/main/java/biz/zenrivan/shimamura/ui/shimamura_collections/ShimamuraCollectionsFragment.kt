/*
 * Shows the store tab as a web page in a fragment built on BaseFragmentWebView and forces the
 * activity's toolbar into a close-only layout. The first view creation sets up the web view and
 * observes the activity view model, loading the store URL from each InitialData emission and
 * passing each NetworkState to showErrorMessage. Every view creation then calls
 * showWebViewIfLoaded and UpdateToolbarUI, so the toolbar layout is reapplied each time the view
 * comes back.
 */
package biz.zenrivan.shimamura.ui.shimamura_collections

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import biz.zenrivan.shimamura.R
import biz.zenrivan.shimamura.base.BaseFragmentWebView
import biz.zenrivan.shimamura.data.api.NetworkState
import biz.zenrivan.shimamura.data.vo.InitialData
import jp.tallevel.app.ui.MainActivity

class ShimamuraCollectionsFragment : BaseFragmentWebView() {
    private lateinit var shimamuraCollectionsViewModel: ShimamuraCollectionsViewModel
    val TAG = "ShimamuraCollectionsFragment"

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        shimamuraCollectionsViewModel = ViewModelProvider(this).get(ShimamuraCollectionsViewModel::class.java)

        return getPersistentView(inflater, container, savedInstanceState, R.layout.fragment_shimamura_collections)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Guarded like FindStoreFragment, so web view setup and both observers are registered once
        // per fragment instance.
        if (!hasInitializedRootView) {
            hasInitializedRootView = true
            Log.d(TAG, "onViewCreated: ")
            setupWebView()
            (activity as? MainActivity)?.mainActivityViewModel?.initDataResponse?.observe(viewLifecycleOwner,
                object : Observer<InitialData?> {
                    // Unlike the shop search tab, this marks the page as onlineStore.
                    // onlineStoreUrl is set only after loadWebView returns, so it still holds its
                    // earlier value during that call.
                    override fun onChanged(data: InitialData?) {
                        Log.d(TAG, data?.tabbarurl?.store?.url.toString())
                        fragmentUrl = data?.tabbarurl?.store?.url
                        initialData = data
                        onlineStore = true
                        loadWebView(data?.tabbarurl?.store?.url)
                        onlineStoreUrl = data?.tabbarurl?.store?.url
                    }
                }
            )

            (activity as? MainActivity)?.mainActivityViewModel?.networkState?.observe(viewLifecycleOwner,object : Observer<NetworkState> {
                override fun onChanged(state: NetworkState) {
                    showErrorMessage(state)
                }
            })
        }
        showWebViewIfLoaded()
        // Runs after showWebViewIfLoaded on every view creation, replacing toolbar and navigation
        // state that other screens, such as FindStoreFragment, left on the shared activity.
        UpdateToolbarUI()
    }

    /**
     * Every lookup is null-safe, so nothing changes when mainActivity or a view is missing. The
     * bottom navigation is hidden; the toolbar is shown white with an empty title, the close
     * button shown and the back button hidden.
     */
    fun UpdateToolbarUI() {
        mainActivity?.navView?.visibility = View.GONE
        mainActivity?.findViewById<Toolbar>(R.id.toolbar)?.
                visibility = View.VISIBLE
        mainActivity?.findViewById<Toolbar>(R.id.toolbar)?.
                setBackgroundResource(R.color.colorWhite)
        mainActivity?.findViewById<TextView>(R.id.toolbar_title)?.
                text = ""
        mainActivity?.findViewById<ImageButton>(R.id.button_toolbar_close)?.
                visibility = View.VISIBLE
        mainActivity?.findViewById<ImageButton>(R.id.button_toolbar_back)?.
                visibility = View.GONE
    }
}
