/*
 * Holds process-wide game state that the screens share (team names, winner label, sound and
 * vibration flags, ad flag and the card list), plus helpers that load the card deck from a bundled
 * CSV, play one-shot sounds and run subscription billing. setupBillingClient must run before
 * acknowledgePurchase, or before anything reads billingClient, month_sku or year_sku, because
 * these are lateinit and throw until they are assigned. The two SKU fields are set only once the
 * asynchronous details query succeeds. Purchase updates arrive through the client's listener,
 * which verifies each purchase, acknowledges it and records the purchase date in the "me"
 * preferences under a key for each plan.
 */
package com.quarora.geussgame

import android.content.Context
import android.media.MediaPlayer
import android.text.InputFilter
import android.text.Spanned
import android.util.Log
import android.widget.Toast

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * HomeActivity writes these names in startGame and puts them back into its fields in onCreate, so
 * they last for as long as the process does.
 */
var team_one = ""
var team_two = ""
var winnerTeam = "الفريق"
var soundPref = true
var vibPref = true
/**
 * loadTxtContent fills this list afresh on each call.
 */
val gameContent = ArrayList<CardContent>()

val key = ""
/**
 * These are the subscription ids whose details are queried. The purchase listener and the details
 * callback compare against the same literals, so renaming one means changing it in every place.
 */
private val skuList = listOf("1_mont_sub", "year_sub")
lateinit var billingClient: BillingClient
/**
 * Assigned only inside the SKU details callback, so reading it before a matching detail has
 * arrived throws UninitializedPropertyAccessException.
 */
lateinit var month_sku: SkuDetails
lateinit var year_sku: SkuDetails
var showAds = true
var free30MinHour = -1
var free30MinMin = -1





// Rejects edits that would make the text longer than 30 characters.
var lengthFilter: InputFilter = object : InputFilter {
    override fun filter(
        source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int
    ): String? {
        // The new length is the current length, minus the replaced span (dend - dstart), plus the
        // inserted span (end - start). For example, with 28 chars, replacing 1 with 4 gives 28 - 1
        // + 4 = 31, which is over 30, so "" drops the whole insertion, while null accepts the edit
        // unchanged.
        return if (dest!!.length - (dend - dstart) + (end - start) > 30) "" else null
    }
}

fun loadTxtContent(context: Context)
{
    val content = context.assets.open("content.csv")
    val reader = InputStreamReader(content)
    val bufferedReader = BufferedReader(reader)
    // Cleared before reading, so calling this again replaces the deck instead of appending to it.
    gameContent.clear()
    try {

        while (true) {
            val line = bufferedReader.readLine() ?: break

            // This is a plain comma split with no quoting, so no field can contain a comma. A line
            // with fewer than 12 fields throws IndexOutOfBoundsException, which the IOException
            // catch does not handle, and any fields after the twelfth are ignored.
            val all = line.split(",")
            gameContent.add(CardContent(all[0].trim(), all[1].trim(),all[2].trim(),all[3].trim(),all[4].trim(),all[5].trim(),all[6].trim(),all[7].trim(),all[8].trim(),all[9].trim(),all[10].trim(),all[11].trim()))
        }
    }
    catch (e: IOException) {
        Log.e("error",e.toString())
    }
    finally {
        // Closing the BufferedReader also closes the wrapped reader and the asset stream, and this
        // runs whether or not reading succeeded.
        bufferedReader.close()
    }
}






/**
 * Plays a sound from res/raw and releases its player once it has finished.
 */
fun playSound(context: Context, sound: Int) {
    // Each call creates a new player, so sounds that overlap play at the same time, and the
    // completion listener frees each player as soon as its playback ends.
    MediaPlayer.create(context, sound).apply { setOnCompletionListener { it.release() } }.start()
}

