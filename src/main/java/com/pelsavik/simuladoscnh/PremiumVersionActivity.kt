/*
 * Subscription paywall: it shows the selected product's price, offers a free-trial toggle only to
 * users who have not used a trial, and starts the purchase through the shared BillingManager. The
 * activity registers itself as that manager's purchase listener in onCreate and clears it in
 * onDestroy. The callbacks either hide the progress mask or close the screen. Closing finishes the
 * screen, or goes to MainActivity when the onboarding flag was passed.
 */
package com.pelsavik.simuladoscnh

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.pelsavik.simuladoscnh.util.BillingFormatter
import com.pelsavik.simuladoscnh.util.BillingManager
import com.pelsavik.simuladoscnh.util.BillingPurchaseListener
import com.pelsavik.simuladoscnh.util.PurchaseManager

import java.util.NoSuchElementException
import java.util.Timer
import java.util.TimerTask

class PremiumVersionActivity : BaseActivity(), BillingPurchaseListener {
	companion object {

		@JvmStatic
		fun openFrom(context: Context) {
			context.startActivity(Intent(context, PremiumVersionActivity::class.java))
		}

		/**
		 * A one-argument Kotlin call resolves to the overload above, because Kotlin prefers the
		 * candidate that needs no default value. This overload is reached only when the flag is
		 * passed explicitly.
		 */
		fun openFrom(
			context: Context, isFromOnboarding: Boolean = false
		) {
			val intent = Intent(context, PremiumVersionActivity::class.java)
			intent.putExtra(IS_FROM_ONBOARDING_PARAM_KEY, isFromOnboarding)
			context.startActivity(intent)
		}

		private const val IS_FROM_ONBOARDING_PARAM_KEY: String = "isFromOnboarding"
	}

	private var closeButton: ImageButton? = null
	private var continueButton: Button? = null
	private var priceTextView: TextView? = null
	private var freeTrialCheckIcon: ImageView? = null
	private var freeTrialBoxTitleTextView: TextView? = null
	private var freeTrialBoxMessageTextView: TextView? = null
	private var freeTrialBoxView: LinearLayout? = null
	private var progressMaskView: FrameLayout? = null
	private val billingManager: BillingManager = BillingManager.getInstance()
	private var isFreeTrialSelected: Boolean = false
	/**
	 * The product bought when the trial box is not toggled, and the one whose price is shown
	 * first.
	 */
	private var selectedProductId: String = "com.pelsavik.cnh.weekly"
	private var isFromOnboarding: Boolean = false

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setScreenName("Tela Versão Premium")

		initParameters()
		// Must run before the listeners are attached, because it fills the view fields. Without it
		// every ?. call below would silently do nothing.
		loadViews()

		this.closeButton?.setOnClickListener {
			this.closeButtonDidTap()
		}

		this.continueButton?.setOnClickListener {
			this.continueButtonDidTap()
		}

		// When the trial is already used, the box stays hidden and cannot be tapped, so the weekly
		// product remains selected.
		if (PurchaseManager.userHasAlreadyTestedFreeSubscriptionPeriod(this)) {

			this.freeTrialBoxView?.visibility = View.GONE

		} else {
			this.freeTrialBoxView?.setOnClickListener {
				this.freeTrialButtonDidTap()
			}

			this.freeTrialBoxView?.visibility = View.VISIBLE

			this.reloadFreeTrialCheckButton()
		}

