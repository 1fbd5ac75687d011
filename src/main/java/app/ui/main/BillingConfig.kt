/*
 * Callbacks for the donation dialog. Kind 0 starts the purchase flow for a tapped product, and any
 * other kind shows a status string in the header.
 */
package app.ui.main

import app.billing.BillingManager
import app.billing.ProductInfo
import app.billing.PurchaseStatus
import com.android.billingclient.api.BillingFlowParams

/** The donation dialog's billing callbacks: 0 = a product was tapped, 1 = a purchase flow ended unpaid. */
class BillingConfig(private val fragment: MainFragment, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // Looks for cached product details whose product id matches the tapped product's
                // sku; if there is no match, nothing is launched.
                val details = BillingManager.cachedPurchases.firstOrNull { it.productId == (value as ProductInfo).sku } ?: return
                val params = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(listOf(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build()))
                    .build()
                // Nothing happens while there is no billing client.
                BillingManager.billingClient?.launchBillingFlow(fragment.requireActivity(), params)
            }
            else -> fragment.viewBinding?.header?.setText((value as PurchaseStatus).text)
        }
    }
}
