package com.quarora.geussgame

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Looper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

/**
 * Runs the app from its start as Android joins its screens. The app's globals outlive a test, so
 * each test begins with them as a new process has them.
 */
@RunWith(RobolectricTestRunner::class)
abstract class GameTest {

    @Before
    fun newProcess() {
        gameContent.clear()
        team_one = ""
        team_two = ""
        showAds = true
        free30MinHour = -1
        free30MinMin = -1
        for (field in R.raw::class.java.fields)
            ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource("android.resource://com.quarora.geussgame/" + field.getInt(null)),
                ShadowMediaPlayer.MediaInfo(300, 0))
    }

    val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("me", Context.MODE_PRIVATE)

    fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    fun click(view: View) {
        view.performClick()
        idle()
    }

    fun click(activity: Activity, id: Int) = click(activity.findViewById<View>(id))

    fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    /** Opens the screen that [from] asked for last, which must be a [screen]. */
    fun <T : Activity> next(from: Activity, screen: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(screen.name, intent?.component?.className)
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    fun startApp(): HomeActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle(1500)
        return next(main, HomeActivity::class.java)
    }

    /** Starts the app and opens [screen] with Home's control [id]. */
    fun <T : Activity> openFromHome(id: Int, screen: Class<T>): T {
        val home = startApp()
        click(home, id)
        return next(home, screen)
    }

    fun startGame(teamOne: String = "النمور", teamTwo: String = "الصقور"): PlayActivity {
        val home = startApp()
        home.findViewById<android.widget.EditText>(R.id.team_one_editText).setText(teamOne)
        home.findViewById<android.widget.EditText>(R.id.team_two_editText).setText(teamTwo)
        click(home, R.id.start_button)
        return next(home, PlayActivity::class.java)
    }
}
