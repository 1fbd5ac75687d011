// Stand-in for Google Play Billing (com.android.billingclient), which no registry serves: only the
// members the app calls. It answers unpaid: the connection succeeds, the queries return what a test
// has put in `products` and `purchases` (nothing by default), a launched purchase flow ends cancelled,
// and a purchase completes only through a test's own call to `completePurchase`.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context

class BillingClient private constructor(private val listener: PurchasesUpdatedListener?) {

    object ProductType {
        const val INAPP = "inapp"
    }

    object BillingResponseCode {
        const val OK = 0
        const val USER_CANCELED = 1
        const val SERVICE_UNAVAILABLE = 2
    }

    class Builder {
        private var listener: PurchasesUpdatedListener? = null
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        /**
         * Does nothing in this stub. The library's build() throws unless pending purchases are
         * enabled and a listener is set, and this stub checks neither.
         */
        fun enablePendingPurchases() = this
        fun build() = BillingClient(listener)
    }

    /**
     * Calls back at once on the caller's thread, with OK unless a test sets available to false.
     * The library answers asynchronously and may later call onBillingServiceDisconnected, which
     * this stub never calls.
     */
    fun startConnection(listener: BillingClientStateListener) {
        listener.onBillingSetupFinished(
            BillingResult(if (available) BillingResponseCode.OK else BillingResponseCode.SERVICE_UNAVAILABLE)
        )
    }

    fun endConnection() {
        if (flowClient == this) flowClient = null
    }

    fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        val ids = params.products.map { it.productId }
        listener.onProductDetailsResponse(BillingResult(BillingResponseCode.OK), products.filter { it.productId in ids })
    }

    fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
        // The product type is ignored, so every stored purchase is returned.
        listener.onQueryPurchasesResponse(BillingResult(BillingResponseCode.OK), purchases.toList())
    }

    fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        purchases.filter { it.purchaseToken == params.purchaseToken }.forEach { it.isAcknowledged = true }
        listener.onAcknowledgePurchaseResponse(BillingResult(BillingResponseCode.OK))
    }

    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        flowClient = this
        // The library opens Play's purchase screen; this stub shows nothing and reports
        // USER_CANCELED with null purchases before returning.
        listener?.onPurchasesUpdated(BillingResult(BillingResponseCode.USER_CANCELED), null)
        return BillingResult(BillingResponseCode.OK)
    }

    companion object {
        @JvmField val products = ArrayList<ProductDetails>()
        @JvmField val purchases = ArrayList<Purchase>()
        @JvmField var available = true
        private var flowClient: BillingClient? = null

        @JvmStatic fun newBuilder(context: Context) = Builder()

        /** A test's own call: the purchase flow last launched ends with this purchase. */
        @JvmStatic fun completePurchase(purchase: Purchase) {
            val client = checkNotNull(flowClient) { "no purchase flow was launched" }
            purchases.add(purchase)
            client.listener?.onPurchasesUpdated(BillingResult(BillingResponseCode.OK), listOf(purchase))
        }
    }
}

class BillingResult(val responseCode: Int)

class ProductDetails(val productId: String, val title: String, val description: String, formattedPrice: String) {
    class OneTimePurchaseOfferDetails(val formattedPrice: String)
    /**
     * Always non-null in this stub; the library gives null for products without a one-time offer,
     * such as subscriptions.
     */
    val oneTimePurchaseOfferDetails: OneTimePurchaseOfferDetails? = OneTimePurchaseOfferDetails(formattedPrice)
}

class Purchase(val purchaseToken: String, val purchaseState: Int) {
    object PurchaseState {
        const val PURCHASED = 1
        const val PENDING = 2
    }
    var isAcknowledged = false
}

class QueryProductDetailsParams(val products: List<Product>) {
    class Product(val productId: String) {
        class Builder {
            private var productId = ""
            fun setProductId(productId: String) = apply { this.productId = productId }
            fun setProductType(productType: String) = this
            fun build() = Product(productId)
        }
        companion object {
            @JvmStatic fun newBuilder() = Builder()
        }
    }
    class Builder {
        private var products = listOf<Product>()
        fun setProductList(products: List<Product>) = apply { this.products = products }
        fun build() = QueryProductDetailsParams(products)
    }
    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

class QueryPurchasesParams {
    class Builder {
        fun setProductType(productType: String) = this
        fun build() = QueryPurchasesParams()
    }
    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

class AcknowledgePurchaseParams(val purchaseToken: String) {
    class Builder {
        private var purchaseToken = ""
        fun setPurchaseToken(purchaseToken: String) = apply { this.purchaseToken = purchaseToken }
        fun build() = AcknowledgePurchaseParams(purchaseToken)
    }
    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

class BillingFlowParams {
    class ProductDetailsParams {
        class Builder {
            fun setProductDetails(productDetails: ProductDetails) = this
            fun build() = ProductDetailsParams()
        }
        companion object {
            @JvmStatic fun newBuilder() = Builder()
        }
    }
    class Builder {
        fun setProductDetailsParamsList(list: List<ProductDetailsParams>) = this
        fun build() = BillingFlowParams()
    }
    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(result: BillingResult)
    fun onBillingServiceDisconnected()
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?)
}

fun interface ProductDetailsResponseListener {
    fun onProductDetailsResponse(result: BillingResult, details: List<ProductDetails>)
}

fun interface PurchasesResponseListener {
    fun onQueryPurchasesResponse(result: BillingResult, purchases: List<Purchase>)
}

fun interface AcknowledgePurchaseResponseListener {
    fun onAcknowledgePurchaseResponse(result: BillingResult)
}