fun setupBillingClient(context: Context) {
    // The listener runs for every purchase update. enablePendingPurchases must be called before
    // build.
    billingClient = BillingClient.newBuilder(context)
        .enablePendingPurchases()
        .setListener{billingR, purchases ->
            if (billingR.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (purchase in purchases) {
                    // Only purchases whose JSON passes verification are acknowledged and recorded;
                    // a failed check shows an error toast for that purchase, and the loop moves on
                    // to the next one.
                    if (verifyValidSignature(purchase.originalJson, purchase.signature)) {
                        acknowledgePurchase(purchase.purchaseToken)
                        if(purchase.sku =="1_mont_sub")
                        {
                            val calendar: Calendar = Calendar.getInstance()
                            val today = calendar.time
                            // The English locale keeps the MM-dd-yyyy digits the same on any
                            // device. Both plans write to the "me" preferences file, the month
                            // plan under sub_date_month and the year plan under sub_date_year, and
                            // apply saves in the background.
                            val format: DateFormat =
                                SimpleDateFormat("MM-dd-yyyy", Locale.ENGLISH)
                            val date: String = format.format(today)
                            val prefs = context.getSharedPreferences("me", Context.MODE_PRIVATE)
                            val edit = prefs.edit()
                            Log.e("purchase  ->","month purchase "+ date)
                            edit.putString("sub_date_month", date)
                            edit.apply()
                        }
                        if(purchase.sku =="year_sub")
                        {
                            val calendar: Calendar = Calendar.getInstance()
                            val today = calendar.time
                            val format: DateFormat =
                                SimpleDateFormat("MM-dd-yyyy", Locale.ENGLISH)
                            val date: String = format.format(today)
                            val prefs = context.getSharedPreferences("me", Context.MODE_PRIVATE)
                            val edit = prefs.edit()
                            edit.putString("sub_date_year", date)
                            edit.apply()
                        }

                    }
                    else
                        Toast.makeText(context,"حدث خطأ,تأكد من وسيلة الدفع",Toast.LENGTH_SHORT).show()
                }
            }
            else if (billingR.responseCode == BillingClient.BillingResponseCode.USER_CANCELED)
            {
                // A user canceling the purchase flow needs no message.
            } else {
                // Handle any other error codes.
                Toast.makeText(context,"حدث خطأ في الشراء",Toast.LENGTH_SHORT).show()
            }
        }
        .build()
    // The connection is asynchronous. The SKU query runs only after setup reports OK, and a
    // disconnect is only logged, with no retry here.
    billingClient.startConnection(object : BillingClientStateListener {
        override fun onBillingSetupFinished(billingResult: BillingResult) {
            if (billingResult.responseCode ==  BillingClient.BillingResponseCode.OK) {
                Log.e("billing-connect", "ok")
                val skuDetailsParams = SkuDetailsParams.newBuilder()
                    .setSkusList(skuList)
                    .setType(BillingClient.SkuType.SUBS)
                    .build()
                billingClient.querySkuDetailsAsync(
                    skuDetailsParams,
                    object : SkuDetailsResponseListener {
                        override fun onSkuDetailsResponse(
                            billingResult: BillingResult,
                            skuDetailsList: MutableList<SkuDetails>?
                        ) {

                            // An OK response with a null or empty list still goes to the else
                            // branch, which logs the code followed by the list size, or null when
                            // there is no list.
                            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK
                                && !skuDetailsList.isNullOrEmpty()
                            ) {
                                for (skuDetail in skuDetailsList) {
                                    Log.e("billing-details", skuDetail.toString())

                                    // A detail whose id matches neither string is logged but not
                                    // stored.
                                    if (skuDetail.sku == "1_mont_sub") {
                                        month_sku = skuDetail
                                    }
                                    if (skuDetail.sku == "year_sub") {
                                        year_sku = skuDetail

                                    }

                                }
                            }
                            else{
                                Log.e(
                                    "billing-details", billingResult.responseCode.toString() +
                                            skuDetailsList?.size
                                )
                            }

                        }
                    })

            }

        }

        override fun onBillingServiceDisconnected() {
            Log.e("billing-connect", "FAILED")
        }
    })
}
/**
 * Runs asynchronously on the shared billingClient, so setupBillingClient must already have
 * assigned it.
 */
fun acknowledgePurchase(purchaseToken: String) {
    val  params = AcknowledgePurchaseParams.newBuilder()
        .setPurchaseToken(purchaseToken)
        .build()
    billingClient.acknowledgePurchase(params) { billingResult ->
        billingResult.responseCode
        billingResult.debugMessage
    }
}
/**
 * Returns the verifier's result, or false when it throws IOException; any other exception
 * propagates into the purchase listener.
 */
private fun verifyValidSignature(signedData: String, signature: String): Boolean {
    return try {
        VerifyPurchase.verifyPurchase(key, signedData, signature)
    } catch (e: IOException) {
        false
    }
}
