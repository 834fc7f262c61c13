/*
 * Shows one account's smart ad permission as a toggle and lets the user change it. The account
 * UUID comes from the launching intent and keys the view model. onCreate injects dependencies and
 * sets up the toolbar, then registers two LiveData observers and starts the permission load.
 * Toggle clicks send the new value to the view model and show a loading state. Results come back
 * through newDataReceivedLiveData, and failures come back through networkErrorLiveData.
 */
package com.meltarix.portal.ui.smartinbox

import android.content.Intent
import android.os.Bundle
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
 * Intent extra key under which the caller passes the account UUID.
 */
private const val ACCOUNT_UUID = "ACCOUNT_UUID"

class SmartAdSettingsActivity : AppCompatActivity(),
    SmartInboxSettingsView.OnSettingsViewClicked {

    @Inject
    lateinit var trackerHelper: Tracker

    @Inject
    lateinit var connectivityManagerWrapper: ConnectivityManagerWrapper

    /**
     * Resolved on first access, which is when initViewModel first touches viewModel; a missing
     * extra throws IllegalArgumentException at that point.
     */
    val accountUuid: String by lazy {
        val accountUuid = intent.getStringExtra(ACCOUNT_UUID)
        accountUuid ?: throw IllegalArgumentException("Account UUID should not be null")
    }

    /**
     * The factory ties the view model to accountUuid; ViewModelProviders keeps the same instance
     * across configuration changes.
     */
    private val viewModel: SmartInboxSettingsViewModel by lazy {
        ViewModelProviders.of(this@SmartAdSettingsActivity, SmartInboxSettingsViewModelFactory(accountUuid))
            .get(SmartInboxSettingsViewModel::class.java)
    }

    /**
     * Kept so a later error event reporting that the network is back can dismiss this indefinite
     * snackbar.
     */
    private var errorSnackBar: Snackbar? = null

    private lateinit var smartAdSettingsView: SmartInboxSettingsView

    /**
     * Anchor for the error snackbar; looked up only when a snackbar is first shown.
     */
    private val rootViewGroup: ViewGroup by lazy {
        findViewById(R.id.smartAdsScrollView) as ViewGroup
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to run before the observers below use connectivityManagerWrapper and
        // before the tracker call at the end.
        TrackAndTraceComponentProvider.getTrackAndTraceComponent().inject(this)
        setContentView(R.layout.activity_smart_ad_setting)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.apply {
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            title = getString(R.string.smart_inbox_smart_ad_title)
        }

        // LiveData delivers nothing until the activity is started, so smartAdSettingsView,
        // assigned just below, is set before any observer callback runs.
        initViewModel()

        smartAdSettingsView = findViewById(R.id.smartInboxViewSmartAd)
        smartAdSettingsView.setMessage(
            R.string.smart_inbox_smart_ad_message,
            viewModel.smartInboxSettingsHelper.brandString
        )
        smartAdSettingsView.onSettingsViewClicked = this

        trackerHelper.callTracker(TrackerSection.SMART_AD_PERMISSION_SHOWN)
    }

    private fun initViewModel() {

        viewModel.newDataReceivedLiveData.observe(this@SmartAdSettingsActivity, Observer {
            // Shows Loading only while a request is still in flight and the device is online;
            // offline, it falls back to the last received permission status.
            if (viewModel.isDoingNetworkRequest() && connectivityManagerWrapper.isConnectedToInternet) {
                smartAdSettingsView.applyState(State.Loading)
            } else {
                smartAdSettingsView.applyState(State.fromPermissionStatus(it.smartAds))
            }
        })

        viewModel.networkErrorLiveData.observe(this@SmartAdSettingsActivity, Observer {
            // The network is reachable again, so the stale snackbar is dismissed and the
            // permissions are fetched once more.
            if (it.wasNetworkEnabled) {
                errorSnackBar?.dismiss()
                viewModel.loadSmartInboxPermissions()
            } else {
                if (it.shouldBeInToast) {
                    Toast.makeText(this@SmartAdSettingsActivity, it.stringRes, Toast.LENGTH_SHORT).show()
                } else {
                    errorSnackBar = ColoredSnackbar.make(rootViewGroup, it.stringRes, Snackbar.LENGTH_INDEFINITE)
                    errorSnackBar?.show()
                }
                // Any other error leaves the toggle disabled until a new data event restores a
                // real state.
                smartAdSettingsView.applyState(State.Disabled)
            }
        })

        viewModel.loadSmartInboxPermissions()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onLinkClicked(view: View) {
        when (view.id) {
            R.id.smartInboxViewSmartAd -> {
                val smartAdUrl = getString(viewModel.smartInboxSettingsHelper.smartAdUrl)
                // If the URL is empty, nothing opens; the extra keys must match the ones
                // SmartInboxPrivacyActivity reads.
                if (smartAdUrl.isNotEmpty()) {
                    startActivity(
                        Intent(this, SmartInboxPrivacyActivity::class.java)
                            .putExtra("PRIVACY_URL", smartAdUrl)
                            .putExtra(
                                "PRIVACY_TITLE",
                                getString(R.string.smart_inbox_settings_datenschutzhinweis)
                            )
                    )
                }
            }
        }
    }

    override fun onCheckClicked(view: View, isChecked: Boolean) {
        when (view.id) {
            R.id.smartInboxViewSmartAd -> {
                viewModel.setSmartAdSetting(isChecked)
                // Loading is shown right away, and the final toggle state arrives later through
                // the newDataReceivedLiveData observer.
                smartAdSettingsView.applyState(State.Loading)
            }
        }
    }
}
