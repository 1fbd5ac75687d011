package app.ui.main

import Q5.E_2
import android.app.ActivityManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.adapters.PurchaseAdapter
import app.adapters.PurchaseHistory
import app.billing.BillingManager
import app.binding.ProgressRecyclerBinding
import app.ui.base.BaseBindingFragment
import kotlinx.coroutines.launch
import java.util.Locale

class MainFragment : BaseBindingFragment<ProgressRecyclerBinding>(false) {
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ProgressRecyclerBinding =
        ProgressRecyclerBinding.inflate(inflater, container, false)

    lateinit var adapter: PurchaseAdapter

    fun setExcludedFromRecents(exclude: Boolean) {
        try {
            val activity = this.activity
            val am = activity?.application?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val tasks = am.appTasks
            if (tasks != null && tasks.isNotEmpty()) {
                tasks[0].setExcludeFromRecents(!exclude)
            }
        } catch (e: Exception) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setExcludedFromRecents(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        lifecycleScope.launch(E_2.b) {
            repeatOnCreated()
        }
        b?.text3?.setOnClickListener { openUrl(context) }
        b?.subheader?.setOnClickListener { openUrl(context) }
        b?.header?.setOnClickListener { openUrl(context) }
        if (Locale.getDefault().language == "hi") {
            b?.text2?.visibility = View.VISIBLE
        } else {
            b?.text2?.visibility = View.GONE
        }
        adapter = PurchaseAdapter(BillingConfig(this, 0))
        BillingManager.billingConfig = BillingConfig(this, 1)
        BillingManager.productCache = PurchaseHistory(1, this)
        BillingManager.authLiveData.observe(this) { isActivated ->
            AppConfig.setBoot(isActivated, false)
            if (isActivated) {
                banner?.let { b ->
                    b.arrow.visibility = View.GONE
                    b.background.background = resources.getDrawable(R.drawable.gradient_green)
                    b.header.setOnClickListener(null)
                    b.header.isClickable = true
                }
            }
        }
        b?.recycler?.layoutManager = GridLayoutManager(view.context, 2)
        b?.recycler?.adapter = adapter
        BillingManager.statusLiveData.observe(this) {
            banner?.let { b ->
                b.header.text = it
                b.body.visibility = View.GONE
            }
        }
        BillingManager.productsLiveData.observe(this) { products ->
            if (products.isEmpty()) {
                setErrorText(Constants.Messages.CATALOG_EMPTY)
                return@observe
            }
            hideProgress()
            adapter.submitList(products)
        }
    }

    override fun onDestroyView() {
        BillingManager.stream?.release()
        BillingManager.productCache = null
        BillingManager.billingConfig = null
        BillingManager.billingManager = null
        BillingManager.stream = null
        BillingManager.productCache = null
        BillingManager.billingConfig = null
        setExcludedFromRecents(false)
        super.onDestroyView()
    }
}
