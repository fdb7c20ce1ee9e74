/*
 * Tests the settings screen from three angles: its toggles, its outgoing intents, and its dialogs.
 * The sound and vibration toggles write SharedPreferences, and a game started afterwards reads
 * them back into the soundPref and vibPref globals. Share, rate and contact are checked through
 * the intents the screen starts. Privacy and terms show a shared dialog layout that differs only
 * in its text.
 */
package com.quarora.geussgame

import android.content.Intent
import android.os.Vibrator
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast

class SettingsTest : GameTest() {

    @Test
    fun togglesAreSavedAndUsedByTheGameAndTheNextStart() {
        val settings = openFromHome(R.id.settings_button, SettingsActivity::class.java)
        click(settings, R.id.sound_btn)
        click(settings, R.id.vibrate_btn)
        assertFalse(prefs.getBoolean("sound", true))
        // Each toggle starts on, so a single click saves false for it.
        assertFalse(prefs.getBoolean("vibrate", true))

        soundPref = true
        // Setting both globals back to true means the check below can only pass if starting the
        // game reread the saved values.
        vibPref = true
        // With no sound registered a played sound fails, so this game shows that none is played.
        ShadowMediaPlayer.resetStaticState()
        val play = startGame()
        // The new game has loaded both settings as false.
        assertFalse(soundPref || vibPref)
        click(dialog().findViewById(R.id.readyButton))
        click(play, R.id.wrong_button)
        // With vibration saved as off, a wrong answer does not vibrate.
        assertFalse(shadowOf(play.getSystemService(Vibrator::class.java)).isVibrating)

        click(settings, R.id.sound_btn)
        click(settings, R.id.vibrate_btn)
        assertTrue(prefs.getBoolean("sound", false) && soundPref)
        // A second click turns each setting back on, both in the preferences and in the global.
        assertTrue(prefs.getBoolean("vibrate", false) && vibPref)
    }

    @Test
    fun shareRateAndContact() {
        val settings = openFromHome(R.id.settings_button, SettingsActivity::class.java)
        val started = shadowOf(settings)
        click(settings, R.id.share_button)
        val share = started.nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("details?id=com.quarora.geussgame"))
        click(settings, R.id.rate_button)
        // Rate opens the store page for this package through the market scheme.
        assertEquals("market://details?id=com.quarora.geussgame", started.nextStartedActivity.dataString)

        click(settings, R.id.contact_button)
        val contact = dialog()
        for ((id, address) in listOf(R.id.contactUs to "support@mail.example", R.id.contactMe_mail to "developer@mail.example")) {
            click(contact.findViewById(id))
            // Each contact entry starts a chooser that wraps a mail intent, so the recipient is
            // read from the wrapped intent.
            val mail = started.nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(address, mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!![0])
        }
        // With activity checking on, Robolectric throws when no installed app handles an intent.
        // The WhatsApp intent therefore fails, and the screen shows a toast instead.
        shadowOf(settings.application).checkActivities(true)
        click(contact.findViewById(R.id.contactMe_whats))
        assertEquals("تأكد من تثبيت تطبيق الواتس", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun privacyAndTermsDialogs() {
        val settings = openFromHome(R.id.settings_button, SettingsActivity::class.java)
        click(settings, R.id.privacy_button)
        assertEquals("سياسة الخصوصية", dialog().findViewById<TextView>(R.id.policies_title).text.toString())
        assertTrue(dialog().findViewById<TextView>(R.id.policies_txt).text.startsWith("الخصوصية"))
        click(settings, R.id.terms_button)
        // Terms reuses the privacy dialog's layout, so its title and opening words are what tell
        // the two apart.
        assertEquals(" شروط الاستخدام", dialog().findViewById<TextView>(R.id.policies_title).text.toString())
        assertTrue(dialog().findViewById<TextView>(R.id.policies_txt).text.startsWith("تطبيق"))
    }
}
