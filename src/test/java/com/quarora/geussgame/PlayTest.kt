/*
 * Starts a game between the two default teams and drives PlayActivity with clicks. It also moves
 * the main looper's clock forward with idle, which is how the turn's countdown advances without
 * real waiting. Each test then checks what the screen shows: scores, the dealt card, the timer
 * text, the latest dialog or toast, and how many interstitials the ad stub has logged. The first
 * turn's ready dialog uses readyButton; the dialog shown after a turn passes uses readyButton1.
 */
package com.quarora.geussgame

import android.os.Vibrator
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

class PlayTest : GameTest() {

    private fun PlayActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Clicks a ready button on the latest dialog; pass readyButton1 for any turn after the first.
     */
    private fun ready(id: Int = R.id.readyButton) = click(dialog().findViewById<Button>(id))

    /**
     * The ad stub logs each shown interstitial under this tag, so the size of the log is the
     * number shown so far.
     */
    private fun interstitials() = ShadowLog.getLogsForTag("InterstitialAd").size

    @Test
    fun readyStartsTheCountdownAndCorrectScores() {
        val play = startGame()
        val card = play.text(R.id.title1)
        // The dealt card must be one of the loaded cards, matching its title and two of its words.
        assertTrue(gameContent.any { it.title1 == card && it.w11 == play.text(R.id.w11) && it.w25 == play.text(R.id.w25) })
        assertEquals("الفريق : النمور", dialog().findViewById<TextView>(R.id.team_name).text.toString())
        idle(5000)
        // Before ready is pressed the clock does not run, even after 5 seconds.
        assertEquals("--", play.text(R.id.time))
        ready()
        assertEquals("1 : 0", play.text(R.id.time))
        idle(5000)
        // Ready starts a one-minute turn, so after 5 seconds the timer reads 0 : 55.
        assertEquals("0 : 55", play.text(R.id.time))
        click(play, R.id.correct_button)
        assertEquals("1", play.text(R.id.team_one_score))
        assertEquals("0", play.text(R.id.team_two_score))
        // A correct answer also deals a new card.
        assertNotEquals(card, play.text(R.id.title1))
    }

    @Test
    fun aWrongAnswerPassesTheTurnAndEveryFifteenthShowsAnAd() {
        val play = startGame()
        ready()
        val card = play.text(R.id.title1)
        click(play, R.id.wrong_button)
        // Vibration is on by default, so a wrong answer vibrates.
        assertTrue(shadowOf(play.getSystemService(Vibrator::class.java)).isVibrating)
        assertNotEquals(card, play.text(R.id.title1))
        // The turn passes to team two, whose ready dialog uses different view ids.
        assertEquals(" الفريق :الصقور", dialog().findViewById<TextView>(R.id.team_name1).text.toString())
        ready(R.id.readyButton1)
        click(play, R.id.correct_button)
        assertEquals("1", play.text(R.id.team_two_score))
        assertEquals("0", play.text(R.id.team_one_score))

        // One wrong answer has already been given, so these 13 make 14, and none of them shows an
        // ad.
        repeat(13) { click(play, R.id.wrong_button) }
        assertEquals(0, interstitials())
        // The fifteenth wrong answer shows the first interstitial.
        click(play, R.id.wrong_button)
        assertEquals(1, interstitials())
    }

    @Test
    fun timeUpPassesTheTurnShowsAnAdAndChecksTheFreeWindow() {
        val play = startGame()
        ready()
        // 61 seconds runs past the 60-second turn.
        idle(61000)
        assertEquals("00:00", play.text(R.id.time))
        assertEquals(2, interstitials())
        assertTrue(showAds)
        ready(R.id.readyButton1)
        click(play, R.id.correct_button)
        assertEquals("1", play.text(R.id.team_two_score))

        val now = Calendar.getInstance()
        // Setting the free window to start one minute ago in this hour makes the next timeout fall
        // inside it.
        free30MinHour = now.get(Calendar.HOUR_OF_DAY)
        free30MinMin = now.get(Calendar.MINUTE) - 1
        idle(61000)
        // After that timeout, ads are switched off.
        assertFalse(showAds)
        // After the second timeout the turn has returned to team one.
        assertEquals("الفريق : النمور", dialog().findViewById<TextView>(R.id.team_name).text.toString())
    }

