/*
 * Provides a purchase screen as a dialog fragment that connects to the shared BillingManager
 * singleton, lists products in a two-column grid and shows purchase status in its header. onCreate
 * hides the task from recents. onViewCreated starts the repeating billing check, puts config
 * objects on BillingManager and observes its auth, status and product LiveData. onDestroyView
 * clears that global state and shows the task in recents again. BillingManager fields set here can
 * be read by any other code until onDestroyView nulls them.
 */
package app.ui.main

import android.app.ActivityManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.adapters.PurchaseAdapter
import app.adapters.PurchaseHistory
import app.billing.AuthState
import app.billing.BillingManager
import app.billing.PurchaseStatus
import app.binding.ProgressRecyclerBinding
import app.donation.openLink
import app.scan.AppConstants
import app.ui.base.BaseDialogFragment
import com.cyroro.materialpods.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Locale

class MainFragment : BaseDialogFragment<ProgressRecyclerBinding>(false) {
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ProgressRecyclerBinding =
        ProgressRecyclerBinding.inflate(inflater, container, false)

    lateinit var adapter: PurchaseAdapter

    /**
     * Hides or shows the app's first task in recents. If there is no activity, the cast fails, and
     * that exception is ignored like any other.
     */
    fun setExcludedFromRecents(exclude: Boolean) {
        try {
            val am = this.activity?.application?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val tasks = am.appTasks
            if (tasks != null && tasks.isNotEmpty()) {
                tasks[0].setExcludeFromRecents(exclude)
            }
        } catch (e: Exception) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setExcludedFromRecents(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Unconfined starts the coroutine on the calling thread at once. repeatOnCreated then runs
        // the billing check again each time the lifecycle reaches CREATED.
        lifecycleScope.launch(Dispatchers.Unconfined) {
            repeatOnCreated()
        }
        viewBinding?.text3?.setOnClickListener { openUrl(context) }
        viewBinding?.subheader?.setOnClickListener { openUrl(context) }
        viewBinding?.header?.setOnClickListener { openUrl(context) }
        // text2 is shown only when the default locale's language is Hindi.
        if (Locale.getDefault().language == "hi") {
            viewBinding?.text2?.visibility = View.VISIBLE
        } else {
            viewBinding?.text2?.visibility = View.GONE
        }
        // The adapter gets its own BillingConfig, separate from the one stored on BillingManager,
        // and both hold this fragment.
        adapter = PurchaseAdapter(BillingConfig(this, 0))
        BillingManager.billingConfig = BillingConfig(this, 1)
        BillingManager.productCache = PurchaseHistory(1, this)
        // Any auth state other than AUTH_COMPLETED shows the generic error message.
        BillingManager.authLiveData.observe(this) {
            if (it != AuthState.AUTH_COMPLETED) setErrorText(PurchaseStatus.ERROR.text)
        }
        // Acts only on HAS_PURCHASES: it hides the subheader, turns the header green and removes
        // the header's store-link click listener.
        BillingManager.statusLiveData.observe(this) { status ->
            val isActivated = status == PurchaseStatus.HAS_PURCHASES
            if (isActivated) {
                viewBinding?.let { b ->
                    b.subheader.visibility = View.GONE
                    b.header.background = resources.getDrawable(R.drawable.gradient_green)
                    b.header.setOnClickListener(null)
                    b.header.isClickable = true
                }
            }
        }
        viewBinding?.recycler?.layoutManager = GridLayoutManager(view.context, 2)
        viewBinding?.recycler?.adapter = adapter
        // Runs for every status, so the header text always shows the latest status.
        BillingManager.statusLiveData.observe(this) {
            viewBinding?.let { b ->
                b.header.setText(it.text)
                b.text1.visibility = View.GONE
            }
        }
        BillingManager.productsLiveData.observe(this) { products ->
            if (products.isEmpty()) {
                setErrorText(R.string.donate_catalog_empty)
                return@observe
            }
            hideProgress()
            adapter.submitList(products)
        }
    }

    override fun onDestroyView() {
        // Ends the billing connection and clears the global BillingManager references, which would
        // otherwise keep this fragment reachable after its view is gone.
        BillingManager.billingClient?.endConnection()
        BillingManager.productCache = null
        BillingManager.billingConfig = null
        BillingManager.appComponent = null
        BillingManager.billingClient = null
        BillingManager.productCache = null
        BillingManager.billingConfig = null
        // Shows the task in recents again, undoing the change made in onCreate.
        setExcludedFromRecents(false)
        super.onDestroyView()
    }

    fun openUrl(context: Context?) {
        context?.openLink(AppConstants.STORE_URL)
    }

    fun setErrorText(@StringRes text: Int) {
        hideProgress()
        viewBinding?.text4?.setText(text)
        viewBinding?.text4?.visibility = View.VISIBLE
    }

    fun hideProgress() {
        viewBinding?.progress?.visibility = View.GONE
    }
}
