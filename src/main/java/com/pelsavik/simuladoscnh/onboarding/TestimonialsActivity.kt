/*
 * Middle onboarding screen that shows three testimonial containers with rounded corners. Continue
 * opens StatePickerActivity through openWithPushAnimation. Both the on-screen back arrow and the
 * system back action call closeWithPushAnimation.
 */
package com.pelsavik.simuladoscnh.onboarding

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import com.pelsavik.simuladoscnh.BaseActivity
import com.pelsavik.simuladoscnh.R
import com.pelsavik.simuladoscnh.util.roundCorners

class TestimonialsActivity : BaseActivity() {

    private lateinit var continueButton: Button
    private lateinit var goBackImageButton: ImageButton
    private lateinit var testimonial1ContainerView: LinearLayout
    private lateinit var testimonial2ContainerView: LinearLayout
    private lateinit var testimonial3ContainerView: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setScreenName("Avaliações")
        // Must come before the listeners and corner rounding, because it calls setContentView and
        // assigns every lateinit view used below.
        loadViews()
        continueButton.setOnClickListener { continueButtonDidTap() }
        goBackImageButton.setOnClickListener { goBackButtonDidTap() }
        setRoundTestimonialContainersCorners()

        // Sends system back to the same closing call as the back arrow. Because the callback is
        // registered with this activity as its lifecycle owner, it is removed when the activity is
        // destroyed.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                closeWithPushAnimation()
            }
        })
    }

    private fun loadViews() {
        setContentView(R.layout.activity_testimonials)
        continueButton = findViewById(R.id.testimonials_continue_button)
        goBackImageButton = findViewById(R.id.testimonials_goBack_button)
        testimonial1ContainerView = findViewById(R.id.testimonial_1_container_view)
        testimonial2ContainerView = findViewById(R.id.testimonial_2_container_view)
        testimonial3ContainerView = findViewById(R.id.testimonial_3_container_view)
    }

    private fun setRoundTestimonialContainersCorners() {
        // All three containers get the same 12f radius.
        testimonial1ContainerView.roundCorners(12f)
        testimonial2ContainerView.roundCorners(12f)
        testimonial3ContainerView.roundCorners(12f)
    }

    private fun continueButtonDidTap() {
        openWithPushAnimation(Intent(this, StatePickerActivity::class.java))
    }

    private fun goBackButtonDidTap() {
        closeWithPushAnimation()
    }
}
