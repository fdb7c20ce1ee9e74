/*
 * Runs a two-team card-guessing match in which teams alternate 61-second turns on one shared
 * CountDownTimer. Each turn opens with a ready dialog that cannot be cancelled, so the timer
 * starts only from its button. While the turn runs, correctAnswer scores a point and draws a new
 * card, and changeCart draws up to three replacement cards. A wrong answer or the timer finishing
 * hands the turn to the other team. The first team to reach 50 goes to WinnerActivity, and
 * interstitial ads show at fixed moments while showAds is true.
 */
package com.quarora.geussgame

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import java.util.Calendar
import kotlin.random.Random
import kotlin.system.exitProcess

class PlayActivity : AppCompatActivity() {

    private lateinit var mInterstitialAd: InterstitialAd

    /**
     * Position in gameContent of the card on screen; getNewCard compares against it so the same
     * card is not drawn twice in a row.
     */
    var index = 0

    lateinit var actualCard: CardContent

    var team_1_score = 0
    var team_2_score = 0
    /**
     * Team whose turn it is, 1 or 2; the score, the timer's finish handler and wrongAnswer all
     * branch on it.
     */
    var actualTeam = 1

    /**
     * Absolute angle the next flip animates to; flipTheCard toggles it between 180 and 0.
     */
    var rotation = 180.0f

    /**
     * Card changes left in the current turn; each ready dialog sets it back to 3.
     */
    var changesLeft = 0

