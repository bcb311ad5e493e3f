// Stands in for Google Play Billing (com.android.billingclient:billing), a hosted service not served here. It answers
// unpaid: it lists the products asked for, owns nothing, and every purchase flow ends without a purchase (the user
// cancelled). Only a test may mark a product owned, with its own call: PlayStoreStandIn.owned += "premium".
package com.android.billingclient.api

import android.app.Activity
import android.content.Context

object PlayStoreStandIn {
    val owned = mutableSetOf<String>()
}

class BillingResult(val responseCode: Int)

class BillingClient private constructor(private val listener: PurchasesUpdatedListener) {
    var isReady = false
        private set

    fun startConnection(stateListener: BillingClientStateListener) {
        isReady = true
        stateListener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK))
    }

    fun endConnection() {
        isReady = false
    }

    /**
     * Answers on the calling thread before returning; the real client answers asynchronously.
     */
    fun queryProductDetailsAsync(params: QueryProductDetailsParams, responseListener: ProductDetailsResponseListener) =
        responseListener.onProductDetailsResponse(
            BillingResult(BillingResponseCode.OK), params.productList.map { ProductDetails(it.productId) })

    fun queryPurchasesAsync(params: QueryPurchasesParams, responseListener: PurchasesResponseListener) =
        responseListener.onQueryPurchasesResponse(
            BillingResult(BillingResponseCode.OK), PlayStoreStandIn.owned.map { Purchase(listOf(it)) })

    /**
     * Reports a cancel to the listener before returning, with no purchase screen; the real client
     * shows the store's screen and reports once the user is done.
     */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        listener.onPurchasesUpdated(BillingResult(BillingResponseCode.USER_CANCELED), null)
        return BillingResult(BillingResponseCode.OK)
    }

    object BillingResponseCode {
        const val OK = 0
        const val USER_CANCELED = 1
    }

    object ProductType {
        const val INAPP = "inapp"
    }

    class Builder {
        private var listener: PurchasesUpdatedListener? = null

        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }

        fun enablePendingPurchases() = this

        fun build() = BillingClient(listener!!)
    }

    companion object {
        @JvmStatic
        fun newBuilder(context: Context) = Builder()
    }
}

fun interface BillingClientStateListener {
    fun onBillingSetupFinished(result: BillingResult)

    fun onBillingServiceDisconnected() {}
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

class ProductDetails(val productId: String) {
    val title = productId
    val description = productId
    val oneTimePurchaseOfferDetails = OneTimePurchaseOfferDetails()

    class OneTimePurchaseOfferDetails {
        val formattedPrice = "€1.99"
    }
}

class Purchase(val products: List<String>) {
    val purchaseState = PurchaseState.PURCHASED

    object PurchaseState {
        const val PURCHASED = 1
    }
}

class QueryProductDetailsParams private constructor(val productList: List<Product>) {
    class Product private constructor(val productId: String) {
        class Builder {
            private var productId = ""

            fun setProductId(productId: String) = apply { this.productId = productId }

            fun setProductType(type: String) = this

            fun build() = Product(productId)
        }

        companion object {
            @JvmStatic
            fun newBuilder() = Builder()
        }
    }

    class Builder {
        private var productList = listOf<Product>()

        fun setProductList(productList: List<Product>) = apply { this.productList = productList }

        fun build() = QueryProductDetailsParams(productList)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class QueryPurchasesParams private constructor() {
    class Builder {
        fun setProductType(type: String) = this

        fun build() = QueryPurchasesParams()
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class BillingFlowParams private constructor() {
    class ProductDetailsParams private constructor() {
        class Builder {
            fun setProductDetails(details: ProductDetails) = this

            fun build() = ProductDetailsParams()
        }

        companion object {
            @JvmStatic
            fun newBuilder() = Builder()
        }
    }

    class Builder {
        fun setProductDetailsParamsList(list: List<ProductDetailsParams>) = this

        fun build() = BillingFlowParams()
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
