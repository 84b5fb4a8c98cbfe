/*
 * Shows the shop search tab as a web page in a fragment built on BaseFragmentWebView. On each view
 * creation it first sets the shared activity toolbar's visibility from the loaded URL. Only the
 * first time, it then sets up the web view and observes the activity view model: each InitialData
 * emission records the shop search URL and loads it, and each NetworkState goes to
 * showErrorMessage. The URL fields set by that observer feed the toolbar check on later view
 * creations.
 */
package biz.zenrivan.shimamura.ui.find_store

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import biz.zenrivan.shimamura.R
import biz.zenrivan.shimamura.base.BaseFragmentWebView
import biz.zenrivan.shimamura.data.api.NetworkState
import biz.zenrivan.shimamura.data.vo.InitialData
import jp.tallevel.app.ui.MainActivity

class FindStoreFragment : BaseFragmentWebView() {
    private lateinit var findStoreViewModel: FindStoreViewModel
    val TAG = "FindStoreFragment"

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Scoped to this fragment by ViewModelProvider(this), so it lives as long as the fragment,
        // not the activity.
        findStoreViewModel = ViewModelProvider(this).get(FindStoreViewModel::class.java)
        // Inflates through the base class with the same layout resource that
        // ShimamuraCollectionsFragment uses.
        return getPersistentView(inflater, container, savedInstanceState, R.layout.fragment_shimamura_collections)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The toolbar stays hidden on the tab's own page and on the terms page
        if (currentUrlLoaded == null)
            mainActivity?.findViewById<Toolbar>(R.id.toolbar)?.
                visibility = View.GONE
        else if (currentUrlLoaded != null && (fragmentUrl != null)
            && (currentUrlLoaded?.replace("#", "").equals(fragmentUrl)
                        || currentUrlLoaded?.replace("?", "").equals(fragmentUrl)
                        || currentUrlLoaded.equals(initialData?.others?.terms?.url))
        )
            // Reached only when fragmentUrl is non-null, which the terms match also needs. Each
            // comparison removes every '#' or every '?' but never both, so a loaded URL holding
            // both characters never equals fragmentUrl.
            mainActivity?.findViewById<Toolbar>(R.id.toolbar)?.
                visibility = View.GONE
        else
            mainActivity?.findViewById<Toolbar>(R.id.toolbar)?.
                visibility = View.VISIBLE

        // The block runs only while hasInitializedRootView is false and sets it at once, so later
        // onViewCreated calls on this instance skip web view setup and observer registration.
        if (!hasInitializedRootView) {
            hasInitializedRootView = true
            Log.d(TAG, "onViewCreated: ")
            setupWebView()
            (activity as? MainActivity)?.mainActivityViewModel?.initDataResponse?.observe(viewLifecycleOwner,
                object : Observer<InitialData?> {
                    // Stores the URL and data before loading, so the toolbar check on a later view
                    // creation can compare against them; a null emission sets both fields to null
                    // and passes null to loadWebView.
                    override fun onChanged(data: InitialData?) {
                        Log.d(TAG, data?.tabbarurl?.shopsearch?.url.toString())
                        fragmentUrl = data?.tabbarurl?.shopsearch?.url
                        initialData = data
                        loadWebView(data?.tabbarurl?.shopsearch?.url)
                    }
                }
            )

            (activity as? MainActivity)?.mainActivityViewModel?.networkState?.observe(viewLifecycleOwner,object : Observer<NetworkState> {
                override fun onChanged(state: NetworkState) {
                    showErrorMessage(state)
                }
            })
        }
        // Runs on every view creation, not only the first.
        showWebViewIfLoaded()
    }

}
