/*
 * Shows one account's Smart Inbox, package tracking and Smart Ad permission states as row
 * subtitles with progress bars, and opens the matching settings screen when a row is tapped.
 * onCreate resolves the account UUID and ends the screen if there is none; otherwise it builds a
 * view model keyed by that UUID and subscribes to its data and error streams. Every onStart
 * reloads the permissions, and each data emission redraws all three rows. Back and Up first check
 * for a Smart Inbox / package tracking mismatch and may show a dialog instead of leaving. When the
 * screen finally finishes, onPause schedules a PacsRequestJob for the account.
 */
package com.meltarix.portal.ui.smartinbox

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.snackbar.Snackbar
import com.meltarix.portal.evernotejob.PacsRequestJob
import com.meltarix.portal.helper.ConnectivityManagerWrapper
import com.meltarix.portal.permissions.api.model.PermissionStatus
import com.meltarix.portal.trackandtrace.di.TrackAndTraceComponentProvider
import com.meltarix.portal.tracking.Tracker
import com.meltarix.portal.tracking.TrackerSection

import de.melvovel.mobile.android.mail.R

import javax.inject.Inject

import timber.log.Timber

import meltarix.portal.ColoredSnackbar

/**
 * Besides the activity lifecycle, it implements the callback methods goUp, goBack,
 * resetPermissions and onPositiveClick, which are marked override below.
 */
class SmartInboxSettingsOverviewActivity : AppCompatActivity(), SmartInboxSettingsOverviewActivityCallback {

    /**
     * These views are resolved lazily on first access, so none of them may be read before
     * setContentView runs in onCreate.
     */
    private val rootViewGroup: ViewGroup by lazy { findViewById<ViewGroup>(R.id.smartInboxOverviewScrollView) }
    private val smartInboxSubtitleTextView: TextView by lazy { findViewById<TextView>(R.id.smartInboxSubtitleTextView) }
    private val packageTrackingSubtitleTextView: TextView by lazy { findViewById<TextView>(R.id.packageTrackingSubtitleTextView) }
    private val smartAdSubtitleTextView: TextView by lazy { findViewById<TextView>(R.id.smartAdSubtitleTextView) }
    private val smartInboxProgressBar: ProgressBar by lazy { findViewById<ProgressBar>(R.id.smartInboxProgressBar) }
    private val packetTrackProgressBar: ProgressBar by lazy { findViewById<ProgressBar>(R.id.packetTrackProgressBar) }
    private val smartAdProgressBar: ProgressBar by lazy { findViewById<ProgressBar>(R.id.smartAdProgressBar) }
    private val descriptionTextView: TextView by lazy { findViewById<TextView>(R.id.descriptionTextView) }
    /**
     * Both colours are resolved on first use; grey is for the activated and deactivated states,
     * red for required.
     */
    private val greyColor: Int by lazy { ContextCompat.getColor(this, R.color.general_grey_C_L30) }
    private val redColor: Int by lazy { ContextCompat.getColor(this, R.color.general_red_H2) }

    @Inject
    lateinit var connectivityManagerWrapper: ConnectivityManagerWrapper

    @Inject
    lateinit var smartInboxSettingsAccountFilter: SmartInboxSettingsAccountFilter

    @Inject
    lateinit var trackerHelper: Tracker

    /**
     * Set only when an account UUID was found; on the early-exit path in onCreate it stays
     * uninitialised.
     */
    private lateinit var viewModel: SmartInboxSettingsViewModel
    /**
     * Keeps the indefinite error snackbar so the retry branch can dismiss it once the network is
     * back.
     */
    private var errorSnackBar: Snackbar? = null
    private var accountUuid: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must happen before the account filter is used just below.
        TrackAndTraceComponentProvider.getTrackAndTraceComponent().inject(this)
        setContentView(R.layout.activity_smart_inbox_settings_overview)

        // An explicit extra wins; otherwise the filter picks the best matching account, and the
        // result may still be null.
        var uuid = intent.getStringExtra("ACCOUNT_UUID")
        if (uuid == null) {
            uuid = smartInboxSettingsAccountFilter.getBestMatchingAccountForSmartInboxSettings()?.uuid
        }
        accountUuid = uuid