    @Test
    fun theFourthCardChangeInATurnIsRefused() {
        val play = startGame()
        ready()
        val change = play.findViewById<Button>(R.id.change_cart)
        // Saves the button's starting background so it can be compared after the next turn begins.
        val blue = change.background.constantState
        repeat(3) {
            val card = play.text(R.id.title1)
            click(change)
            assertNotEquals(card, play.text(R.id.title1))
        }
        val card = play.text(R.id.title1)
        click(change)
        assertEquals(card, play.text(R.id.title1))
        // The fourth change in one turn is refused with a toast, the card stays, and the button
        // turns grey.
        assertEquals("يمكنك تغيير الكرت 3 مرات فقط", ShadowToast.getTextOfLatestToast())
        assertEquals(play.getDrawable(R.drawable.x_rounded_4dp_dark_grey_strock_white)!!.constantState, change.background.constantState)

        click(play, R.id.wrong_button)
        ready(R.id.readyButton1)
        // A new turn restores the button's background and allows changes again.
        assertEquals(blue, change.background.constantState)
        val dealt = play.text(R.id.title1)
        click(change)
        assertNotEquals(dealt, play.text(R.id.title1))
    }

    @Test
    fun flipTurnsTheCardAndBack() {
        val play = startGame()
        val card = play.findViewById<LinearLayout>(R.id.gameCard)
        click(play, R.id.flip_button)
        // 600 ms lets the flip animation finish, so the rotation has reached its end value of 180
        // and then 0.
        idle(600)
        assertEquals(180f, card.rotation)
        click(play, R.id.flip_button)
        idle(600)
        assertEquals(0f, card.rotation)
    }

    @Test
    fun fiftyCorrectAnswersWinAndPlayAgainReturnsHome() {
        val play = startGame()
        ready()
        repeat(49) { click(play, R.id.correct_button) }
        // 49 correct answers do not end the game.
        assertFalse(play.isFinishing)
        // The fiftieth correct answer finishes the play screen.
        click(play, R.id.correct_button)
        assertTrue(play.isFinishing)
        val dialogs = ShadowDialog.getShownDialogs().size
        idle(61000)
        // Once finished, the countdown running on for 61 seconds opens no further dialogs.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
        val winner = next(play, WinnerActivity::class.java)
        assertEquals("فريق النمور  هو الفريق الفائز", winner.findViewById<TextView>(R.id.greeting_txt).text.toString())
        click(winner, R.id.play_again_button)
        val home = next(winner, HomeActivity::class.java)
        // Play again returns to Home with team one's name still filled in.
        assertEquals("النمور", home.findViewById<TextView>(R.id.team_one_editText).text.toString())
    }

    @Test
    fun backAsksBeforeLeaving() {
        val play = startGame()
        ready()
        play.onBackPressed()
        // Back asks first; answering no dismisses the dialog and the game stays open.
        click(dialog().findViewById<Button>(R.id.no_button))
        assertFalse(dialog().isShowing)
        assertFalse(play.isFinishing)

        // WinnerActivity is built directly rather than from a game here, so the global winner must
        // be set by hand.
        winnerTeam = "النمور"
        val winner = org.robolectric.Robolectric.buildActivity(WinnerActivity::class.java).setup().get()
        winner.onBackPressed()
        assertFalse(winner.isFinishing)
        // On the winner screen, back followed by yes closes the screen.
        click(dialog().findViewById<Button>(R.id.yes_button))
        assertTrue(winner.isFinishing)
    }
}
