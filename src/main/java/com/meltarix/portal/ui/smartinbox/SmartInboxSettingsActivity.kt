/*
 * Shows two consent toggles, one for the smart inbox and one for quality optimisation, for the
 * account whose UUID arrives in the launching intent. Both toggles are backed by a per-account
 * view model. onCreate injects dependencies, sets up the toolbar, registers the view model
 * observers and binds both SmartInboxSettingsView instances to this activity as their click
 * listener. Data flows in through newDataReceivedLiveData and networkErrorLiveData, and each
 * update is turned into a State for both views. User toggles flow back out through the view model
 * setters.
 */
package com.meltarix.portal.ui.smartinbox

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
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

class SmartInboxSettingsActivity : AppCompatActivity(), SmartInboxSettingsView.OnSettingsViewClicked {
    private lateinit var smartInboxSmartInboxSettingsView: SmartInboxSettingsView
    private lateinit var qualitySmartInboxSettingsView: SmartInboxSettingsView
    private val rootViewGroup: ViewGroup by lazy { findViewById<ViewGroup>(R.id.smartInboxScrollView) }
    /**
     * Read lazily from the intent extra. If getIntent was given a null UUID, the first access here
     * throws IllegalArgumentException.
     */
    val accountUuid by lazy {
        intent.getStringExtra("ACCOUNT_UUID") ?: throw IllegalArgumentException("Account UUID should not be null")
    }

    /**
     * The first access builds the factory with accountUuid, so a missing extra fails at this
     * point. ViewModelProviders keeps the instance across configuration changes of this activity.
     */
    private val viewModel by lazy {
        SmartInboxSettingsViewModelFactory(accountUuid).let {
            ViewModelProviders.of(this, it).get(SmartInboxSettingsViewModel::class.java)
        }
    }

    @Inject
    lateinit var trackerHelper: Tracker

    @Inject
    lateinit var connectivityManagerWrapper: ConnectivityManagerWrapper

    /**
     * Holds the indefinite snackbar so that a later network-enabled event can dismiss it; it stays
     * null until an error is shown as a snackbar.
     */
    private var errorSnackBar: Snackbar? = null

    companion object {
        /**
         * The extra key must match the one read by accountUuid.
         */
        fun getIntent(context: Context, accountUuid: String?): Intent =
                Intent(context, SmartInboxSettingsActivity::class.java)
                        .putExtra("ACCOUNT_UUID", accountUuid)
    }

    @Suppress("MagicNumber")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must come before any use of trackerHelper or connectivityManagerWrapper, since
        // lateinit fields throw if they are read before assignment.
        TrackAndTraceComponentProvider.getTrackAndTraceComponent().inject(this)

        setContentView(R.layout.activity_smart_inbox_settings)

        val toolbar: Toolbar = findViewById(R.id.toolbar)

        setSupportActionBar(toolbar)
        supportActionBar?.run {
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setTitle(R.string.smart_inbox_settings_toolbar)
        }

        // The views are assigned after this call. LiveData only delivers to observers once the
        // activity is started, so both lateinit views are set by the time a callback runs.
        initViewModel()

        smartInboxSmartInboxSettingsView = findViewById(R.id.smartInboxSettingsView)
        smartInboxSmartInboxSettingsView.setMessage(R.string.smart_inbox_settings_message, viewModel.smartInboxSettingsHelper.brandString)
        smartInboxSmartInboxSettingsView.onSettingsViewClicked = this

        qualitySmartInboxSettingsView = findViewById(R.id.qualitySmartInboxSettingsView)
        qualitySmartInboxSettingsView.setMessage(R.string.smart_inbox_settings_quality_message, viewModel.smartInboxSettingsHelper.brandString)
        qualitySmartInboxSettingsView.onSettingsViewClicked = this

