/*
 * Keeps one shared billing session and publishes its results through three LiveData streams.
 * initialize builds a client, connects it, loads product details, then loads owned purchases,
 * acknowledges them and posts their status, stopping at the first failed step.
 * refreshPurchaseStatus posts the stored premium flag first, connects a fresh client, then tears
 * the client and component down again. Each suspend helper wraps one callback-based BillingClient
 * call in suspendCancellableCoroutine and reads the shared billingClient field, so a client must
 * be built and connected before any query runs.
 */
package app.billing

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import app.scan.AppComponent
import app.adapters.PurchaseHistory
import app.scan.AppConstants
import app.purchases.PurchasesListener
import app.ui.main.BillingConfig
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

object BillingManager {

    /**
     * Receives the product list from mapProducts, sorted by product id, after each successful
     * product query in initialize.
     */
    val productsLiveData = MutableLiveData<List<ProductInfo>>()
    /**
     * Set by initialize from the live purchase query, and by refreshPurchaseStatus from the stored
     * premium preference.
     */
    val statusLiveData = MutableLiveData<PurchaseStatus>()
    /**
     * Gets AUTH_ERROR when either the connection or the product query fails, and AUTH_COMPLETED
     * only after both succeed.
     */
    val authLiveData = MutableLiveData<AuthState>()

    /**
     * Replaced by initialize and refreshPurchaseStatus, and read by every query helper, so
     * whichever of those ran last owns the client.
     */
    var billingClient: BillingClient? = null
    /**
     * Registered as the purchase listener on every client built by this object.
     */
    val purchasesListener = PurchasesListener()

    /**
     * Holds the ProductDetails from the last successful product query. The list is cleared and
     * refilled rather than appended to.
     */
    val cachedPurchases = arrayListOf<ProductDetails>()
    /**
     * acknowledgePurchases writes the premium flag through this, and refreshPurchaseStatus sets it
     * back to null when it finishes.
     */
    var appComponent: AppComponent? = null

    var billingConfig: BillingConfig? = null
    var productCache: PurchaseHistory? = null

    /**
     * Connects to the billing service, loads the product details and the owned purchases,
     * acknowledges the unacknowledged ones and publishes the results.
     */
    suspend fun initialize(activity: FragmentActivity) {
        try {
            if (appComponent == null) {
                appComponent = AppComponent(activity)
            }
            // The previous client's connection is ended before the field is overwritten, so the
            // old connection is not left open.
            billingClient?.let {
                it.endConnection()
                billingClient = null
            }
            billingClient = BillingClient.newBuilder(activity)
                .setListener(purchasesListener)
                .enablePendingPurchases()
                .build()

            // Connecting must succeed before any query, because the query helpers call methods on
            // this client.
            val authState = connectBillingService()
            if (authState != AuthState.AUTH_COMPLETED) {
                authLiveData.postValue(authState)
                return
            }

            val productsResult = queryProductDetails()
            // A failed product query is reported on authLiveData as AUTH_ERROR, and the purchase
            // query is skipped.
            if (productsResult.status != PurchaseStatus.SUCCESS) {
                authLiveData.postValue(AuthState.AUTH_ERROR)
                return
            }
            authLiveData.postValue(AuthState.AUTH_COMPLETED)
            productsResult.productDetails?.let { details ->
                cachedPurchases.clear()
                cachedPurchases.addAll(details)
                productsLiveData.postValue(mapProducts(details))
            }

            // Purchases are queried only after products, and the status is posted after
            // acknowledgement has finished and the premium flag has been set.
            val purchasesResult = queryPurchases()
            purchasesResult.purchases?.let { acknowledgePurchases(it) }
            statusLiveData.postValue(purchasesResult.status)
        } catch (e: Exception) {
        }
    }

    /**
     * Publishes the stored purchase state, then opens and closes a billing connection.
     */
    suspend fun refreshPurchaseStatus(context: Context) {
        try {
            val component = AppComponent(context)
            appComponent = component
            // A missing preference counts as false, so the status posted is NO_PURCHASES.
            val hasPurchases = component.premiumPreference?.get() ?: false
            statusLiveData.postValue(
                if (hasPurchases) PurchaseStatus.HAS_PURCHASES else PurchaseStatus.NO_PURCHASES
            )
            billingClient = BillingClient.newBuilder(context)
                .setListener(purchasesListener)
                .enablePendingPurchases()
                .build()
            if (connectBillingService() == AuthState.AUTH_COMPLETED) {
                onBillingConnected()
            }
        } catch (e: Exception) {
            return
        }
        // This is reached only when the first block did not throw, because its catch returns
        // early.
        try {
            billingClient?.endConnection()
            billingClient = null
            appComponent = null
        } catch (e: Exception) {
        }
    }

