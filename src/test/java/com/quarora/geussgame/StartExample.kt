package com.quarora.geussgame

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The host's part, not a test: starts the app as Android's launcher would and prints the screen it
 * reaches, with the sounds registered as GameTest does. Run it with the README's start command.
 */
class StartExample : GameTest() {

    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        val launch: Intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val main = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        idle(1500)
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
