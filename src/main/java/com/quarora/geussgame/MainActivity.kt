/*
 * Splash screen that reads the sound and vibration settings and the ad decision into shared state,
 * then after 1.5 seconds opens HomeActivity. The order of calls matters: billing is set up before
 * its purchase history can be queried. Ads are turned off if a stored subscription start date is
 * recent enough. With no stored date, the purchase-history callback decides later, so showAds can
 * change after the home screen has opened.
 */
package com.quarora.geussgame

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.google.android.gms.ads.MobileAds
import com.onesignal.OneSignal
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val logoAnimation = AnimationUtils.loadAnimation(this, R.anim.lefttoright)
        OneSignal.startInit(this).inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
            .unsubscribeWhenNotificationsAreDisabled(true).init()

        // Both settings default to true when never saved, so sound and vibration start on.
        val pref = getSharedPreferences("me", MODE_PRIVATE)
        soundPref = pref.getBoolean("sound", true)
        vibPref = pref.getBoolean("vibrate", true)
        setupBillingClient(this)
        if (soundPref) {
            playSound(this, R.raw.intro)
        }
                // A value of "-1" means no monthly start date was saved. The monthly date takes
                // priority, so the yearly date is read only when it is missing.
                val sub_date_month: String? = pref.getString("sub_date_month", "-1")
                Log.e("sub_date", sub_date_month!!)
                if (sub_date_month != "-1") {
                    val cal: Calendar = Calendar.getInstance()
                    val time: Date = cal.getTime()
                    val df: DateFormat = SimpleDateFormat("MM-dd-yyyy", Locale.ENGLISH)
                    // Today is formatted and then parsed back so both dates fall at midnight and
                    // the difference counts whole days.
                    val curentDate: String = df.format(time)
                    // With strict parsing, a stored string that is not a valid MM-dd-yyyy date
                    // makes parse throw instead of rolling over into another date.
                    df.setLenient(false)
                    val sub_date: Date = df.parse(sub_date_month)
                    val curent_date: Date = df.parse(curentDate)
                    val diff: Long = curent_date.getTime() - sub_date.getTime()
                    // The conversion truncates. For example, a start date 31 days ago gives 31, so
                    // showAds becomes true and ads are initialized. A start date 29 days ago gives
                    // 29 and keeps ads off.
                    val differenceDates: Long = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS)
                    Log.e("compare", differenceDates.toString())
                    // Monthly subscription expires after 30 days
                    showAds = differenceDates >= 30
                    if (showAds) {
                        MobileAds.initialize(this)

                    }
                } else {
                    val sub_date_year: String? = pref.getString("sub_date_year", "-1")
                    if (sub_date_year != "-1") {
                        val cal: Calendar = Calendar.getInstance()
                        val time: Date = cal.getTime()
                        val df: DateFormat = SimpleDateFormat("MM-dd-yyyy", Locale.ENGLISH)
                        val curentDate: String = df.format(time)
                        df.setLenient(false)
                        // Same whole-day comparison as the monthly branch, but with a 365-day
                        // window.
                        val sub_date: Date = df.parse(sub_date_year)
                        val curent_date: Date = df.parse(curentDate)
                        val diff: Long = curent_date.getTime() - sub_date.getTime()
                        val differenceDates: Long = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS)
                        Log.e("compare", differenceDates.toString())
                        // Yearly subscription expires after 365 days
                        showAds = differenceDates >= 365
                        if (showAds) {
                            MobileAds.initialize(this)

                        }

                    } else {


                        // This result arrives asynchronously, possibly after the splash screen has
                        // moved on.
                        billingClient.queryPurchaseHistoryAsync(
                            BillingClient.SkuType.SUBS,
                            object : PurchaseHistoryResponseListener {
                                override fun onPurchaseHistoryResponse(
                                    billingResult: BillingResult,
                                    list: MutableList<PurchaseHistoryRecord>?
                                ) {
                                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && list != null) {
                                        // Process the result.
                                        if (list.size > 0) {


                                            // Any record in the history, including one for an
                                            // expired subscription, turns ads off.
                                            showAds = false


                                        } else {
                                            // When the history is empty, showAds is left unchanged
                                            // and only the ad SDK is started.
                                            MobileAds.initialize(this@MainActivity)
                                        }
                                    }
                                }

                            })
                    }
                }
        loadTxtContent(this)
        Log.e("rrr", gameContent.size.toString())
        findViewById<ImageView>(R.id.logo).startAnimation(logoAnimation)
        findViewById<ImageView>(R.id.logo).animate().rotation(-20f).setDuration(900).start()
        // The no-argument Handler posts to this thread's looper, which is the main thread here.
        // finish removes the splash screen from the back stack.
        Handler().postDelayed({
            val mainIntent = Intent(this@MainActivity, HomeActivity::class.java)
            startActivity(mainIntent)
            finish()
        }, 1500)


    }


}
