/*
 * Inflates activity_how_to_play when the screen is created; HomeTest opens it from both Home and
 * Settings.
 */
package com.quarora.geussgame

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

/**
 * Shows the rules of the game.
 */
class HowToPlayActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_how_to_play)
    }
}