		this.billingManager.billingPurchaseListener = this
		this.reloadPrice()
	}

	/**
	 * Reads the onboarding flag. It is missing, and so false, when launched through the
	 * one-argument openFrom.
	 */
	private fun initParameters() {
		val intent = this.intent
		val extras = intent.extras

		if (extras != null && !extras.isEmpty) {
			this.isFromOnboarding = extras.getBoolean(IS_FROM_ONBOARDING_PARAM_KEY, false)
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		this.billingManager.billingPurchaseListener = null
	}

	/**
	 * Shows the selected product's price and enables Continue only once BillingManager's product
	 * list contains selectedProductId. Otherwise it clears the price and keeps Continue disabled.
	 */
	internal fun reloadPrice() {
		try {
			// first throws NoSuchElementException when no loaded product matches, including when
			// the list is empty or not loaded yet.
			val product = this.billingManager.getProducts().orEmpty().first { it.productId == this.selectedProductId }
			this.priceTextView?.text = BillingFormatter.getFormattedPrice(product, this)
			this.continueButton?.let { it.isEnabled = true }

		} catch (e: NoSuchElementException) {
			println("Product not load")
			this.priceTextView?.text = ""
			this.continueButton?.let { it.isEnabled = false }
			// Products may not be loaded yet; try again in a second
			Timer().schedule(object : TimerTask() {
				override fun run() {
					this@PremiumVersionActivity.runOnUiThread {
						this@PremiumVersionActivity.reloadPrice()
					}
				}
			}, 1000)
		}
	}

	private fun loadViews() {
		this.setContentView(R.layout.activity_premium_version)
		this.closeButton = this.findViewById(R.id.premium_version_close_button)
		this.continueButton = this.findViewById(R.id.premium_version_continue_button)
		this.priceTextView = this.findViewById(R.id.premium_version_price_textview)
		this.freeTrialCheckIcon = this.findViewById(R.id.free_trial_check_icon)
		this.freeTrialBoxTitleTextView = this.findViewById(R.id.free_trial_box_title)
		this.freeTrialBoxMessageTextView = this.findViewById(R.id.free_trial_box_message)
		this.freeTrialBoxView = this.findViewById(R.id.premium_free_trial_box)
		this.progressMaskView = this.findViewById(R.id.progress_mask_view)
	}

	/**
	 * Keeps the check icon, box texts and Continue label in step with isFreeTrialSelected.
	 */
	private fun reloadFreeTrialCheckButton() {
		if (this.isFreeTrialSelected) {
			this.freeTrialCheckIcon?.setImageResource(R.drawable.check_box_30)
			this.freeTrialBoxTitleTextView?.text = this.getString(R.string.premium_free_trial_box_active_title)
			this.freeTrialBoxMessageTextView?.text = this.getString(R.string.premium_free_trial_box_active_message)
			this.continueButton?.text = this.getString(R.string.premium_start_free_trial)

		} else {
			this.freeTrialCheckIcon?.setImageResource(R.drawable.check_box_outline_blank_30)
			this.freeTrialBoxTitleTextView?.text = this.getString(R.string.premium_free_trial_box_title)
			this.freeTrialBoxMessageTextView?.text = this.getString(R.string.premium_free_trial_box_message)
			this.continueButton?.text = this.getString(R.string.premium_continue_to_premium)
		}
	}

	private fun closeButtonDidTap() {
		this.close()
	}

	private fun continueButtonDidTap() {
		// The mask stays up until a purchase callback arrives: userDidNotPurchase hides it and
		// userDidPurchase closes the screen.
		progressMaskView?.let { it.visibility = View.VISIBLE }
		this.billingManager.initPurchaseProcess(this, this.selectedProductId)
	}

	private fun freeTrialButtonDidTap() {
		this.isFreeTrialSelected = !this.isFreeTrialSelected
		// Each tap flips the flag and asks BillingManager for the matching product id. reloadPrice
		// then shows that product's price, or disables Continue until it loads.
		this.selectedProductId = BillingManager.productId(this.isFreeTrialSelected)
		this.reloadFreeTrialCheckButton()
		this.reloadPrice()
	}

	override fun userDidPurchase() {
		val applicationContext = this.applicationContext

		// The screen closes only when PurchaseManager already reports premium status, not merely
		// because the callback fired.
		if (PurchaseManager.isPremiumUser(applicationContext)) {
			this.close()
		}
	}

	override fun userDidNotPurchase(billingResultCode: Int) {
		progressMaskView?.let { it.visibility = View.GONE }
	}

	private fun close() {
		if (this.isFromOnboarding) {
			this.navigateToMainActivity()
		} else {
			finish()
		}
	}

	private fun navigateToMainActivity() {
		val intent = Intent(this, MainActivity::class.java)
		// With CLEAR_TOP, an existing MainActivity in the task has the activities above it
		// removed. finish then drops this screen as well.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)

		startActivity(intent)
		finish()
	}
}