        trackerHelper.callTracker(TrackerSection.SMART_INBOX_SETTINGS_SHOWN)
    }

    private fun initViewModel() {
        viewModel.newDataReceivedLiveData.observe(this, Observer {
            // A request still in flight while the device is online keeps both toggles in Loading.
            // Otherwise, for example when the device is offline, each toggle shows the state
            // mapped from its own permission status.
            if (viewModel.isDoingNetworkRequest() && connectivityManagerWrapper.isConnectedToInternet()) {
                smartInboxSmartInboxSettingsView.applyState(State.Loading)
                qualitySmartInboxSettingsView.applyState(State.Loading)
            } else {
                smartInboxSmartInboxSettingsView.applyState(State.fromPermissionStatus(it.smartInbox))
                qualitySmartInboxSettingsView.applyState(State.fromPermissionStatus((it.optimizeQuality)))
            }
        })
        // A network-enabled event means connectivity returned: any snackbar is cleared and the
        // load is retried. Any other error is shown as a short toast or an indefinite snackbar,
        // depending on shouldBeInToast, and both toggles are disabled.
        viewModel.networkErrorLiveData.observe(
            this,
            Observer { networkErrorState ->

                if (networkErrorState.wasNetworkEnabled) {
                    errorSnackBar?.dismiss()
                    viewModel.loadSmartInboxPermissions()
                } else {
                    if (networkErrorState.shouldBeInToast) {
                        Toast.makeText(this, networkErrorState.stringRes, Toast.LENGTH_SHORT).show()
                    } else {
                        errorSnackBar = ColoredSnackbar.make(rootViewGroup, networkErrorState.stringRes, Snackbar.LENGTH_INDEFINITE)
                        errorSnackBar?.show()
                    }

                    smartInboxSmartInboxSettingsView.applyState(State.Disabled)
                    qualitySmartInboxSettingsView.applyState(State.Disabled)
                }
            }
        )

        // The load starts only after both observers are registered, so its results reach the
        // views.
        viewModel.loadSmartInboxPermissions()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar Up arrow behaves like the back button, and the event is reported as
            // consumed.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Chooses the privacy URL by the clicked view's id. An empty resolved string opens nothing,
     * and the same title resource is used for both links.
     */
    override fun onLinkClicked(view: View) {
        when (view.id) {
            R.id.smartInboxSettingsView -> {
                val smartInboxUri = getString(viewModel.smartInboxSettingsHelper.smartInboxUrl)
                if (!TextUtils.isEmpty(smartInboxUri)) {
                    startActivity(
                        Intent(this, SmartInboxPrivacyActivity::class.java)
                            .putExtra("PRIVACY_URL", smartInboxUri)
                            .putExtra("PRIVACY_TITLE", getString(R.string.smart_inbox_settings_datenschutzhinweis))
                    )
                }
            }
            R.id.qualitySmartInboxSettingsView -> {
                val qualityUri = getString(viewModel.smartInboxSettingsHelper.qualityUrl)
                if (!TextUtils.isEmpty(qualityUri)) {
                    startActivity(
                        Intent(this, SmartInboxPrivacyActivity::class.java)
                            .putExtra("PRIVACY_URL", qualityUri)
                            .putExtra("PRIVACY_TITLE", getString(R.string.smart_inbox_settings_datenschutzhinweis))
                    )
                }
            }
        }
    }

    /**
     * Only the toggled view switches to Loading. It leaves that state when the next
     * newDataReceivedLiveData or networkErrorLiveData update applies a new state.
     */
    override fun onCheckClicked(view: View, isChecked: Boolean) {
        when (view.id) {
            R.id.smartInboxSettingsView -> {
                viewModel.setSmartInboxSetting(isChecked)
                smartInboxSmartInboxSettingsView.applyState(State.Loading)
            }
            R.id.qualitySmartInboxSettingsView -> {
                viewModel.setOptimizeQualitySetting(isChecked)
                qualitySmartInboxSettingsView.applyState(State.Loading)
            }
        }
    }
}
