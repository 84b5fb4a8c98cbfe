/*
 * Shows a web view for the news tab, inflated through the base class's getPersistentView. On the
 * first onViewCreated it sets up the web view and observes two LiveData streams from the hosting
 * MainActivity's view model: initial data, which supplies the news URL to load, and network state,
 * which drives error messages. Every onViewCreated ends with showWebViewIfLoaded, whether or not
 * setup ran.
 */
package biz.zenrivan.shimamura.ui.shop_news

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import biz.zenrivan.shimamura.R
import biz.zenrivan.shimamura.base.BaseFragmentWebView
import biz.zenrivan.shimamura.data.api.NetworkState
import biz.zenrivan.shimamura.data.vo.InitialData
import jp.tallevel.app.ui.MainActivity

class ShopNewsFragment : BaseFragmentWebView() {

    val TAG = "ShopNewsFragment"
    private lateinit var shopNewsViewModel: ShopNewsViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
         // ViewModelProvider(this) scopes the view model to this fragment, so the same instance
         // survives configuration changes.
         shopNewsViewModel =
            ViewModelProvider(this).get(ShopNewsViewModel::class.java)

        return getPersistentView(inflater, container, savedInstanceState, R.layout.fragment_shop_news)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The flag belongs to the fragment instance, so the setup and both observers run only
        // once. Later onViewCreated calls go straight to showWebViewIfLoaded.
        if (!hasInitializedRootView) {
            hasInitializedRootView = true
            Log.d(TAG, "onViewCreated: ")
            setupWebView()

            (activity as? MainActivity)?.mainActivityViewModel?.initDataResponse
                ?.observe(viewLifecycleOwner, object : Observer<InitialData?> {
                    // Each safe-call chain yields null if any link is missing, and a null emission
                    // passes null to every setter. The URLs and data are stored before loadWebView
                    // runs.
                    override fun onChanged(data: InitialData?) {
                        Log.d(TAG, data?.tabbarurl?.news?.url.toString())
                        setFragmentUrl(data?.tabbarurl?.news?.url)
                        setPlayStoreUrl(data?.version?.android?.url)
                        setInitialData(data)
                        loadWebView(data?.tabbarurl?.news?.url)
                    }
                })

            (activity as? MainActivity)?.mainActivityViewModel?.networkState
                ?.observe(viewLifecycleOwner, object : Observer<NetworkState> {
                    override fun onChanged(state: NetworkState) {
                        // Each emitted state is forwarded unchanged.
                        showErrorMessage(state)
                    }
                })

        }
        showWebViewIfLoaded()
    }


}
