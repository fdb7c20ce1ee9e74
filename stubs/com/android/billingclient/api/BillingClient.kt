// Stand-in for Google Play Billing (com.android.billingclient), which no registry here serves.
// It takes no payment: the store answers unpaid, and only a test's own call hands it a purchase.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import org.json.JSONObject

class BillingResult(val responseCode: Int, val debugMessage: String = "")

class SkuDetails(val sku: String)

class PurchaseHistoryRecord

/** A purchase as the store signs it; originalJson holds its productId and purchaseToken. */
class Purchase(val originalJson: String, val signature: String) {
    val sku: String get() = JSONObject(originalJson).getString("productId")
    val purchaseToken: String get() = JSONObject(originalJson).getString("purchaseToken")
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?)
}

fun interface AcknowledgePurchaseResponseListener {
    fun onAcknowledgePurchaseResponse(billingResult: BillingResult)
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected()
}

interface SkuDetailsResponseListener {
    fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: MutableList<SkuDetails>?)
}

interface PurchaseHistoryResponseListener {
    fun onPurchaseHistoryResponse(billingResult: BillingResult, list: MutableList<PurchaseHistoryRecord>?)
}

class SkuDetailsParams(val skusList: List<String>) {
    class Builder {
        private var skusList = listOf<String>()
        fun setSkusList(skusList: List<String>) = apply { this.skusList = skusList }
        fun setType(type: String) = this
        fun build() = SkuDetailsParams(skusList)
    }

    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

class BillingFlowParams(val skuDetails: SkuDetails) {
    class Builder {
        private lateinit var skuDetails: SkuDetails
        fun setSkuDetails(skuDetails: SkuDetails) = apply { this.skuDetails = skuDetails }
        fun build() = BillingFlowParams(skuDetails)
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

class BillingClient private constructor(private val listener: PurchasesUpdatedListener) {
    object BillingResponseCode {
        const val OK = 0
        const val USER_CANCELED = 1
        const val BILLING_UNAVAILABLE = 3
    }

    object SkuType {
        const val SUBS = "subs"
    }

    /** A purchase that a test hands the store; the next billing flow delivers it as paid. */
    var testPurchase: Purchase? = null

    /**
     * This stub reports OK at once, inside the call, while the real client connects to the Play
     * service and answers later.
     */
    fun startConnection(listener: BillingClientStateListener) =
        listener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK))

    /**
     * Every requested id comes back as a product here; the real store returns only products it has
     * configured, and answers later.
     */
    fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) =
        listener.onSkuDetailsResponse(BillingResult(BillingResponseCode.OK),
            params.skusList.map { SkuDetails(it) }.toMutableList())

    /** Nothing was ever bought here, so the history is empty. */
    fun queryPurchaseHistoryAsync(skuType: String, listener: PurchaseHistoryResponseListener) =
        listener.onPurchaseHistoryResponse(BillingResult(BillingResponseCode.OK), mutableListOf())

    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        val purchase = testPurchase
        testPurchase = null
        val result = if (purchase == null)
            BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, "no payment is taken for ${params.skuDetails.sku}")
        else BillingResult(BillingResponseCode.OK)
        listener.onPurchasesUpdated(result, purchase?.let { mutableListOf(it) })
        return result
    }

    /**
     * Any acknowledgement is answered OK at once, whatever its token, unlike the real store, which
     * checks it.
     */
    fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) =
        listener.onAcknowledgePurchaseResponse(BillingResult(BillingResponseCode.OK))

    class Builder {
        private lateinit var listener: PurchasesUpdatedListener
        fun enablePendingPurchases() = this
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        fun build() = BillingClient(listener)
    }

    companion object {
        @JvmStatic fun newBuilder(context: Context) = Builder()
    }
}
