package com.quarora.geussgame

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

/**
 * The host's part, not a test: starts the app as Android's launcher would and prints the screen it
 * reaches. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
class StartExample {

    @Test
    fun start() {
        for (field in R.raw::class.java.fields)
            ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource("android.resource://com.quarora.geussgame/" + field.getInt(null)),
                ShadowMediaPlayer.MediaInfo(300, 0))
        val context = RuntimeEnvironment.getApplication()
        val launch: Intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val main = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        val next = shadowOf(main).nextStartedActivity
        val screen = Robolectric.buildActivity(Class.forName(next.component!!.className).asSubclass(Activity::class.java), next).setup().get()
        println("screen: " + screen.javaClass.name + " (" + gameContent.size + " cards loaded)")
        show(screen.window.decorView)
    }

    private fun show(view: View) {
        if (view is TextView && view.isShown)
            println("  " + view.javaClass.simpleName + ": text=\"" + view.text + "\" hint=\"" + (view.hint ?: "") + "\"")
        if (view is ViewGroup) for (i in 0 until view.childCount) show(view.getChildAt(i))
    }
}
