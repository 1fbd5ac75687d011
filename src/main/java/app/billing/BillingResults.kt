/*
 * Types passed from the billing code to the donation UI: a product's display fields, a status with
 * its header string, a sign-in outcome, and results that pair a status with optional product
 * details or purchases.
 */
package app.billing

import androidx.annotation.StringRes
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.cyroro.materialpods.R

data class ProductInfo(val sku: String, val title: String, val description: String, val price: String)

enum class PurchaseStatus(@StringRes val text: Int) {
    SUCCESS(R.string.donate_status_no_purchases),
    ERROR(R.string.donate_status_error),
    NO_PURCHASES(R.string.donate_status_no_purchases),
    HAS_PURCHASES(R.string.donate_status_has_purchases)
}

enum class AuthState { AUTH_COMPLETED, AUTH_ERROR }

class ProductDetailsResult(val status: PurchaseStatus, val productDetails: List<ProductDetails>?)

/**
 * The purchase list may be left out, for example when the query fails.
 */
class PurchasesResult(val status: PurchaseStatus, val purchases: List<Purchase>? = null)
