/*
 * Shows one onboarding permission screen, chosen by the permission type name in the fragment
 * arguments, with a legal text, a header visual and an auto-rotating testimonial pager. The host
 * activity must implement OnboardingActivityListener; on attach the fragment registers itself so
 * the host can call hasScrolledToBottom before going on. The scrolled-to-bottom flag is set by the
 * scroll view's end listener, or right after layout when the content already fits, and it survives
 * recreation through the saved state. The testimonial Timer is started in onResume, cancelled in
 * onPause, and paused while the pager is touched. Tapping the legal link sends a tracker event and
 * then opens SmartInboxPrivacyActivity with a type-specific URL.
 */
package com.meltarix.portal.trackandtrace.ui.onboarding

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.permissions.api.model.PermissionType
import com.meltarix.portal.trackandtrace.ui.onboarding.viewmodel.OnboardingViewModel
import com.meltarix.portal.trackandtrace.ui.onboarding.viewmodel.OnboardingViewModelFactory
import com.meltarix.portal.ui.smartinbox.SmartInboxPrivacyActivity
import de.melvovel.mobile.android.mail.R
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject

class OnboardingPermissionFragment : Fragment(), OnboardingPermissionFragmentListener {

    /**
     * Only ever set to true, never reset; restored in onCreate and read by hasScrolledToBottom.
     */
    private var scrolledToBottom: Boolean = false
    private lateinit var onboardingActivityListener: OnboardingActivityListener
    /**
     * Replaced by a new Timer on every start, because a cancelled Timer cannot schedule again.
     */
    private lateinit var testimonialTimer: Timer
    /**
     * Assigned in onActivityCreated; reading it earlier through getToolbarTitle throws, as it is
     * lateinit.
     */
    private lateinit var screenTitle: String

    @Inject
    lateinit var onboardingTrackerHelper: OnboardingTrackerHelper

    /**
     * Throws if the argument is absent; newInstance always sets it.
     */
    private val accountUuid: String by lazy {
        arguments?.getString(ACCOUNT_UUID)
                ?: throw IllegalArgumentException("Account UUID should not be null")
    }

    /**
     * Read in onAttach, so the arguments must already be set when the fragment attaches, as
     * newInstance does.
     */
    private val permissionType: PermissionType by lazy {
        val permissionTypeName = arguments?.getString(PERMISSION_TYPE_NAME)
                ?: throw IllegalArgumentException("PermissionTypeName should not be null")
        PermissionType.providePermissionTypeFromNameAndStatus(permissionTypeName, "INVALID")
    }

    /**
     * The campaign may be null; scoping to this fragment keeps the same view model across
     * configuration changes.
     */
    private val viewModel: OnboardingViewModel by lazy {
        val factory = OnboardingViewModelFactory(accountUuid, arguments?.getString(CAMPAIGN))
        ViewModelProviders.of(this, factory).get(OnboardingViewModel::class.java)
    }

    /**
     * Each of these view lookups uses view!!, so its first access must come after onCreateView has
     * returned; lazy then keeps the found view.
     */
    private val scrollView: EndDetectingScrollView by lazy {
        view!!.findViewById<EndDetectingScrollView>(R.id.onboarding_permission_scroll_view)
    }

    private val headline: TextView by lazy {
        view!!.findViewById<TextView>(R.id.onboarding_permission_headline)
    }

    private val legalText: TextView by lazy {
        view!!.findViewById<TextView>(R.id.onboarding_permission_legal_text)
    }

    private val legalInfoLink: TextView by lazy {
        view!!.findViewById<TextView>(R.id.onboarding_permission_legal_info_link)
    }

    internal val testimonialViewPager: TestimonialViewPager by lazy {
        view!!.findViewById<TestimonialViewPager>(R.id.onboarding_permission_testimonial_view_pager)
    }

    private val testimonialPageIndicatorLeft: ImageView by lazy {
        view!!.findViewById<ImageView>(R.id.onboarding_testimonial_page_indicator_left)
    }

    private val testimonialPageIndicatorCenter: ImageView by lazy {
        view!!.findViewById<ImageView>(R.id.onboarding_testimonial_page_indicator_center)
    }

    private val testimonialPageIndicatorRight: ImageView by lazy {
        view!!.findViewById<ImageView>(R.id.onboarding_testimonial_page_indicator_right)
    }

    private val headerVisual: ImageView by lazy {
        view!!.findViewById<ImageView>(R.id.onboarding_permission_visual_area)
    }

    private val newBadgeView: ImageView by lazy {
        view!!.findViewById<ImageView>(R.id.onboarding_permission_new_badge)
    }

    private val acceptanceTextView: TextView by lazy {
        view!!.findViewById<TextView>(R.id.onboarding_permission_acceptance)
    }

