/*
 * Opens PremiumActivity from Home and exercises it against the billing and rewarded-ad stubs. The
 * billing stub reports the store as unavailable unless a test hands it a purchase through
 * testPurchase; it then delivers that purchase once, on the next billing flow. Signature checking
 * is also tested directly on VerifyPurchase, using a real RSA key pair. Banner tests rebuild each
 * ad-bearing screen and read the AdRequest kept by the stub AdView, which shows whether the screen
 * asked for an ad.
 */
package com.quarora.geussgame

import android.util.Base64
import com.android.billingclient.api.Purchase
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast
import java.io.IOException
import java.security.KeyPairGenerator
import java.security.Signature
import java.util.Calendar

class PremiumTest : GameTest() {

    @Test
    fun subscriptionsMeetTheUnpaidStore() {
        val premium = openFromHome(R.id.vip_button, PremiumActivity::class.java)
        click(premium, R.id.month_button)
        // With no purchase handed over, the billing stub answers BILLING_UNAVAILABLE, and the
        // screen reports that as this toast.
        assertEquals("حدث خطأ في الشراء", ShadowToast.getTextOfLatestToast())
        // Clearing the toast stops the next assertion from passing on the month button's toast.
        ShadowToast.reset()
        click(premium, R.id.year_button)
        assertEquals("حدث خطأ في الشراء", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aHandedPurchaseIsRefusedWhileTheKeyIsEmpty() {
        val premium = openFromHome(R.id.vip_button, PremiumActivity::class.java)
        // The productId matches the month id that StartTest expects, and the signature is Base64
        // text. The stub delivers this purchase as paid on the next billing flow.
        billingClient.testPurchase = Purchase("{\"productId\":\"1_mont_sub\",\"purchaseToken\":\"token\"}", "c2lnbmF0dXJl")
        click(premium, R.id.month_button)
        assertEquals("حدث خطأ,تأكد من وسيلة الدفع", ShadowToast.getTextOfLatestToast())
        // The purchase is refused: a payment error toast is shown and no month start date is
        // stored.
        assertFalse(prefs.contains("sub_date_month"))
    }

    @Test
    fun verifyPurchaseChecksTheKeyAndTheSignature() {
        // Each empty argument returns false before any key is parsed.
        assertFalse(VerifyPurchase.verifyPurchase("", "data", "c2ln"))
        assertFalse(VerifyPurchase.verifyPurchase("a2V5", "", "c2ln"))
        assertFalse(VerifyPurchase.verifyPurchase("a2V5", "data", ""))
        try {
            VerifyPurchase.verifyPurchase("a2V5", "data", "c2ln")
            // A non-empty key that is not an X.509 RSA public key must throw IOException, so
            // reaching this line fails the test.
            throw AssertionError("a key that is not one was taken")
        } catch (expected: IOException) {
        }
        // A fresh 1024-bit key pair signs "data" with SHA1withRSA. The matching key and data must
        // verify, and changed data must not.
        val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.generateKeyPair()
        val signer = Signature.getInstance("SHA1withRSA")
        signer.initSign(keys.private)
        signer.update("data".toByteArray())
        val signature = Base64.encodeToString(signer.sign(), Base64.DEFAULT)
        val key = Base64.encodeToString(keys.public.encoded, Base64.DEFAULT)
        assertTrue(VerifyPurchase.verifyPurchase(key, "data", signature))
        assertFalse(VerifyPurchase.verifyPurchase(key, "other data", signature))
    }

    @Test
    fun theRewardedAdTurnsAdsOffAndStartsTheFreeWindow() {
        val premium = openFromHome(R.id.vip_button, PremiumActivity::class.java)
        click(premium, R.id.reward_button)
        assertFalse(showAds)
        // Earning the reward turns ads off and records the current hour as the start of the free
        // window.
        assertEquals(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), free30MinHour)
    }

    @Test
    fun bannersLoadOnlyWhileAdsShow() {
        val banners = mapOf(HomeActivity::class.java to R.id.home_banner, PlayActivity::class.java to R.id.play_banner,
            SettingsActivity::class.java to R.id.settings_banner, WinnerActivity::class.java to R.id.winner_banner)
        startApp()
        for ((screen, banner) in banners)
            // While showAds is true, every listed screen loads its banner, so the stub AdView
            // keeps a request.
            assertNotNull(Robolectric.buildActivity(screen).setup().get().findViewById<AdView>(banner).adRequest)
        showAds = false
        for ((screen, banner) in banners)
            // With ads off, no screen loads a banner, so each request stays null.
            assertNull(Robolectric.buildActivity(screen).setup().get().findViewById<AdView>(banner).adRequest)
    }
}
