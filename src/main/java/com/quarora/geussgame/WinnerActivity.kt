/*
 * Shows the winning team after a game. It loads a banner only while the shared showAds flag is
 * true, plays a victory sound when soundPref is on, animates the result container and puts
 * winnerTeam into an Arabic greeting. The start button opens HomeActivity and finishes this
 * screen. Back opens a dialog that can't be cancelled: its yes button closes the whole task with
 * finishAffinity, and no dismisses it.
 */
package com.quarora.geussgame

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

class WinnerActivity : AppCompatActivity() {
    var exit = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_winner)

// Create an ad request
        val adRequest = AdRequest.Builder()
            .build()
        // No ad loads once a rewarded ad in PremiumActivity has set showAds to false.
        if(showAds){findViewById<AdView>(R.id.winner_banner).loadAd(adRequest)}

        if (soundPref) {
            playSound(this, R.raw.victory)
        }
        val anim = AnimationUtils.loadAnimation(this, R.anim.lefttoright)


        findViewById<LinearLayout>(R.id.winner_container).startAnimation(anim)
        // The rotation to 0 over 900 ms runs on the same view alongside the left-to-right
        // animation.
        findViewById<LinearLayout>(R.id.winner_container).animate().rotation(0f).setDuration(900).start()

        val greetText = findViewById<TextView>(R.id.greeting_txt)
        greetText.text = "فريق $winnerTeam  هو الفريق الفائز"
    }

    fun startGame(view: View) {
        startActivity(Intent(this, HomeActivity::class.java))
        finish()
    }

    /**
     * Super is not called, so Back never leaves this screen by itself; only the dialog buttons
     * act.
     */
    override fun onBackPressed() {
        Log.e("zzrzr->><","exit")
        if (!exit) {
            Log.e("zzrzr->><","showw")


            val dialogBuilder = AlertDialog.Builder(this, R.style.DialogAnimation)
            val inflater = this.layoutInflater
            val dialogView = inflater.inflate(R.layout.dialog_exit, null)
            dialogBuilder.setView(dialogView)


            val alertDialog = dialogBuilder.create()

            // Both flags force a choice between the two buttons, so tapping outside or pressing
            // Back won't close the dialog.
            alertDialog.setCancelable(false)
            alertDialog.setCanceledOnTouchOutside(false)


            dialogView.findViewById<Button>(R.id.yes_button)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {

                        finishAffinity()
                    }

                })
            dialogView.findViewById<Button>(R.id.no_button)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        exit = false
                        alertDialog.dismiss()
                    }

                })
            alertDialog.show()


        }
    }
}
