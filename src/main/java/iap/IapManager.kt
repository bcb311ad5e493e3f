package iap

import android.app.Activity
import android.content.Context
import androidx.activity.result.ActivityResult
import app.alarm.Preference
import app.alarm.Product
import app.radio.InAppStore
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams

/**
 * In-app purchases through Google Play Billing. Results reach the screens as the app expects them:
 * "true" / "false" for billing support, the bought product ids as a list.
 */
class IapManager(context: Context) : PurchasesUpdatedListener {
    private val client = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build()
    /**
     * Set by queryProducts and queryProductDetails. Only the latest caller gets
     * onPurchasesUpdated's results.
     */
    private var resultCallback: ((Any?) -> Unit)? = null

    private fun connect(onReady: (Boolean) -> Unit) {
        // An open connection is reused without reconnecting.
        if (client.isReady) {
            onReady(true)
            return
        }
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) =
                onReady(result.responseCode == BillingClient.BillingResponseCode.OK)

            // A lost connection is not retried here. The next call finds the client not ready and
            // connects again.
            override fun onBillingServiceDisconnected() {}
        })
    }

    // Ids of the products bought, or null when the store can't be asked
    private fun queryOwned(onOwned: (List<String>?) -> Unit) = connect { ready ->
        if (!ready) {
            onOwned(null)
        } else {
            val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
            client.queryPurchasesAsync(params) { result, purchases ->
                onOwned(if (result.responseCode == BillingClient.BillingResponseCode.OK) ownedIds(purchases) else null)
            }
        }
    }

    private fun ownedIds(purchases: List<Purchase>) =
        purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }.flatMap { it.products }

    /**
     * The answer is a string: "true" or "false".
     */
    fun checkIapSupport(activity: Activity, callback: (Any?) -> Unit) = connect { callback(it.toString()) }

    fun handleRestore(result: ActivityResult, callback: (Boolean) -> Unit) = callback(result.resultCode == Activity.RESULT_OK)

    // The purchases the store knows replace the ones recorded
    fun refreshPurchases(context: Context, done: () -> Unit) = queryOwned { owned ->
        if (owned != null) {
            InAppStore.clearInAppPurchases()
            for (id in owned) {
                // E.g. id "premium" is stored as key_inapp_premium = "1".
                Preference("key_inapp_$id", "1").save()
            }
        }
        // done runs whether or not the store answered.
        done()
    }

    fun queryProducts(activity: Activity, ids: List<String>, onProducts: (List<Product>?) -> Unit, onResult: (Any?) -> Unit) {
        // Saved before connecting, so a purchase started from a returned Product reports to
        // onResult.
        resultCallback = onResult
        connect { ready ->
            if (!ready) {
                onProducts(null)
                return@connect
            }
            val products = ids.map {
                QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(BillingClient.ProductType.INAPP).build()
            }
            client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build()) { result, details ->
                onProducts(if (result.responseCode != BillingClient.BillingResponseCode.OK) null else details.map { detail ->
                    Product(detail.productId, detail.title, detail.description, detail.oneTimePurchaseOfferDetails?.formattedPrice) {
                        // Each Product opens the billing flow for its own details, on the activity
                        // given here.
                        buy(activity, detail)
                    }
                })
            }
        }
    }

    private fun buy(activity: Activity, details: ProductDetails) {
        val params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build()
        client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(params)).build())
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        // Cancelled or failed purchases call nothing.
        if (result.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            resultCallback?.invoke(ownedIds(purchases))
        }
    }

    fun queryProductDetails(activity: Activity, onOwned: (List<String>) -> Unit, onResult: (Any?) -> Unit) {
        resultCallback = onResult
        // A failure becomes an empty list, so this caller can't tell it from owning nothing.
        queryOwned { onOwned(it ?: emptyList()) }
    }

    fun handleActivityResult(activity: Activity, result: ActivityResult, callback: (Any?) -> Unit) {
        if (result.resultCode == Activity.RESULT_OK) {
            // A failed query, or a result other than OK, calls nothing.
            queryOwned { if (it != null) callback(it) }
        }
    }

    fun release() = client.endConnection()
}

class IapManagerFactory {
    /**
     * Never returns null.
     */
    fun create(context: Context): IapManager? = IapManager(context)
}
