/*
 * Home screen where the two team names are entered and the game is started, with handlers that
 * open the settings, how-to-play and premium screens. onCreate puts the shared team_one and
 * team_two values back into fields limited in length, and loads the banner ad only when showAds is
 * true. startGame copies the fields back into those globals, then either launches PlayActivity and
 * closes this screen, or shows a dialog with one button when a name is too short. The handlers
 * ignore their View argument, which the class-level suppression covers.
 */
package com.quarora.geussgame

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

@Suppress("UNUSED_PARAMETER")
class HomeActivity : AppCompatActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        // Both fields share the same lengthFilter instance, which holds no state, so each name is
        // capped at 30 characters.
        findViewById<EditText>(R.id.team_one_editText).filters = arrayOf(lengthFilter)

        findViewById<EditText>(R.id.team_two_editText).filters = arrayOf(lengthFilter)

        findViewById<EditText>(R.id.team_one_editText).setText(team_one)

        findViewById<EditText>(R.id.team_two_editText).setText(team_two)

        val adRequest = AdRequest.Builder().build()
        if (showAds) findViewById<AdView>(R.id.home_banner).loadAd(adRequest)


    }

    fun startGame(view: View) {
        team_one = findViewById<EditText>(R.id.team_one_editText).text.toString()
        team_two = findViewById<EditText>(R.id.team_two_editText).text.toString()
        // Each name needs at least 3 characters: "abc" passes, and "ab" opens the dialog. Names
        // are not trimmed, so spaces count toward the length.
        if (team_one.length >= 3 && team_two.length >= 3) {
            val intent = Intent(this, PlayActivity::class.java)
            startActivity(intent)
            // finish removes this screen so it does not stay beneath PlayActivity in the back
            // stack.
            finish()
        } else {
            // Reuses the exit dialog layout, with no_button and the view with id view hidden, so
            // only yes_button remains and it just dismisses. Cancel and outside touches are turned
            // off, so that button is the only way to close the dialog.
            val builder = AlertDialog.Builder(this, R.style.DialogAnimation)
            val inflater =
                this.layoutInflater
            val dialogView = inflater
                .inflate(R.layout.dialog_exit, null)
            builder.setView(dialogView)
            val dialog = builder.create()
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)

            dialogView.findViewById<View>(R.id.no_button).visibility = View.GONE
            dialogView.findViewById<View>(R.id.view).visibility= View.GONE
            dialogView.findViewById<TextView>(R.id.txt).setText("إسم الفريق يجب أن يكون أكثر من 3 حروف")
            dialogView.findViewById<TextView>(R.id.txt).textSize = (resources.getDimension(
                R.dimen._4ssp
            ))

            dialogView.findViewById<View>(R.id.yes_button).setOnClickListener { dialog.dismiss() }
            dialog.show()
        }
    }


    fun settingsClicked(view: View) {
        val intent = Intent(this, SettingsActivity::class.java)
        startActivity(intent)
    }

    fun howToPlayClicked(view: View) {
        val intent = Intent(this, HowToPlayActivity::class.java)
        startActivity(intent)
    }

    fun onVipClicked(view: View) {
        val intent = Intent(this, PremiumActivity::class.java)
        this.startActivity(intent)
    }


}
