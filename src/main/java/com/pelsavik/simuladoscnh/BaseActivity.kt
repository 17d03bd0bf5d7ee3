/*
 * Base for the app's screens: it wraps action-bar setup, string lookup, slide transitions and the
 * premium check, and logs an analytics screen view on each resume. The screen view is logged only
 * after a subclass has called setScreenName with a non-empty value. Call it before the first
 * onResume, which means in onCreate, or the first appearance goes unlogged.
 */
package com.pelsavik.simuladoscnh

import android.content.Intent
import android.os.Build
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.pelsavik.simuladoscnh.util.PurchaseManager
import com.google.firebase.analytics.FirebaseAnalytics

abstract class BaseActivity : AppCompatActivity() {
	/**
	 * Routes the action bar's up arrow through the back handling, so up and back behave the same.
	 */
	override fun onSupportNavigateUp(): Boolean {
		onBackPressed()

		return true
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
	}

	override fun onResume() {
		super.onResume()
		// Runs on every return to the foreground, such as coming back from another activity, so
		// one screen can log several views.
		logAnalyticsScreenView()
	}

	protected fun setActionBarTitle(title: String) {
		supportActionBar?.title = title
	}

	protected fun showBackButtonOnActionBar(isVisible: Boolean) {
		supportActionBar?.setDisplayHomeAsUpEnabled(isVisible)
	}

	protected fun setBackButtonIcon(resId: Int) {
		supportActionBar?.setHomeAsUpIndicator(resId)
	}

	protected fun stringFromResource(resId: Int): String {
		return resources.getString(resId)
	}

	private var screenName: String? = null

	private fun logAnalyticsScreenView() {
		// Null or empty names log nothing.
		this.screenName?.let { name ->
			if (name.isNotEmpty()) {
				val bundle = Bundle().apply {
					putString(FirebaseAnalytics.Param.SCREEN_NAME, name)
				}

				FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
			}
		}
	}

	protected fun setScreenName(name: String?) {
		this.screenName = name
	}

	protected fun closeWithPushAnimation() {
		// The transition override is applied after finish, so it animates this close.
		finish()

		// On API 34 and higher the per-activity close transition is used; older versions use the
		// pending-transition call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
			overrideActivityTransition(OVERRIDE_TRANSITION_CLOSE, R.anim.slide_in_left, R.anim.slide_out_right)
		} else {
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)

		}
	}

	protected fun openWithPushAnimation(intent: Intent) {
		startActivity(intent)

		// The new screen slides in from the right, and closeWithPushAnimation reverses this.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
			overrideActivityTransition(OVERRIDE_TRANSITION_OPEN, R.anim.slide_in_right, R.anim.slide_out_left)
		}else{
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
		}
	}

	protected fun isPlusVersion(): Boolean {
		return PurchaseManager.isPremiumUser(this)
	}
}