        // With no account, goBack sends the parent the "no_matching_account" flag. The return
        // skips the view model setup, which needs a non-null UUID.
        if (accountUuid == null) {
            goBack()
            finish()
            return
        }

        // The factory passes the UUID into the view model, and ViewModelProviders keeps the same
        // instance across configuration changes of this activity.
        viewModel = ViewModelProviders
                .of(this, SmartInboxSettingsViewModelFactory(accountUuid!!))
                .get(SmartInboxSettingsViewModel::class.java)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.also {
            it.setHomeButtonEnabled(true)
            it.setDisplayHomeAsUpEnabled(true)
            it.title = getString(R.string.smart_inbox_settings_toolbar)
        }

        initViewModel()

        // The brand string is formatted into an HTML resource and rendered in legacy mode.
        descriptionTextView.text = HtmlCompat.fromHtml(getString(R.string.smart_inbox_settings_overview_top_message, viewModel.smartInboxSettingsHelper.brandString), HtmlCompat.FROM_HTML_MODE_LEGACY)

        trackerHelper.callTracker(TrackerSection.SMART_INBOX_SETTINGS_OVERVIEW_SHOWN)
    }

    private fun initViewModel() {
        // Each emission refreshes all three rows; every update method decides for itself whether
        // to show its spinner or a subtitle.
        viewModel.newDataReceivedLiveData.observe(this, object : Observer<SmartInboxSettingsData> {
            override fun onChanged(data: SmartInboxSettingsData) {
                updateSmartInboxSetting(data.smartInbox, data.packageTracking)
                updatePackageTrackingSmartInboxSetting(data.smartInbox, data.packageTracking)
                updateSmartAdsInboxSetting(data.smartAds)
            }
        })

        viewModel.networkErrorLiveData.observe(this, object : Observer<PermissionError> {
            override fun onChanged(e: PermissionError) {
                // wasNetworkEnabled means connectivity came back, so the stale snackbar is removed
                // and the load is retried. Otherwise the error is shown either as a short toast or
                // as a snackbar that stays until dismissed.
                if (e.wasNetworkEnabled) {
                    errorSnackBar?.dismiss()
                    viewModel.loadSmartInboxPermissions()
                } else {
                    if (e.shouldBeInToast) {
                        Toast.makeText(this@SmartInboxSettingsOverviewActivity, e.stringRes, Toast.LENGTH_SHORT).show()
                    } else {
                        errorSnackBar = ColoredSnackbar.make(rootViewGroup, e.stringRes, Snackbar.LENGTH_INDEFINITE)
                        errorSnackBar?.show()
                    }
                }
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // Running in onStart rather than onCreate means the states are fetched again whenever the
        // user returns from one of the detail screens.
        viewModel.loadSmartInboxPermissions()
    }

    override fun onPause() {
        // isFinishing is false when the activity is merely paused or recreated, so the job is
        // scheduled only when the screen is really closing.
        if (isFinishing) {
            if (accountUuid != null) {
                PacsRequestJob.scheduleNow(accountUuid!!)
            } else {
                Timber.v("Pacs for Smart Inbox permissions requested without Account UUID")
            }
        }
        super.onPause()
    }

    private fun updateSmartInboxSetting(smartInboxSettingStatus: PermissionStatus?, packageTrackingStatus: PermissionStatus?) {
        // Unlike the other two rows, this row also drops its spinner when there is no internet
        // connection, so offline it shows the last known state instead of loading forever.
        if (!viewModel.isDoingNetworkRequest() || !connectivityManagerWrapper.isConnectedToInternet()) {
            smartInboxProgressBar.visibility = View.GONE
            // Order matters. Smart Inbox UNKNOWN or INVALID with package tracking VALID shows red
            // "required". Smart Inbox VALID shows "activated" whatever the tracking state. Null or
            // any other value shows "deactivated".
            when {
                (smartInboxSettingStatus == PermissionStatus.UNKNOWN || smartInboxSettingStatus == PermissionStatus.INVALID) && packageTrackingStatus == PermissionStatus.VALID -> {
                    required(smartInboxSubtitleTextView)
                }
                smartInboxSettingStatus == PermissionStatus.VALID -> {
                    activated(smartInboxSubtitleTextView)
                }
                else -> {
                    deactivated(smartInboxSubtitleTextView)
                }
            }
        } else {
            smartInboxProgressBar.visibility = View.VISIBLE
        }
    }

    private fun updatePackageTrackingSmartInboxSetting(smartInboxSettingStatus: PermissionStatus?, packageTrackingStatus: PermissionStatus?) {
        if (!viewModel.isDoingNetworkRequest()) {
            packetTrackProgressBar.visibility = View.GONE
            // This mirrors the Smart Inbox row with the roles swapped. For example, tracking
            // INVALID with Smart Inbox VALID gives "required", while tracking INVALID with Smart
            // Inbox UNKNOWN gives "deactivated".
            when {
                (packageTrackingStatus == PermissionStatus.UNKNOWN || packageTrackingStatus == PermissionStatus.INVALID) && smartInboxSettingStatus == PermissionStatus.VALID -> {
                    required(packageTrackingSubtitleTextView)
                }
                packageTrackingStatus == PermissionStatus.VALID -> {
                    activated(packageTrackingSubtitleTextView)
                }
                else -> {
                    deactivated(packageTrackingSubtitleTextView)
                }
            }
        } else {
            packetTrackProgressBar.visibility = View.VISIBLE
        }
    }

    private fun updateSmartAdsInboxSetting(smartAdsStatus: PermissionStatus?) {
        if (!viewModel.isDoingNetworkRequest()) {
            smartAdProgressBar.visibility = View.GONE
            // Smart Ads has no dependency on another permission, so it is never "required"; null
            // counts as deactivated.
            when (smartAdsStatus) {
                PermissionStatus.VALID -> {
                    activated(smartAdSubtitleTextView)
                }
                else -> {
                    deactivated(smartAdSubtitleTextView)
                }
            }
        } else {
            smartAdProgressBar.visibility = View.VISIBLE
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home item is reported as consumed whether the warning dialog appeared or navigation
        // happened.
        return if (item.itemId == android.R.id.home) {
            if (!showMissingPermissionWarningDialog(true)) {
                goUp()
            }
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun goUp() {
        // Up always rebuilds the parent task stack, unlike goBack. The !! throws if no parent
        // activity is declared for this screen.
        parentActivityIntent!!.also { intent ->
            if (accountUuid != null) {
                intent.putExtra("ACCOUNT_UUID", accountUuid)
            } else {
                intent.putExtra("no_matching_account", true)
            }
            TaskStackBuilder.create(this).addNextIntentWithParentStack(intent).startActivities()
        }
    }

    override fun onBackPressed() {
        // super is not called, because goBack does the navigation itself.
        if (!showMissingPermissionWarningDialog(false)) {
            goBack()
        }
    }

    override fun onPositiveClick() {
        // Intentionally empty
    }

    /**
     * Returns true when a dialog was shown, so the caller must not navigate. The BACK event is
     * tracked on every call. Only the exact VALID/INVALID pairings trigger a dialog; UNKNOWN on
     * either side lets the user leave. The dialog gets an intent to the settings screen for the
     * missing permission, plus shouldGoUp.
     */
    private fun showMissingPermissionWarningDialog(shouldGoUp: Boolean): Boolean {
        trackerHelper.callTracker(TrackerSection.SMART_INBOX_SETTINGS_OVERVIEW_BACK)

        if (viewModel.smartInbox == PermissionStatus.VALID && viewModel.packageTracking == PermissionStatus.INVALID) {
            trackerHelper.callTracker(TrackerSection.PACKAGE_TRACKING_PERMISSION_MISSING)

            SmartInboxSettingsDialogFragment.newInstance(R.string.smart_inbox_settings_dialog_message, Intent(this, PackageTrackingSettingsActivity::class.java).putExtra("ACCOUNT_UUID", accountUuid), shouldGoUp)
                    .show(supportFragmentManager, "SmartInboxSettingsDialogFragment")
            return true
        }

        if (viewModel.smartInbox == PermissionStatus.INVALID && viewModel.packageTracking == PermissionStatus.VALID) {
            trackerHelper.callTracker(TrackerSection.SMART_INBOX_PERMISSION_MISSING)

            SmartInboxSettingsDialogFragment.newInstance(R.string.smart_inbox_settings_packet_track_dialog_message, SmartInboxSettingsActivity.getIntent(this, accountUuid), shouldGoUp)
                    .show(supportFragmentManager, "SmartInboxSettingsDialogFragment")
            return true
        }

        return false
    }

    override fun goBack() {
        parentActivityIntent!!.also { intent ->
            if (accountUuid != null) {
                intent.putExtra("ACCOUNT_UUID", accountUuid)
            } else {
                intent.putExtra("no_matching_account", true)
            }

            // A new task or a root activity has no parent instance to return to, so a back stack
            // is built; otherwise navigateUpTo returns to the existing parent.
            if (shouldUpRecreateTask(intent) || isTaskRoot) {
                TaskStackBuilder.create(this).addNextIntentWithParentStack(intent).startActivities()
            } else {
                navigateUpTo(intent)
            }
        }
    }

    /**
     * Delegates straight to the view model's mandatory-permission reset.
     */
    override fun resetPermissions() {
        viewModel.resetMandatoryPermissions()
    }

    /**
     * Taps are ignored while a permission request is running, so a detail screen is not opened on
     * stale state. The same guard is used in the two handlers below.
     */
    fun onSmartInboxSettingsLayoutClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        if (viewModel.isNotDoingNetworkRequest()) {
            startActivity(SmartInboxSettingsActivity.getIntent(this, accountUuid))
        }
    }

    fun onPackageTrackingSettingsLayoutClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        if (viewModel.isNotDoingNetworkRequest()) {
            startActivity(
                    Intent(this, PackageTrackingSettingsActivity::class.java).putExtra("ACCOUNT_UUID", accountUuid))
        }
    }

    fun onSmartAdSettingsLayoutClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        if (viewModel.isNotDoingNetworkRequest()) {
            startActivity(
                    Intent(this, SmartAdSettingsActivity::class.java).putExtra("ACCOUNT_UUID", accountUuid))
        }
    }

    fun onSmartInboxDescriptionLinkClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        // informationUrl is a string resource id. If it resolves to an empty string, no screen
        // opens, but the click is still tracked.
        val privacyUrl = getString(viewModel.smartInboxSettingsHelper.informationUrl)
        trackerHelper.callTracker(TrackerSection.SMART_INBOX_SETTINGS_MORE_INFO_LINK_CLICK)
        if (!TextUtils.isEmpty(privacyUrl)) {
            startActivity(Intent(this, SmartInboxPrivacyActivity::class.java)
                    .putExtra("PRIVACY_URL", privacyUrl)
                    .putExtra("PRIVACY_TITLE", getString(R.string.account_settings_smart_inbox_label)))
        }
    }

    /**
     * These three helpers set the subtitle text and colour together, so a row never shows one
     * state's text in another state's colour.
     */
    private fun activated(textView: TextView) {
        textView.setText(R.string.smart_inbox_subtitle_activated)
        textView.setTextColor(greyColor)
    }


    private fun deactivated(textView: TextView) {
        textView.setText(R.string.smart_inbox_subtitle_deactivated)
        textView.setTextColor(greyColor)
    }

    private fun required(textView: TextView) {
        textView.setText(R.string.smart_inbox_subtitle_required)
        textView.setTextColor(redColor)
    }

    companion object {

        /**
         * A null accountUuid gives an extra that reads back as null, so onCreate falls back to the
         * account filter.
         */
        @JvmStatic
        fun getIntent(context: Context, accountUuid: String?) =
                Intent(context, SmartInboxSettingsOverviewActivity::class.java)
                        .putExtra("ACCOUNT_UUID", accountUuid)

    }
}