    /**
     * Only valid once onActivityCreated has run, because that is where screenTitle is assigned.
     */
    override fun getToolbarTitle() = screenTitle

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The smart cast after this check lets context be used as the listener below.
        if (context !is OnboardingActivityListener) {
            throw IllegalStateException("Host activity has to implement OnboardingActivityListener")
        }
        // Registration comes before the field is stored, and it reads permissionType, which forces
        // the argument lookup at attach time.
        context.registerBottomScrollListener(permissionType, this)
        onboardingActivityListener = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ComponentProvider.getApplicationComponent().inject(this)
        // Restoring the flag means a user who already reached the end is not asked to scroll again
        // after recreation.
        scrolledToBottom = savedInstanceState?.getBoolean(EXTRA_SCROLLED_TO_BOTTOM) ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val layout = inflater.inflate(R.layout.fragment_tnt_onboarding_permission, container,
                false)
        checkIfScrollToBottomIsNecessary(layout)
        return layout
    }

    /**
     * If there is not enough space to motivate the user to scroll then consider it as scrolled to bottom
     */
    private fun checkIfScrollToBottomIsNecessary(layout: View) {
        // Posting defers the check until the layout is measured, when the heights are real; for
        // example, a 1200 px container with 900 px of content counts as already scrolled.
        layout.post {
            if (scrollView.childCount > 0) {
                val containerHeight = layout.height
                val scrollViewContentHeight = scrollView.getChildAt(0)
                        .height
                if (containerHeight >= scrollViewContentHeight) {
                    onScrolledToEnd()
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setPermissionTexts()
        setPermissionVisual()

        // Reaching the end of the scroll view marks the screen as scrolled to bottom.
        scrollView.setEndingListener { this.onScrolledToEnd() }

        val brand = viewModel.smartInboxSettingsHelper.brandString
        val testimonyDataProvider = TestimonyDataProvider(requireContext(), brand,
                permissionType)

        screenTitle = testimonyDataProvider.getTitle()

        headline.text = testimonyDataProvider.getHeadline()
        acceptanceTextView.text = testimonyDataProvider.getBottomText()

        val testimonyList = testimonyDataProvider.getTestimonyList()

        // Which testimonies are shown depends on the brand and the permission type.
        this.testimonialViewPager.adapter = TestimonialPagerAdapter(testimonyList)
        // Start in the middle so the endless pager can be swiped in both directions
        this.testimonialViewPager.currentItem = Int.MAX_VALUE / 2
        this.testimonialViewPager
                .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(position: Int, positionOffset: Float,
                                                positionOffsetPixels: Int) {
                    }

                    override fun onPageScrollStateChanged(state: Int) {}

                    override fun onPageSelected(position: Int) {
                        // Maps any pager position onto three indicators; the start position
                        // Int.MAX_VALUE / 2 = 1073741823 gives 0, matching the initial markers set
                        // below.
                        setUpTestimonialMarkers(position % 3)
                    }

                })
        // Each branch returns false so the pager still gets the event and swipes normally;
        // auto-advance stops while a finger is down and restarts on up or cancel.
        this.testimonialViewPager.setOnTouchListener { _, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    this.testimonialTimer.cancel()
                    false
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    startTestimonialTimer()
                    false
                }
                else -> false
            }
        }
        // Highlights the left indicator to match the start position, since onPageSelected has not
        // fired yet.
        setUpTestimonialMarkers(0)
    }

    /**
     * Only indices 0 to 2 activate an indicator; any other value leaves all three inactive.
     */
    private fun setUpTestimonialMarkers(testimonialIndex: Int) {
        this.testimonialPageIndicatorLeft.isActivated = testimonialIndex == 0
        this.testimonialPageIndicatorCenter.isActivated = testimonialIndex == 1
        this.testimonialPageIndicatorRight.isActivated = testimonialIndex == 2
    }

    private fun startTestimonialTimer() {
        // TimerTask runs on the timer's background thread, so the page animation is posted to the
        // pager to run on the UI thread.
        val testimonialTimerNew = Timer()
        val timerTask: TimerTask = object : TimerTask() {
            override fun run() {
                testimonialViewPager.post { testimonialViewPager.animatePagerTransition(true) }
            }
        }
        // The first advance happens after TIMER_PERIOD, then again every TIMER_PERIOD.
        testimonialTimerNew.schedule(timerTask, TIMER_PERIOD, TIMER_PERIOD)
        // Stored so that onPause and the touch listener can cancel this timer.
        testimonialTimer = testimonialTimerNew
    }

    override fun onResume() {
        super.onResume()
        startTestimonialTimer()
    }

    override fun onPause() {
        super.onPause()
        // The timer stops whenever the fragment is paused, and onResume creates a fresh one.
        testimonialTimer.cancel()
    }

    /**
     * The host may call this more than once: the first call scrolls down, the end listener then
     * sets the flag, and a later call returns true.
     */
    override fun hasScrolledToBottom(): Boolean {
        return if (scrolledToBottom) {
            true
        } else {
            // If not already marked as scrolled we trigger the scroll
            scrollView.fullScroll(View.FOCUS_DOWN)
            // Since we can't be sure for the result of the scroll action yet we return false
            false
        }
    }

    /**
     * run makes this return Unit, so it fits the end-listener lambda.
     */
    private fun onScrolledToEnd() = run { scrolledToBottom = true }

    override fun onSaveInstanceState(outState: Bundle) {
        // Written before super so the flag is in the bundle that onCreate reads back.
        outState.putBoolean(EXTRA_SCROLLED_TO_BOTTOM, scrolledToBottom)
        super.onSaveInstanceState(outState)
    }

    private fun setPermissionTexts() {
        // Each branch fills the legal message with the brand string, sets the link label and binds
        // the link to that type's own URL from the settings helper.
        when (permissionType) {
            is PermissionType.SmartInbox -> {
                legalText.text = getString(
                        de.melvovel.mobile.android.mail.R.string.smart_inbox_settings_message,
                        viewModel.smartInboxSettingsHelper.brandString)
                legalInfoLink.setText(
                        de.melvovel.mobile.android.mail.R.string.smart_inbox_settings_link_text)
                legalInfoLink.setOnClickListener {
                    val url = getString(viewModel.smartInboxSettingsHelper.smartInboxUrl)
                    openBrowser(url)
                }
            }
            is PermissionType.PackageTracking -> {
                legalText.text = getString(
                        de.melvovel.mobile.android.mail.R.string.smart_inbox_settings_package_tracking_message,
                        viewModel.smartInboxSettingsHelper.brandString)
                legalInfoLink
                        .setText(
                                de.melvovel.mobile.android.mail.R.string.smart_inbox_settings_package_tracking_link_text)
                legalInfoLink.setOnClickListener {
                    val url = getString(viewModel.smartInboxSettingsHelper.privacyUrl)
                    openBrowser(url)
                }
            }
            is PermissionType.QualityOptimization -> {
                legalText.text = getString(
                        de.melvovel.mobile.android.mail.R.string.smart_inbox_settings_quality_message,
                        viewModel.smartInboxSettingsHelper.brandString)
                legalInfoLink.setText(
                        de.melvovel.mobile.android.mail.R.string.smart_inbox_settings_quality_link_text)
                legalInfoLink.setOnClickListener {
                    val url = getString(viewModel.smartInboxSettingsHelper.qualityUrl)
                    openBrowser(url)
                }
            }
            is PermissionType.SmartAds -> {
                legalText.text = getString(
                        de.melvovel.mobile.android.mail.R.string.smart_inbox_smart_ad_message,
                        viewModel.smartInboxSettingsHelper.brandString)
                legalInfoLink.setText(
                        de.melvovel.mobile.android.mail.R.string.smart_inbox_smart_ad_link_text)
                legalInfoLink.setOnClickListener {
                    val url = getString(viewModel.smartInboxSettingsHelper.smartAdUrl)
                    openBrowser(url)
                }
            }
        }
    }

    private fun setPermissionVisual() {
        // As an expression this when has no else, so any new PermissionType subtype needs a branch
        // here.
        val visualResource = when (permissionType) {
            is PermissionType.SmartInbox -> R.drawable.onboarding_visual_smart_inbox
            is PermissionType.PackageTracking -> R.drawable.onboarding_visual_track_and_trace
            is PermissionType.QualityOptimization -> R.drawable.onboarding_visual_quality_optimizing
            is PermissionType.SmartAds -> R.drawable.onboarding_visual_smart_ad
        }
        headerVisual.setImageResource(visualResource)
        // The listener was stored in onAttach, which runs before onActivityCreated calls this
        // method.
        newBadgeView.setImageBitmap(onboardingActivityListener.getNewBadgeBitmap())
    }

    private fun openBrowser(url: String) {
        // The tracker call comes before the activity starts; it receives the permission name, an
        // event key with a %s placeholder and the campaign label.
        onboardingTrackerHelper.callTracker(permissionType.getNameFromPermissionType(),
                "event.smartinbox.wizard.%s.privacy.click", viewModel.getCampaignTrackerLabel())
        // The URL and a localized title travel to the privacy screen as intent extras.
        startActivity(Intent(requireContext(), SmartInboxPrivacyActivity::class.java)
                .putExtra("PRIVACY_URL", url)
                .putExtra("PRIVACY_TITLE", getString(
                        R.string.smart_inbox_settings_datenschutzhinweis)))
    }

    companion object {
        private const val PERMISSION_TYPE_NAME = "permission-type-name"
        private const val CAMPAIGN = "campaign"
        private const val ACCOUNT_UUID = "account-uuid"
        private const val EXTRA_SCROLLED_TO_BOTTOM = "extra-scrolled-to-bottom"
        /**
         * Milliseconds, used both as the first delay and as the interval between automatic page
         * changes.
         */
        private const val TIMER_PERIOD = 3500L

        /**
         * The campaign may be null and is passed through unchanged to the view model factory; the
         * other two arguments are required by the lazy properties.
         */
        fun newInstance(accountUuid: String, campaign: String?,
                        permissionTypeName: String): OnboardingPermissionFragment {
            val fragment = OnboardingPermissionFragment()
            val arguments = Bundle()
            arguments.putString(ACCOUNT_UUID, accountUuid)
            arguments.putString(CAMPAIGN, campaign)
            arguments.putString(PERMISSION_TYPE_NAME, permissionTypeName)
            fragment.arguments = arguments
            return fragment
        }
    }

}
