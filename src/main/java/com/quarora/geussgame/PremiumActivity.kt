/*
 * Offers the premium options: two click handlers start a billing flow for a monthly or yearly
 * subscription, and a third loads a rewarded video and shows it as soon as loading finishes.
 * Earning the reward records the current hour and minute and sets the shared showAds flag to
 * false, which WinnerActivity checks before loading its banner. The rewarded ad object is created
 * in onCreate, so rewardAd works only after onCreate has run.
 */
package com.quarora.geussgame

import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.android.billingclient.api.BillingFlowParams
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdCallback
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

import java.util.Calendar

class PremiumActivity : AppCompatActivity() {
    /**
     * Set in onCreate; because it is lateinit, reading it any earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rewardedAd:RewardedAd

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_premium)

        // Use an activity context to get the rewarded video instance.
        rewardedAd = RewardedAd(this, "YOUR_REWARDED_AD_UNIT_ID")
    }

    /**
     * Click handler from the layout; it passes month_sku to billingClient.launchBillingFlow with
     * this activity as host.
     */
    fun monthSub(view: View) {

        val billingParams = BillingFlowParams.newBuilder()
            .setSkuDetails(month_sku)
            .build()
        billingClient.launchBillingFlow(this, billingParams)
    }

    fun yearSub(view: View) {
        val billingParams = BillingFlowParams.newBuilder()
            .setSkuDetails(year_sku)
            .build()
        billingClient.launchBillingFlow(this, billingParams)
    }

    fun rewardAd(view: View) {
        val adCallback = object: RewardedAdCallback() {
            override fun onRewardedAdOpened() {
            }
            override fun onRewardedAdClosed() {
                // Ad closed.
            }
            override fun onUserEarnedReward(rewardItem: RewardItem) {
                // User earned reward: remember when ads were switched off.
                val cal = Calendar.getInstance()
                // Only the hour and minute are kept, with no date; a reward at 14:05 stores 14 and
                // 5.
                free30MinHour = cal.get(Calendar.HOUR_OF_DAY)
                free30MinMin = cal.get(Calendar.MINUTE)
                showAds = false
                Log.e("hours","--->  "+ free30MinHour +" :  "+  free30MinMin)
            }
            override fun onRewardedAdFailedToShow(adError: AdError) {
                // Ad failed to display.
                Log.e("reward","--->  failed : "+adError)
            }
        }

        // The ad loads asynchronously, so it is shown once loading has finished.
        val adLoadCallback = object: RewardedAdLoadCallback() {
            override fun onRewardedAdLoaded() {
                rewardedAd.show(this@PremiumActivity, adCallback)
            }
        }
        // Each tap starts a new load on the same RewardedAd, and onRewardedAdLoaded shows it.
        rewardedAd.loadAd(AdRequest.Builder().build(), adLoadCallback)
    }
}
