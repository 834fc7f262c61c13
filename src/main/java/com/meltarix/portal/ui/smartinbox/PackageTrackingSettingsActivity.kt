/*
 * Shows and edits the package tracking setting for the one account whose UUID arrives as an intent
 * extra. onCreate injects the tracker and connectivity helper, sets up the toolbar, subscribes to
 * the view model's LiveData (which also starts the first permission load), then fills the settings
 * view's texts. Each data update is turned into a view State, with Loading shown while a request
 * runs online. A network error either triggers a reload or shows a toast or snackbar and disables
 * the view. Toggling the switch sends the new value and shows Loading until the next update.
 */
package com.meltarix.portal.ui.smartinbox

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.snackbar.Snackbar
import com.meltarix.portal.helper.ConnectivityManagerWrapper
import com.meltarix.portal.trackandtrace.di.TrackAndTraceComponentProvider
import com.meltarix.portal.tracking.Tracker
import com.meltarix.portal.tracking.TrackerSection

import de.melvovel.mobile.android.mail.R

import javax.inject.Inject

import meltarix.portal.ColoredSnackbar

/**
 * Intent extra key for the account UUID; starting this screen without it makes the lazy
 * accountUuid throw.
 */
private const val ACCOUNT_UUID = "ACCOUNT_UUID"

class PackageTrackingSettingsActivity : AppCompatActivity(), SmartInboxSettingsView.OnSettingsViewClicked {
    @Inject
    lateinit var trackerHelper: Tracker

    @Inject
    lateinit var connectivityManagerWrapper: ConnectivityManagerWrapper

    private val rootViewGroup by lazy { findViewById<ViewGroup>(R.id.packageTrackingScrollView) }
    /**
     * Read only on first access, which happens when the view model is first created inside
     * initViewModel.
     */
    val accountUuid by lazy {
        intent.getStringExtra(ACCOUNT_UUID) ?:
        throw IllegalArgumentException("Account UUID should not be null")
    }

    private lateinit var packageTrackingSettingsView: SmartInboxSettingsView
    private var errorSnackBar: Snackbar? = null

    /**
     * The factory ties the view model to this account; ViewModelProviders returns the same
     * instance after configuration changes.
     */
    private val viewModel: SmartInboxSettingsViewModel by lazy {
        val provider = SmartInboxSettingsViewModelFactory(
            accountUuid
        )
        ViewModelProviders.of(this, provider).get(SmartInboxSettingsViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before initViewModel and the tracker call, since both use the
        // lateinit fields.
        TrackAndTraceComponentProvider.getTrackAndTraceComponent().inject(this)
        setContentView(R.layout.activity_smart_inbox_package_tracking_settings)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.let {
            it.setHomeButtonEnabled(true)
            it.setDisplayHomeAsUpEnabled(true)
            it.title = getString(R.string.smart_inbox_settings_tracking_toolbar)
        }

        // This runs before packageTrackingSettingsView is assigned. It still works because
        // LiveData delivers values only once the activity is STARTED, after onCreate has finished.
        initViewModel()

        packageTrackingSettingsView = findViewById(R.id.packageTrackingSmartInboxSettingsView)
        packageTrackingSettingsView.setSubtitle(
            R.string.smart_inbox_settings_package_tracking_subtitle,
            viewModel.smartInboxSettingsHelper.brandString
        )
        packageTrackingSettingsView.setMessage(
            R.string.smart_inbox_settings_package_tracking_message,
            viewModel.smartInboxSettingsHelper.brandString
        )
        packageTrackingSettingsView.onSettingsViewClicked = this
        trackerHelper.callTracker(TrackerSection.PACKAGE_TRACKING_SETTING_SHOWN)
    }

    private fun initViewModel() {
        viewModel.newDataReceivedLiveData.observe(
            this,
            Observer<SmartInboxSettingsData> { smartInboxSettingsData ->
                if (viewModel.isDoingNetworkRequest() && connectivityManagerWrapper.isConnectedToInternet) {
                    packageTrackingSettingsView.applyState(State.Loading)
                } else {
                    packageTrackingSettingsView.applyState(
                        State.fromPermissionStatus(smartInboxSettingsData.packageTracking)
                    )
                }
            })

        viewModel.networkErrorLiveData.observe(
            this,
            Observer<PermissionError> { error ->
                if (error.wasNetworkEnabled) {
                    errorSnackBar?.dismiss()
                    viewModel.loadSmartInboxPermissions()
                } else {
                    if (error.shouldBeInToast) {
                        Toast.makeText(this, error.stringRes, Toast.LENGTH_SHORT).show()
                    } else {
                        // The indefinite snackbar stays until a later retry dismisses it through
                        // this stored reference.
                        errorSnackBar = ColoredSnackbar.make(
                            rootViewGroup,
                            error.stringRes,
                            Snackbar.LENGTH_INDEFINITE
                        )
                        errorSnackBar?.show()
                    }
                    packageTrackingSettingsView.applyState(State.Disabled)
                }
            })

            // Starts the first load; its result reaches the view only through the two observers
            // above.
            viewModel.loadSmartInboxPermissions()
        }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Treats the toolbar up arrow as a back press.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onLinkClicked(view: View) {
        if (view.id == R.id.packageTrackingSmartInboxSettingsView) {
            val datenschutzUrl = getString(viewModel.smartInboxSettingsHelper.privacyUrl)
            // If the resolved privacy URL is empty, the privacy screen is not opened.
            if (!TextUtils.isEmpty(datenschutzUrl)) {
                startActivity(
                    Intent(this, SmartInboxPrivacyActivity::class.java)
                        .putExtra("PRIVACY_URL", datenschutzUrl)
                        .putExtra(
                            "PRIVACY_TITLE",
                            getString(R.string.smart_inbox_settings_datenschutzhinweis)
                        )
                )
            }
        }
    }

    override fun onCheckClicked(view: View, isChecked: Boolean) {
        if (view.id == R.id.packageTrackingSmartInboxSettingsView) {
            // Loading is shown at once and is replaced by the next data update or error from the
            // view model.
            viewModel.setPackageTrackingSetting(isChecked)
            packageTrackingSettingsView.applyState(State.Loading)
        }
    }
}