    suspend fun onBillingConnected() {
    }

    /**
     * Sends one INAPP product entry for each id in AppConstants.skus. An OK response resumes with
     * SUCCESS and the details, and any other code resumes with ERROR and null.
     */
    suspend fun queryProductDetails(): ProductDetailsResult = suspendCancellableCoroutine { continuation ->
        val productIds = AppConstants.skus.map { product ->
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(product)
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
        }

        val request = QueryProductDetailsParams.newBuilder()
            .setProductList(productIds)
            .build()

        billingClient?.queryProductDetailsAsync(request) { result, details ->
            continuation.resume(
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    ProductDetailsResult(PurchaseStatus.SUCCESS, details)
                } else {
                    ProductDetailsResult(PurchaseStatus.ERROR, null)
                }
            )
        }
    }

    /**
     * Counts only purchases in the PURCHASED state. For example, two owned items with one still
     * pending give HAS_PURCHASES with a one-item list, while a single pending item gives
     * NO_PURCHASES with an empty list.
     */
    suspend fun queryPurchases(): PurchasesResult = suspendCancellableCoroutine { continuation ->
        if (billingClient == null && continuation.isActive) {
            continuation.resume(PurchasesResult(PurchaseStatus.ERROR))
        } else {
            val params = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
            billingClient?.queryPurchasesAsync(params) { result, owned ->
                val purchases = owned.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                continuation.resume(
                    if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                        PurchasesResult(PurchaseStatus.ERROR)
                    } else if (purchases.isEmpty()) {
                        PurchasesResult(PurchaseStatus.NO_PURCHASES, purchases)
                    } else {
                        PurchasesResult(PurchaseStatus.HAS_PURCHASES, purchases)
                    }
                )
            }
        }
    }

    /**
     * A setup response of OK maps to AUTH_COMPLETED and any other code maps to AUTH_ERROR. When
     * there is no client, it resumes with AUTH_ERROR straight away.
     */
    suspend fun connectBillingService(): AuthState = suspendCancellableCoroutine { continuation ->
        val client = billingClient
        if (client != null) {
            client.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(result: BillingResult) {
                    continuation.resume(
                        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                            AuthState.AUTH_COMPLETED
                        } else {
                            AuthState.AUTH_ERROR
                        }
                    )
                }

                override fun onBillingServiceDisconnected() {
                }
            })
        } else {
            continuation.resume(AuthState.AUTH_ERROR)
        }
    }

    /**
     * Sends acknowledgements for unacknowledged purchases one at a time. Each one resumes when its
     * callback fires, whatever response code the callback carries.
     */
    suspend fun acknowledgePurchases(purchases: List<Purchase>) {
        purchases.filter { !it.isAcknowledged }.forEach { purchase ->
            // Waits for each acknowledgement before sending the next one
            suspendCancellableCoroutine<Unit> { continuation ->
                val params = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()

                billingClient?.acknowledgePurchase(params) { continuation.resume(Unit) }
            }
        }
        // Any non-empty list sets the premium flag, including a list whose purchases were all
        // acknowledged already.
        if (purchases.isNotEmpty()) appComponent?.premiumPreference?.set(true)
    }

    /**
     * Sorts by productId, so ids "b" and "a" come out as "a" then "b". A product with no one-time
     * offer shows "?" as its price.
     */
    fun mapProducts(details: List<ProductDetails>): ArrayList<ProductInfo> {
        val sortedDetails = details.sortedWith(compareBy { it.productId })

        val productInfos = ArrayList<ProductInfo>()

        sortedDetails.forEach { detail ->
            productInfos.add(
                ProductInfo(
                    detail.productId,
                    detail.title,
                    detail.description,
                    detail.oneTimePurchaseOfferDetails?.formattedPrice ?: "?"
                )
            )
        }

        return productInfos
    }
}
