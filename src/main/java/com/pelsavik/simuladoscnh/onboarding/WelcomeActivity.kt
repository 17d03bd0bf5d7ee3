/*
 * First onboarding screen; its only action, the continue button, opens TestimonialsActivity
 * through openWithPushAnimation. Unlike the later steps, it does not override back handling.
 */
package com.pelsavik.simuladoscnh.onboarding

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import com.pelsavik.simuladoscnh.BaseActivity
import com.pelsavik.simuladoscnh.R

class WelcomeActivity : BaseActivity() {

    private lateinit var continueButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setScreenName("Boas-Vindas")
        // Must precede the listener setup, since continueButton is lateinit and assigned there.
        loadViews()
        continueButton.setOnClickListener { continueButtonDidTap() }

    }

    private fun loadViews() {
        setContentView(R.layout.activity_welcome)
        continueButton = findViewById(R.id.welcome_continue_button)
    }

    private fun continueButtonDidTap() {
        openWithPushAnimation(Intent(this, TestimonialsActivity::class.java))
    }
}
