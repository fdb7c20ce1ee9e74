// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry here serves.
// There is no network: an ad "loads" at once, a banner keeps the request it was given, and a shown
// interstitial is only logged under the tag InterstitialAd.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class AdError(val code: Int, val message: String) {
    override fun toString() = "AdError($code, $message)"
}

object MobileAds {
    @JvmStatic fun initialize(context: Context) {}
}

class AdView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    /** The request of the last loadAd, or null while the banner has loaded none. */
    var adRequest: AdRequest? = null
        private set

    fun loadAd(request: AdRequest) {
        adRequest = request
    }
}

class InterstitialAd(context: Context) {
    var adUnitId = ""
    private var loaded = false

    fun loadAd(request: AdRequest) {
        loaded = true
    }

    fun show() {
        if (loaded) Log.i("InterstitialAd", "shown $adUnitId")
        loaded = false
    }
}
