/*
 * Runs a four-page onboarding wizard in which the user activates permissions one page at a time,
 * or skips the optional pages. onCreate resolves an account uuid from the intent or from the best
 * matching account, builds the view model with that uuid and the campaign extra, then wires up the
 * pager, the live data observers and the buttons. Fragments register listeners keyed by permission
 * name, and the activity uses them for the scroll check and page titles. Activation goes to the
 * view model, whose events reset the button, show a success dialog and, after a countdown, advance
 * the pager. After the last page the activity leaves via goUp, and back presses are intercepted
 * when only one of the two mandatory permissions is valid.
 */
package com.meltarix.portal.trackandtrace.ui.onboarding

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.TaskStackBuilder
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton

import com.google.android.material.snackbar.Snackbar
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.permissions.api.model.PermissionStatus
import com.meltarix.portal.permissions.api.model.PermissionType
import com.meltarix.android.pcl.textbadgedrawable.TriangleTextBadgeCreator
import com.meltarix.portal.trackandtrace.ui.onboarding.viewmodel.OnboardingViewModel
import com.meltarix.portal.trackandtrace.ui.onboarding.viewmodel.OnboardingViewModelFactory
import com.meltarix.portal.tracking.TrackerSection
import com.meltarix.portal.ui.smartinbox.PermissionError
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsAccountFilter
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsData
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsDialogFragment
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsOverviewActivityCallback
import com.meltarix.portal.ui.utils.DpToPixelConverter
import com.meltarix.portal.util.viewmodel.observeEvent

import de.melvovel.mobile.android.mail.R

import javax.inject.Inject

import meltarix.portal.ColoredSnackbar

/**
 * Hosts the pager, listens for its page changes and serves as the callback target for both the
 * fragments and the settings dialog.
 */
