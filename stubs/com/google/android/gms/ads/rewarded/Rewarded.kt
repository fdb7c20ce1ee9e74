// Stand-in for Google Mobile Ads' rewarded ads, which no registry here serves. With no network a
// load succeeds on the main thread's next turn, as the SDK answers later, and a loaded ad plays
// through when shown: opened, reward earned, closed.
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest

class RewardItem

abstract class RewardedAdLoadCallback {
    open fun onRewardedAdLoaded() {}
}

abstract class RewardedAdCallback {
    open fun onRewardedAdOpened() {}
    open fun onRewardedAdClosed() {}
    abstract fun onUserEarnedReward(rewardItem: RewardItem)
    open fun onRewardedAdFailedToShow(adError: AdError) {}
}

class RewardedAd(context: Context, adUnitId: String) {
    private var loaded = false

    fun loadAd(request: AdRequest, callback: RewardedAdLoadCallback) {
        Handler(Looper.getMainLooper()).post {
            loaded = true
            callback.onRewardedAdLoaded()
        }
    }

    fun show(activity: Activity, callback: RewardedAdCallback) {
        if (!loaded) return callback.onRewardedAdFailedToShow(AdError(0, "the ad was not loaded"))
        loaded = false
        callback.onRewardedAdOpened()
        callback.onUserEarnedReward(RewardItem())
        callback.onRewardedAdClosed()
    }
}
