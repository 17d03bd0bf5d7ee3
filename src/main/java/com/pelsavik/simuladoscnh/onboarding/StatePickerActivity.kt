/*
 * Onboarding step where the user picks a state from a list sorted by name. Taps in StateAdapter
 * reach selectedStateDidChange, which stores the state and enables the continue button. Continuing
 * saves the state's id, logs its name to analytics, marks onboarding as run and opens
 * PremiumVersionActivity. A header sits above the list and slides up as the list scrolls, while
 * the list's top padding follows the header's height.
 */
package com.pelsavik.simuladoscnh.onboarding

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import androidx.activity.OnBackPressedCallback
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelsavik.simuladoscnh.BaseActivity
import com.pelsavik.simuladoscnh.PremiumVersionActivity
import com.pelsavik.simuladoscnh.R
import com.pelsavik.simuladoscnh.util.BrazilianState
import com.pelsavik.simuladoscnh.util.BrazilianStatesManager
import com.pelsavik.simuladoscnh.util.GeneralPreferences
import com.google.firebase.analytics.FirebaseAnalytics

class StatePickerActivity : BaseActivity() {

    private lateinit var continueButton: Button
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: StateAdapter
    private lateinit var goBackButton: ImageButton
    private lateinit var headerView: View

    /**
     * Set only through the adapter callback; it stays null until the first tap, while the continue
     * button is still disabled.
     */
    private var selectedState: BrazilianState? = null

    /**
     * Running total of vertical scroll in pixels, floored at zero.
     */
    private var headerScrollY = 0f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setScreenName("Escolher Estado")
        // loadViews must run first, since it calls setContentView and assigns the lateinit views
        // that the setup calls use.
        loadViews()
        setupRecyclerView()
        setupContinueButton()
        setupGoBackButton()
        overrideOnBackEvent()
    }

    private fun loadViews() {
        setContentView(R.layout.activity_state_picker)
        continueButton = findViewById(R.id.state_picker_continue_button)
        recyclerView = findViewById(R.id.states_recyclerView)
        goBackButton = findViewById(R.id.state_picker_goBack_button)
        headerView = findViewById(R.id.state_picker_header_view)
    }

    private fun setupRecyclerView() {
        val sortedStates = BrazilianStatesManager.all.sortedBy { it.name }
        adapter = StateAdapter(sortedStates){ selectedStateDidChange(selected = it) }
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Move the header up with the list, never below its resting place
                headerScrollY += dy
                // Worked example: scrolling down 30 then up 50 gives a total of 30, then -20,
                // which is clamped to 0. The header's translation is therefore -30, then 0.
                headerScrollY = maxOf(headerScrollY, 0f)
                headerView.translationY = minOf(-headerScrollY, 0f)
            }
        })
        setupRecycleViewHeader()
    }

    private fun setupRecycleViewHeader() {
        // This runs on every layout pass, so the list's top padding always matches the header's
        // current height. The list's bottom padding is kept as it is.
        headerView.viewTreeObserver.addOnGlobalLayoutListener {
            val headerHeight = headerView.height
            recyclerView.setPadding(0, headerHeight, 0, recyclerView.paddingBottom)
        }
    }

    private fun overrideOnBackEvent() {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                closeWithPushAnimation()
            }
        })
    }

    private fun setupContinueButton() {
        continueButton.setOnClickListener { continueButtonDidTap() }
        // Starts disabled, so continuing is possible only after selectedStateDidChange enables it.
        continueButton.isEnabled = false
    }

    private fun setupGoBackButton() {
        goBackButton.setOnClickListener { goBackButtonDidTap() }
    }

    private fun continueButtonDidTap() {
        // When no state is held, nothing is saved or logged, but the screen still moves on.
        selectedState?.let {
            GeneralPreferences.setBrazilianStateId(this, it.id)
            logSelectedState(it.name)
        }
        goPremiumVersionScreen()
    }

    private fun goBackButtonDidTap() {
        closeWithPushAnimation()
    }

    private fun goPremiumVersionScreen() {
        // Onboarding is recorded as run before the premium screen opens.
        GeneralPreferences.setUserDidRunOnboarding(this, true)
        PremiumVersionActivity.openFrom(this, true)
    }

    private fun selectedStateDidChange(selected: BrazilianState) {
        selectedState = selected
        continueButton.isEnabled = selectedState != null
    }

    private fun logSelectedState(stateName: String) {
        FirebaseAnalytics.getInstance(this).logEvent("escolheu_estado", Bundle().apply {
            putString("estado", stateName)
        })
    }
}