class OnboardingActivity :
    AppCompatActivity(),
    ViewPager.OnPageChangeListener,
    OnboardingActivityListener,
    SmartInboxSettingsOverviewActivityCallback {

    /**
     * Lazy view lookups resolve on first access, so they only work after setContentView in
     * onCreate.
     */
    internal val coordinatorLayout by lazy { findViewById<CoordinatorLayout>(R.id.onboarding_coordinator_layout) }
    private val toolbar by lazy { findViewById<Toolbar>(R.id.toolbar) }
    internal val pager: ViewPager by lazy { findViewById<ViewPager>(R.id.onboarding_viewpager) }
    internal val activateButton by lazy { findViewById<CircularProgressButton>(R.id.onboarding_activate_button) }
    private val nextButton by lazy { findViewById<Button>(R.id.onboarding_next_button) }
    /**
     * Index order here is the page order: pager position i creates, tracks and looks up the
     * permission name at index i, and getCount returns its size of 4.
     */
    internal val permissionTypePositionMapping = listOf(
        "SI_SMART_INBOX",
        "SI_TRACK_AND_TRACE",
        "SI_MANUAL",
        "SI_INTEREST_BASED_ADS"
    )
    /**
     * Pages named here hide the next button, so the first two pages can only be left by
     * activating.
     */
    private val mandatoryPermissions = setOf("SI_SMART_INBOX", "SI_TRACK_AND_TRACE")
    private val textBadgeCreator by lazy {
        TriangleTextBadgeCreator(this, R.string.navigation_drawer_wizard_label_new)
    }
    /**
     * Built during construction with the support fragment manager; getItem reads accountUuid only
     * later, when the pager asks for a page.
     */
    private val pagerAdapter = OnboardingPagerAdapter(supportFragmentManager)
    /**
     * Filled by registerBottomScrollListener, keyed by getNameFromPermissionType. Lookups hit only
     * when that name equals an entry of permissionTypePositionMapping; otherwise they yield null.
     */
    private val onBoardingFragments = mutableMapOf<String, OnboardingPermissionFragmentListener>()

    private var accountUuid: String? = null

    private var newBadgeBitmap: Bitmap? = null
    /**
     * Kept so that a later connected event can dismiss the snackbar shown while offline.
     */
    internal var errorSnackBar: Snackbar? = null
    private var campaign: String? = null

    private lateinit var viewModel: OnboardingViewModel

    @Inject
    lateinit var onboardingTrackerHelper: OnboardingTrackerHelper

    @Inject
    lateinit var smartInboxSettingsAccountFilter: SmartInboxSettingsAccountFilter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection has to run before the account filter is used on the next line.
        ComponentProvider.getApplicationComponent().inject(this)
        // The intent extra wins, and the filter is consulted only when the extra is absent.
        accountUuid = intent.getStringExtra(ACCOUNT_UUID) ?: smartInboxSettingsAccountFilter
            .getBestMatchingAccountForSmartInboxSettings()?.uuid

        val toLauncherScreen = accountUuid == null

        // Without an account nothing is set up: no layout and no view model, and the activity
        // navigates away and finishes.
        if (toLauncherScreen) {
            goBack()
            finish()
        } else {
            setContentView(R.layout.activity_tnt_onboarding)
            // Reads the campaign first so that it can be passed to the view model factory.
            handleIntent()
            // accountUuid is non-null here, because the null case took the other branch.
            viewModel = ViewModelProviders.of(this, OnboardingViewModelFactory(accountUuid!!, campaign))
                .get(OnboardingViewModel::class.java)
            // The view model must already exist, since setupViewPager reads its campaign tracker
            // label.
            setupToolbar()
            setupViewPager()
            setupLiveData()
            setupActivateButton()
            // Skipping advances right away via moveToNextPage(false), with no success dialog; the
            // button is only visible on optional pages.
            nextButton.setOnClickListener {
                onboardingTrackerHelper.callTracker(
                    permissionTypePositionMapping[pager.currentItem],
                    "event.smartinbox.wizard.%s.skip.click",
                    viewModel.getCampaignTrackerLabel()
                )
                moveToNextPage(false)
            }
        }
    }

    private fun handleIntent() {
        // The campaign stays null when the extra or the intent extras are missing.
        campaign = intent?.extras?.getString("info.layer.pcl.campaign", null)
    }

    private fun setupActivateButton() {
        activateButton.saveInitialState()
        // A 4 dp corner converted with the display metrics, e.g. 8 px at density 2.0.
        activateButton.setInitialCorner(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                4f,
                this.resources.displayMetrics
            )
        )
        activateButton.setBackgroundResource(R.drawable.tnt_oboarding_activate_button_background)
        activateButton.setOnClickListener {
            // Clicks are ignored until the current page reports it was scrolled to the bottom. The
            // button is then disabled until onPermissionSet or onPermissionError re-enables it,
            // which blocks repeated activation requests.
            if (currentFragmentHasBeenScrollToBottom()) {
                activateButton.startAnimation()
                viewModel.activatePermission(permissionTypePositionMapping[pager.currentItem], true)
                onboardingTrackerHelper.callTracker(
                    permissionTypePositionMapping[pager.currentItem],
                    "event.smartinbox.wizard.%s.activate.click",
                    viewModel.getCampaignTrackerLabel()
                )
                activateButton.isEnabled = false
            }
        }
    }

    private fun currentFragmentHasBeenScrollToBottom(): Boolean {
        // Returns false when no fragment has registered for the current page's name.
        return onBoardingFragments[permissionTypePositionMapping[pager.currentItem]]?.hasScrolledToBottom()
            ?: false
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        // The up arrow arrives as android.R.id.home in onOptionsItemSelected and is routed to
        // onBackPressed.
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    private fun setupViewPager() {
        pager.adapter = pagerAdapter
        pager.addOnPageChangeListener(this)
        // ViewPager does not call onPageSelected for the initial page, so the visibility and the
        // view tracking for position 0 are done here.
        setNextButtonVisibility(pager.currentItem)
        onboardingTrackerHelper.callTracker(
            permissionTypePositionMapping[pager.currentItem],
            "pi.smartinbox.wizard.%s.view",
            viewModel.getCampaignTrackerLabel()
        )
    }

    override fun registerBottomScrollListener(
        permissionType: PermissionType,
        onboardingPermissionFragmentListener: OnboardingPermissionFragmentListener
    ) {
        // A later registration under the same name replaces the earlier listener.
        onBoardingFragments[permissionType.getNameFromPermissionType()] =
            onboardingPermissionFragmentListener
    }

    private fun setupLiveData() {
        // Each handler below returns a lambda, and observeEvent binds it to this activity's
        // lifecycle.
        viewModel.permissionErrorLiveData.observeEvent(this, onPermissionError())
        viewModel.newDataReceivedLiveData.observeEvent(this, onPermissionSet())
        viewModel.networkConnectedLiveData.observeEvent(this, onNetworkConnected())
        viewModel.countDownLiveData.observeEvent(this, onSuccessCountdownEnd())
    }

    /**
     * Fires after startSuccessTimer, which moveToNextPage(true) calls, and only then moves the
     * pager forward.
     */
    private fun onSuccessCountdownEnd(): (Any) -> Unit = {
        setNextPage()
    }

    /**
     * On success the button is restored and the success dialog path is taken.
     */
    private fun onPermissionSet(): (SmartInboxSettingsData) -> Unit = {
        activateButton.revertAnimation()
        activateButton.isEnabled = true
        moveToNextPage(true)
    }

    internal fun moveToNextPage(shouldShowSuccessScreen: Boolean) {
        // Nothing happens while the activity is finishing. With the success screen, the dialog is
        // shown and the page change waits for the countdown event; without it, the pager advances
        // immediately.
        if (!isFinishing) {
            when {
                shouldShowSuccessScreen -> {
                    FullscreenSuccessDialog()
                        .show(supportFragmentManager.beginTransaction(), "FullscreenSuccessDialog")
                    viewModel.startSuccessTimer()
                }
                else -> {
                    setNextPage()
                }
            }
        }
    }

    /**
     * Built once at 42 dp and cached, so later calls return the same bitmap.
     */
    override fun getNewBadgeBitmap(): Bitmap {
        if (newBadgeBitmap == null) {
            newBadgeBitmap = textBadgeCreator.createTriangleTextBadgeBitmap(
                DpToPixelConverter().convertDpsToPixels(this, 42),
                R.color.onboarding_new_badge_background_color,
                R.color.onboarding_new_badge_text_color
            )
        }
        return newBadgeBitmap as Bitmap
    }

    internal fun setNextPage() {
        // On index 3 (count 4 minus 1), the wizard leaves through goUp instead of moving.
        if (!pagerIsOnLastPosition()) {
            pager.setCurrentItem(pager.currentItem + 1, true)
        } else {
            goUp()
        }
    }

    /**
     * On an error only the button is restored, and the page stays where it is.
     */
    private fun onPermissionError(): (PermissionError) -> Unit = {
        activateButton.revertAnimation()
        activateButton.isEnabled = true
    }

    /**
     * Losing the connection shows and stores a long snackbar; reconnecting dismisses it if one
     * exists.
     */
    private fun onNetworkConnected(): (Boolean) -> Unit = { connected ->
        if (connected) {
            errorSnackBar?.dismiss()
        } else {
            errorSnackBar = ColoredSnackbar.make(
                coordinatorLayout,
                R.string.smart_inbox_settings_network_disabled, Snackbar.LENGTH_LONG
            )
            errorSnackBar?.show()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // A null item falls through to the superclass.
        return when (item?.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        // When a warning dialog is shown, only that display is tracked and the activity stays.
        // Otherwise mandatory permissions are reset, the exit is tracked with the current page's
        // name, and goBack runs.
        if (!showMissingPermissionWarningDialog()) {
            viewModel.resetMandatoryPermissionsIfNecessary()
            val permissionType = permissionTypePositionMapping[pager.currentItem]
            onboardingTrackerHelper.callTracker(
                permissionType,
                "event.smartinbox.wizard.%s.exit.click",
                viewModel.getCampaignTrackerLabel()
            )
            goBack()
        } else {
            onboardingTrackerHelper.callTracker(
                TrackerSection.SMART_INBOX_ONBOARDING_DISPLAY_WARNING_DIALOG,
                viewModel.getCampaignTrackerLabel()
            )
        }
    }

    /**
     * The two cases are mutually exclusive, because one needs smartInbox VALID and the other needs
     * it INVALID or UNKNOWN. For example, smartInbox VALID with packageTracking UNKNOWN gives the
     * first dialog, while both valid or both invalid gives no dialog and returns false.
     */
    private fun showMissingPermissionWarningDialog(): Boolean {
        var showDialog = false

        when {
            isPackageTrackingPermissionMissing() -> {
                showDialog = true
                SmartInboxSettingsDialogFragment.newInstance(
                    R.string.smart_inbox_settings_dialog_message,
                    null,
                    false
                ).show(supportFragmentManager, "SmartInboxSettingsDialogFragment")
            }
            isSmartInboxPermissionMissing() -> {
                showDialog = true
                SmartInboxSettingsDialogFragment.newInstance(
                    R.string.smart_inbox_settings_packet_track_dialog_message,
                    null,
                    false
                ).show(supportFragmentManager, "SmartInboxSettingsDialogFragment")
            }
        }
        return showDialog
    }

    private fun isPackageTrackingPermissionMissing() =
        viewModel.smartInbox == PermissionStatus.VALID &&
            (viewModel.packageTracking == PermissionStatus.INVALID || viewModel.packageTracking == PermissionStatus.UNKNOWN)

    private fun isSmartInboxPermissionMissing() =
        viewModel.packageTracking == PermissionStatus.VALID &&
            (viewModel.smartInbox == PermissionStatus.INVALID || viewModel.smartInbox == PermissionStatus.UNKNOWN)

    /**
     * EXTERNAL UI CALLBACK
     */
    override fun onPositiveClick() {
        // Only records the dismissal; the activity stays on its current page.
        onboardingTrackerHelper.callTracker(
            TrackerSection.SMART_INBOX_ONBOARDING_DISMISS_WARNING_DIALOG,
            viewModel.getCampaignTrackerLabel()
        )
    }

    /**
     * Tracks the deactivation and resets mandatory permissions, but does not navigate.
     */
    override fun resetPermissions() {
        onboardingTrackerHelper.callTracker(
            TrackerSection.SMART_INBOX_ONBOARDING_DEACTIVATE_ALL,
            viewModel.getCampaignTrackerLabel()
        )
        viewModel.resetMandatoryPermissionsIfNecessary()
    }

    /**
     * When the parent must be recreated, or this activity is the task root, a fresh stack with the
     * parent chain is started. Otherwise the existing parent is reused via navigateUpTo.
     */
    override fun goBack() {
        val upIntent = parentActivityIntent

        val parentActivityIsInTaskStack =
            shouldUpRecreateTask(upIntent) || isTaskRoot

        if (parentActivityIsInTaskStack) {
            TaskStackBuilder.create(this)
                .addNextIntentWithParentStack(upIntent!!)
                .startActivities()
        } else {
            // This activity is part of the application's task
            navigateUpTo(upIntent)
        }
    }

    /**
     * Always rebuilds the parent stack; setNextPage calls this after the last page.
     */
    override fun goUp() {
        TaskStackBuilder.create(this)
            .addNextIntentWithParentStack(parentActivityIntent!!)
            .startActivities()
    }

    /**
     * PAGER ADAPTER
     */
    inner class OnboardingPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

        /**
         * Creates a new fragment on every request, from the account, the campaign and this
         * position's permission name.
         */
        override fun getItem(position: Int): OnboardingPermissionFragment {
            return OnboardingPermissionFragment.newInstance(
                accountUuid!!,
                campaign,
                permissionTypePositionMapping[position]
            )
        }

        override fun getCount(): Int {
            return permissionTypePositionMapping.size
        }
    }

    /**
     * Check if this page is on the end of the pager
     */
    private fun pagerIsOnLastPosition(): Boolean = pager.currentItem == pagerAdapter.count - 1

    /**
     * For example, position 0 (SI_SMART_INBOX) hides the button and position 2 (SI_MANUAL) shows
     * it. INVISIBLE keeps the button's layout space.
     */
    private fun setNextButtonVisibility(pagerPosition: Int) {
        val positionPermissionType = permissionTypePositionMapping[pagerPosition]
        nextButton.visibility =
            if (mandatoryPermissions.contains(positionPermissionType)) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Runs on each page change after setup: it updates the next button and the title, and tracks a
     * page view.
     */
    override fun onPageSelected(position: Int) {
        setNextButtonVisibility(position)
        setPageTitle(position)
        onboardingTrackerHelper.callTracker(
            permissionTypePositionMapping[position],
            "pi.smartinbox.wizard.%s.view",
            viewModel.getCampaignTrackerLabel()
        )
    }

    /**
     * The title becomes null when the page's fragment has not registered yet.
     */
    private fun setPageTitle(position: Int) {
        val onBoardingListener =
            onBoardingFragments[permissionTypePositionMapping[position]]
        title = onBoardingListener?.getToolbarTitle()
    }

    // Runs the given method only when the receiver is true
    internal fun Boolean.ifTrue(method: () -> Unit) {
        if (this) method()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        /*Not used */
    }

    override fun onPageScrollStateChanged(state: Int) {
        /*Not used */
    }

    companion object {

        /**
         * The same key is written by getIntent and read in onCreate.
         */
        private const val ACCOUNT_UUID = "ACCOUNT_UUID"

        /**
         * JvmStatic lets Java callers call getIntent directly on the class.
         */
        @JvmStatic
        fun getIntent(context: Context, accountUuid: String): Intent {
            val intent = Intent(context, OnboardingActivity::class.java)
            intent.putExtra(ACCOUNT_UUID, accountUuid)
            return intent
        }
    }
}
