/*
 * Sorts the result of a purchase flow into three cases: a failure or empty result, purchases where
 * none is completed, or completed purchases. Completed ones are acknowledged and then published as
 * a status.
 */
package app.purchases

import app.billing.BillingManager
import app.billing.PurchaseStatus
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/** Receives the end of a purchase flow: acknowledges a completed purchase and publishes it. */
class PurchasesListener : PurchasesUpdatedListener {
    override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        // Only completed purchases count here; pending ones are left out.
        val bought = purchases.orEmpty().filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
        // A non-OK response, such as a cancellation, or a missing or empty list goes to the status
        // callback.
        if (result.responseCode != BillingClient.BillingResponseCode.OK || purchases.isNullOrEmpty()) {
            BillingManager.billingConfig?.invoke(PurchaseStatus.NO_PURCHASES)
        } else if (bought.isEmpty()) {
            // The whole list is handed on, with its pending entries.
            BillingManager.productCache?.invoke(purchases)
        } else {
            // Runs in a coroutine on the main thread, so the status is posted only after
            // acknowledgement returns.
            MainScope().launch {
                BillingManager.acknowledgePurchases(bought)
                BillingManager.statusLiveData.postValue(PurchaseStatus.HAS_PURCHASES)
            }
        }
    }
}
