/*
 * Checks the home screen by driving it through GameTest's helpers. startApp runs the launch screen
 * for 1.5 seconds and opens Home. Each test then types into the team name fields, clicks, and
 * checks one of two things: the screen that Home asked for last, or the latest dialog.
 */
package com.quarora.geussgame

import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class HomeTest : GameTest() {

    @Test
    fun startOpensTheGameWithBothNames() {
        val play = startGame("النمور", "الصقور")
        assertEquals("النمور", play.findViewById<TextView>(R.id.team_one_name).text.toString())
        assertEquals("الصقور", play.findViewById<TextView>(R.id.team_two_name).text.toString())
    }

    @Test
    fun aShortNameIsRefusedWithADialog() {
        val home = startApp()
        // A two-letter first name is enough to trip the check, while the second name stays valid.
        home.findViewById<EditText>(R.id.team_one_editText).setText("أب")
        home.findViewById<EditText>(R.id.team_two_editText).setText("الصقور")
        click(home, R.id.start_button)
        // No screen was requested, so Start stayed on Home.
        assertNull(shadowOf(home).nextStartedActivity)
        val dialog = dialog()
        assertTrue(dialog.isShowing)
        assertEquals("إسم الفريق يجب أن يكون أكثر من 3 حروف", dialog.findViewById<TextView>(R.id.txt).text.toString())
        // The message dialog hides its second button, so yes is the only way to dismiss it.
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.no_button).visibility)
        click(dialog.findViewById(R.id.yes_button))
        assertFalse(dialog.isShowing)
    }

    @Test
    fun typingStopsAtThirtyCharacters() {
        val name = startApp().findViewById<EditText>(R.id.team_one_editText)
        // The 31 appends are one past the field's limit, so the last character must be dropped.
        repeat(31) { name.append("ب") }
        assertEquals(30, name.text.length)
    }

    @Test
    fun howToPlayOpensFromHomeAndSettings() {
        val home = startApp()
        click(home, R.id.how_to_play_button)
        val rules = next(home, HowToPlayActivity::class.java).findViewById<TextView>(R.id.rules_txt).text
        // The rules mention 50, the score that wins a game in PlayTest.
        assertTrue(rules.contains("50"))
        // Home is still usable after next(), because next only builds the requested screen and
        // does not close Home.
        click(home, R.id.settings_button)
        val settings = next(home, SettingsActivity::class.java)
        click(settings, R.id.how_to_play_button)
        next(settings, HowToPlayActivity::class.java)
    }
}
