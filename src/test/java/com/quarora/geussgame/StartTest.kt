/*
 * Runs the launch path from MainActivity to Home and checks the state it leaves behind: the loaded
 * cards, the subscription product ids, showAds and the push settings. Stored subscription start
 * dates decide showAds. Each startApp call repeats the launch without resetting the globals, so
 * every call decides showAds afresh from the dates.
 */
package com.quarora.geussgame

import com.onesignal.OneSignal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class StartTest : GameTest() {

    @Test
    fun startLoadsCardsConnectsBillingAndOpensHome() {
        startApp()
        // Launch loads 24 cards; the first has its title followed by eleven words in this order.
        assertEquals(24, gameContent.size)
        assertEquals(
            CardContent("قهوة", "فنجان", "بن", "صباح", "سكر", "كافيين", "شمس", "نهار", "حرارة", "سماء", "ضوء", "صيف"),
            gameContent[0])
        // The billing stub returns details for every id it is asked about, so these fields hold
        // the app's own ids.
        assertEquals("1_mont_sub", month_sku.sku)
        assertEquals("year_sub", year_sku.sku)
        assertTrue(showAds)
        // The OneSignal stub keeps the settings from the last init, so they can be read back here.
        assertEquals(OneSignal.OSInFocusDisplayOption.Notification, OneSignal.settings!!.displayOption)
        assertTrue(OneSignal.settings!!.unsubscribeWhenDisabled)
    }

    /**
     * Gives a date that many days before today as MM-dd-yyyy in English digits; for example, 10
     * days before March 15 gives 03-05 of that year.
     */
    private fun daysAgo(days: Int): String {
        val cal = Calendar.getInstance()
        cal.add(Calendar.DAY_OF_YEAR, -days)
        return SimpleDateFormat("MM-dd-yyyy", Locale.ENGLISH).format(cal.time)
    }

    @Test
    fun subscriptionDatesDecideWhetherAdsShow() {
        prefs.edit().putString("sub_date_month", daysAgo(10)).commit()
        startApp()
        // A month subscription started 10 days ago hides ads; one started 40 days ago no longer
        // does.
        assertFalse(showAds)
        prefs.edit().putString("sub_date_month", daysAgo(40)).commit()
        startApp()
        assertTrue(showAds)

        prefs.edit().remove("sub_date_month").putString("sub_date_year", daysAgo(200)).commit()
        startApp()
        // A year subscription started 200 days ago hides ads; one started 400 days ago no longer
        // does.
        assertFalse(showAds)
        prefs.edit().putString("sub_date_year", daysAgo(400)).commit()
        startApp()
        assertTrue(showAds)
    }
}