    /**
     * Wrong answers counted across both teams; it drives an interstitial every 15.
     */
    var wrongAnswers = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_play)
        val adRequest = AdRequest.Builder().build()
        if (showAds)
            findViewById<AdView>(R.id.play_banner).loadAd(adRequest)
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID"
        mInterstitialAd.loadAd(AdRequest.Builder().build())

        if (soundPref)
            playSound(this, R.raw.intro)

        findViewById<TextView>(R.id.team_one_name).text = team_one
        findViewById<TextView>(R.id.team_two_name).text = team_two
        // The first card is drawn before team one's ready dialog appears, so the card is on screen
        // but the timer is idle until the ready button is tapped.
        index = Random.nextInt(0, gameContent.size)
        actualCard= gameContent[index]
        Log.e("rrrr",index.toString())
        setCardContent(actualCard)
        showTeamOneReady()
    }


    /**
     * Built when the activity is constructed but started only from the ready dialogs; a turn ends
     * when this timer runs out, and wrongAnswer or a win cancels it early.
     */
    var timer = object : CountDownTimer(61000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // Splits the remaining time into minutes and seconds, e.g. 45,000 ms gives 45 s and 0
            // min, shown as "0 : 45"; because the total is 61 s, min is only ever 0 or 1.
            var sec = (millisUntilFinished / 1000).toInt()
            var min: Int = (sec / 60)
            sec %= 60
            findViewById<TextView>(R.id.time).text= "$min : $sec"
            // The seconds value is checked after the modulo, so this fires at the 30-second mark
            // of the turn; the ad is reloaded right after showing so one is ready for the next
            // trigger.
            if (sec == 30)
                if (showAds) {
                    mInterstitialAd.show()
                    mInterstitialAd.loadAd(AdRequest.Builder().build())
                }

            if (sec == 10)
                if (soundPref)
                    playSound(this@PlayActivity, R.raw.clock)


        }

        // Passes the turn by showing the other team's ready dialog, so the next turn waits for a
        // tap rather than starting at once.
        override fun onFinish() {
            findViewById<TextView>(R.id.time).text="00:00"
            if (soundPref)
                playSound(this@PlayActivity, R.raw.time_over)

            if (actualTeam == 1) {
                showTeamTwoReady()
                actualTeam = 2
            } else {
                showTeamOneReady()
                actualTeam = 1
            }
            if (showAds) {
                mInterstitialAd.show()
                mInterstitialAd.loadAd(AdRequest.Builder().build())
            }
            // Runs after each turn so ads can be switched off once the current time falls inside
            // the free window.
            check30MinFreeAd()
        }
    }


    fun correctAnswer(view: View){
        if(soundPref)
            playSound(this, R.raw.correct)

        if(actualTeam==1){
            team_1_score++
            findViewById<TextView>(R.id.team_one_score).text=team_1_score.toString()
            // At 50 points the timer is cancelled before leaving, so its onFinish cannot open a
            // ready dialog over the winner screen.
            if(team_1_score>=50){
                winnerTeam= team_one
                timer.cancel()
                startActivity(Intent(this, WinnerActivity::class.java))
                finish()
            }
        }else{
            team_2_score++
            findViewById<TextView>(R.id.team_two_score).text=team_2_score.toString()
            if(team_2_score>=50){
                winnerTeam = team_two
                timer.cancel()
                startActivity(Intent(this, WinnerActivity::class.java))
                finish()
            }
        }
        getNewCard()

    }

    /**
     * A wrong answer ends the turn at once: the timer is cancelled and the other team's ready
     * dialog opens.
     */
    fun wrongAnswer(view: View) {
        if (soundPref)
            playSound(this, R.raw.wrong)
        if(vibPref)
            vibrateDevice()

        getNewCard()
        timer.cancel()
        if (actualTeam == 1) {
            actualTeam = 2
            showTeamTwoReady()
        } else {
            actualTeam = 1
            showTeamOneReady()
        }
        wrongAnswers++
        if (wrongAnswers >= 15) {
            if (showAds) {
                mInterstitialAd.show()
                mInterstitialAd.loadAd(AdRequest.Builder().build())
                wrongAnswers = 0
            }
        }
    }

    fun changeCart(view: View) {
        // changesLeft is reset to 3 at each ready dialog and decremented before the check. Presses
        // leave 2, 1 and 0, which are allowed, and the fourth gives -1, which is refused until the
        // next turn.
        changesLeft--

        if (changesLeft >= 0) {
            getNewCard()
        } else {
            // A refused press turns the button grey; the ready dialogs restore the blue
            // background.
            view.setBackgroundResource(R.drawable.x_rounded_4dp_dark_grey_strock_white)
            Toast.makeText(this, "يمكنك تغيير الكرت 3 مرات فقط", Toast.LENGTH_SHORT).show()
        }
    }

    fun flipTheCard(view: View) {
        if(soundPref)
            playSound(this, R.raw.rotate)
        // rotation() animates to an absolute angle, so alternate presses turn the card face down
        // and back again over 600 ms.
        findViewById<LinearLayout>(R.id.gameCard).animate().rotation(rotation)
            .setDuration(600).start()
        if (rotation == 180.0f)
            rotation = 0f
        else rotation = 180f
    }


    private fun vibrateDevice() {
        val vibrator = this.getSystemService(VIBRATOR_SERVICE) as Vibrator
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            // From API 26 vibration goes through VibrationEffect, at the default amplitude.
            // Older devices use the duration-only call. Both vibrate for 500 ms.
            vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))
        else
            vibrator.vibrate(500);
    }


    private  fun setCardContent(card: CardContent){
        // The random value only picks a colour pair by its remainder mod 3, e.g. x = 7 gives 1 and
        // the red top with the green bottom.
        var x = Random.nextInt(1, 125687)
        Log.e("rere", (x % 2).toString())
        when (x % 3) {
            0 -> {
                findViewById<LinearLayout>(R.id.up_container).setBackgroundResource(R.drawable.x_rounded_top_4dp_pink)
                findViewById<LinearLayout>(R.id.down_container).setBackgroundResource(R.drawable.x_rounded_bottom_4dp_gray)
            }
            1 -> {
                findViewById<LinearLayout>(R.id.up_container).setBackgroundResource(R.drawable.x_rounded_top_4dp_red)
                findViewById<LinearLayout>(R.id.down_container).setBackgroundResource(R.drawable.x_rounded_bottom_4dp_green)
            }
            else -> {
                findViewById<LinearLayout>(R.id.up_container).setBackgroundResource(R.drawable.x_rounded_top_4dp_blue)
                findViewById<LinearLayout>(R.id.down_container).setBackgroundResource(R.drawable.x_rounded_bottom_4dp_orange)
            }

        }



        // The card fills two groups, each with a title and five words, one TextView per field.
        findViewById<TextView>(R.id.title1).text = card.title1
        findViewById<TextView>(R.id.w11).text = card.w11
        findViewById<TextView>(R.id.w12).text = card.w12
        findViewById<TextView>(R.id.w13).text = card.w13
        findViewById<TextView>(R.id.w14).text = card.w14
        findViewById<TextView>(R.id.w15).text = card.w15
        findViewById<TextView>(R.id.title2).text = card.title2
        findViewById<TextView>(R.id.w21).text = card.w21
        findViewById<TextView>(R.id.w22).text = card.w22
        findViewById<TextView>(R.id.w23).text = card.w23
        findViewById<TextView>(R.id.w24).text = card.w24
        findViewById<TextView>(R.id.w25).text = card.w25

    }

    // Turns ads off while the current time falls in the 30-minute ad-free window.
    fun check30MinFreeAd(){
        // An hour of -1 means no ad-free window is stored, so nothing is checked.
        if (free30MinHour != -1) {
            val cal = Calendar.getInstance()
            val currentHour = cal.get(Calendar.HOUR_OF_DAY)
            val currentMin = cal.get(Calendar.MINUTE)
            // With a stored time of 14:10, a check at 14:25 meets the same-hour condition on the
            // next line (10 < 25 < 40) and turns ads off, while at 14:45 neither condition holds.
            if (currentHour>free30MinHour && (free30MinMin-30)>currentMin)
               showAds=false
            if(currentHour == free30MinHour&& free30MinMin<currentMin && (free30MinMin+30)>currentMin )
                    showAds=false
        }
    }


    private fun showTeamOneReady() {
        // Each turn starts with three card changes and the change button back in its active
        // colour.
        changesLeft = 3
        findViewById<Button>(R.id.change_cart).setBackgroundResource(R.drawable.x_rounded_4dp_blue_strock_white)
        val customDialog = AlertDialog.Builder(this,R.style.DialogAnimation)
        val inflater = layoutInflater
        var dialogView = inflater.inflate(R.layout.dialog_team_ready, null);

        val mDialog = customDialog.setView(dialogView).create()
        // Neither back nor an outside tap can dismiss the dialog, so the turn can begin only
        // through the ready button.
        mDialog.setCancelable(false)
        mDialog.setCanceledOnTouchOutside(false)
        dialogView.findViewById<TextView>(R.id.team_name).text = "الفريق : $team_one"

        dialogView.findViewById<Button>(R.id.readyButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mDialog.dismiss()
                timer.start()
            }
        })
        mDialog.show()
    }

    private fun showTeamTwoReady() {
        // Same steps as team one's dialog, but with its own layout and view ids.
        changesLeft = 3
        findViewById<Button>(R.id.change_cart).setBackgroundResource(R.drawable.x_rounded_4dp_blue_strock_white)
        val customDialog = AlertDialog.Builder(this,R.style.DialogAnimation)
        val inflater = layoutInflater
        var dialogView = inflater.inflate(R.layout.dialog_team_two_ready, null);

        val mDialog1 = customDialog.setView(dialogView).create()
        mDialog1.setCanceledOnTouchOutside(false)
        mDialog1.setCancelable(false)
        dialogView.findViewById<TextView>(R.id.team_name1).text= " الفريق :$team_two"
        dialogView.findViewById<Button>(R.id.readyButton1)
            .setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mDialog1.dismiss()
                timer.start()

            }
        })
        mDialog1.show()

    }


    private fun getNewCard() {
        val newIndex = Random.nextInt(0, gameContent.size)
        Log.e("rrrr-->", "$index vs $newIndex")
        // On a repeat the index steps forward, and past the end it drops back by 3, e.g. with 10
        // cards a repeat of 9 gives 10 and then 7.
        if (newIndex == index) {
            Log.e("rrrr-->", "saaaaame")
            index++
            if (index >= gameContent.size)
                index -= 3
        } else index = newIndex
        Log.e("rrrr-->", index.toString())
        actualCard= gameContent[index]
         setCardContent(actualCard)
    }

    var exit = false
    /**
     * super is not called, so the back button never closes the screen directly; it only opens the
     * exit dialog.
     */
    override fun onBackPressed() {
        Log.e("zzrzr->><","exit")
        if (!exit){
            Log.e("zzrzr->><","showw")
            val customDialog = AlertDialog.Builder(this,R.style.DialogAnimation)
            val inflater = layoutInflater
            var dialogView = inflater.inflate(R.layout.dialog_exit, null);
            val mDialog = customDialog.setView(dialogView).create()
            mDialog.setCancelable(false)
            mDialog.setCanceledOnTouchOutside(false)
            dialogView.findViewById<Button>(R.id.yes_button).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {
                    // Yes closes every activity in the task and then ends the process.
                    finishAffinity()
                    exitProcess(0)
                }
            })

            dialogView.findViewById<Button>(R.id.no_button).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {
                    // No only closes the dialog, and the turn goes on with the timer still
                    // running.
                    exit=false
                    mDialog.dismiss()
                }

            })
            mDialog.show()
        }
    }
    fun onVipClicked(view: View){
        val intent =Intent(this,PremiumActivity::class.java)
        // With CLEAR_TOP, if PremiumActivity is already in the task, the activities above it are
        // closed instead of a second copy being stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    fun onSettingsClicked(view: View){

        startActivity(Intent(this,SettingsActivity::class.java))
    }

}
