/*
 * Sends each onboarding permission choice for one account to the server on an io thread, then
 * republishes a full four-permission snapshot through newDataReceivedLiveData. That LiveData also
 * holds the current state: smartInbox, packageTracking and the defaults of
 * postSmartInboxPermissionsInfo all read it. Failures post a PermissionError event. Connectivity
 * callbacks reach networkConnectedLiveData once any setter has subscribed this object to the
 * network watcher. All requests and the success timer share one CompositeDisposable, which
 * onCleared disposes after unsubscribing from network changes.
 */
package com.meltarix.portal.trackandtrace.ui.onboarding.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.meltarix.portal.helper.ConnectivityBroadcastReceiver
import com.meltarix.portal.helper.NetworkWatcherWrapper
import com.meltarix.portal.network.MailCommunicatorProvider
import com.meltarix.portal.permissions.api.model.PermissionStatus
import com.meltarix.portal.permissions.api.model.PermissionType
import com.meltarix.portal.trackandtrace.ui.onboarding.OnboardingTrackerHelper
import com.meltarix.portal.ui.smartinbox.PermissionError
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsData
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsHelper
import com.meltarix.portal.ui.smartinbox.UserAccountPermissionsLoader
import com.meltarix.portal.util.viewmodel.Event

import de.melvovel.mobile.android.mail.R

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import timber.log.Timber

/**
 * Viewmodel that represents the onboarding screen data and logic.
 */
class OnboardingViewModel(
    private val accountUuid: String,
    private val userAccountPermissionsLoader: UserAccountPermissionsLoader,
    private val networkWatcherWrapper: NetworkWatcherWrapper,
    brand: Int,
    private val mailCommunicatorProvider: MailCommunicatorProvider,
    private val onboardingTrackerHelper: OnboardingTrackerHelper,
    private val campaign: String?
) : ViewModel(), ConnectivityBroadcastReceiver.NetworkStateChangedCallback {

    /**
     * Holds every permission request and the success timer, so disposing it in onCleared stops
     * pending results and a pending countdown from posting.
     */
    private val compositeDisposable = CompositeDisposable()

    val networkConnectedLiveData = MutableLiveData<Event<Boolean>>()
    val permissionErrorLiveData = MutableLiveData<Event<PermissionError>>()
    /**
     * Besides notifying observers, its current value is the snapshot every status read and every
     * default in postSmartInboxPermissionsInfo is taken from, via peekContent.
     */
    val newDataReceivedLiveData = MutableLiveData<Event<SmartInboxSettingsData>>()
    val smartInboxSettingsHelper = SmartInboxSettingsHelper(brand)

    /**
     * Receives one event per startSuccessTimer call, 1250 ms later; the payload is an empty Any
     * and carries no data.
     */
    val countDownLiveData = MutableLiveData<Event<Any>>()

    /**
     * Before any snapshot exists these read INVALID, while postSmartInboxPermissionsInfo fills
     * missing values with UNKNOWN; both differ from VALID, so resetMandatoryPermissionsIfNecessary
     * treats them as not granted.
     */
    val smartInbox: PermissionStatus get() = newDataReceivedLiveData.value?.peekContent()?.smartInbox ?: PermissionStatus.INVALID
    val packageTracking: PermissionStatus get() = newDataReceivedLiveData.value?.peekContent()?.packageTracking ?: PermissionStatus.INVALID

    fun activatePermission(permissionName: String, activated: Boolean) {
        // A name outside these four is ignored: no request, no tracking. The name is passed on so
        // it can serve as the tracker key.
        when (permissionName) {
            "SI_SMART_INBOX" -> setSmartInboxSetting(activated,permissionName)
            "SI_MANUAL" -> setOptimizeQualitySetting(activated,permissionName)
            "SI_TRACK_AND_TRACE" -> setPackageTrackingSetting(activated,permissionName)
            "SI_INTEREST_BASED_ADS" -> setSmartAdSetting(activated,permissionName)
        }
    }

    private fun trackPermissionChange(permissionName:String, isSuccessful: Boolean){
        // The label joins the tracking label, the result and the campaign part, e.g.
        // "<label>=1&campaign=spring"; with no campaign it ends in "&".
        onboardingTrackerHelper.callTracker(permissionName, "event.smartinbox.wizard.%s.success",
                "${onboardingTrackerHelper.getTrackingLabel(permissionName)}=${if (isSuccessful) "1" else "0"}&${getCampaignTrackerLabel()}")
    }

    private fun setSmartInboxSetting(activated: Boolean,permissionName: String) {
        // Registers for connectivity changes before the request is sent, so network loss during
        // the call is reported through networkConnectedLiveData.
        networkWatcherWrapper.subscribeToNetworkChanges(this)
        val newState = PermissionStatus.fromBoolean(activated)
        compositeDisposable.add(
            userAccountPermissionsLoader.sendSmartInboxPermission(
                accountUuid,
                PermissionType.SmartInbox(newState)
            )
                .subscribeOn(Schedulers.io())
                .subscribe({
                    // A true result means the server accepted the change, and only then does
                    // newState enter the snapshot. A false result posts an error with the extra
                    // true flag.
                    if (it) {
                        postSmartInboxPermissionsInfo(smartInboxPermission = newState)
                    } else {
                        permissionErrorLiveData.postValue(Event(
                            PermissionError(
                                R.string.smart_inbox_settings_network_error_set_smart_inbox,
                                true
                            )
                        ))
                        // Republishes the unchanged values, so observers get the last confirmed
                        // state again after a rejected change.
                        postSmartInboxPermissionsInfo()
                    }
                    // Tracking runs for both true and false results, but not when the request
                    // fails with an error.
                    trackPermissionChange(permissionName,it)
                }, {
                    // On a thrown error the PermissionError lacks the true flag and no tracking
                    // event is sent.
                    Timber.e(it, "Problems setting the SmartInbox permission in the server")
                    postSmartInboxPermissionsInfo()
                    permissionErrorLiveData.postValue(
                        Event(
                            PermissionError(
                                R.string.smart_inbox_settings_network_error_set_smart_inbox
                            )
                        )
                    )
                })
        )
    }

    private fun setOptimizeQualitySetting(activated: Boolean,permissionName: String) {
        networkWatcherWrapper.subscribeToNetworkChanges(this)
        val newState = PermissionStatus.fromBoolean(activated)
        compositeDisposable.add(userAccountPermissionsLoader.sendSmartInboxPermission(
            accountUuid,
            PermissionType.QualityOptimization(newState)
        )
            .subscribeOn(Schedulers.io())
            .subscribe({
                if (it) {
                    postSmartInboxPermissionsInfo(optimizeQualityPermission = newState)
                } else {
                    permissionErrorLiveData.postValue(
                        Event(
                            PermissionError(
                                R.string.smart_inbox_settings_network_error_set_optimize_quality,
                                true
                            )
                        )
                    )
                    postSmartInboxPermissionsInfo()
                }
                trackPermissionChange(permissionName,it)
            }, {
                // Unlike the smart inbox setter, this error path does not log the throwable.
                postSmartInboxPermissionsInfo()
                permissionErrorLiveData.postValue(
                    Event(
                        PermissionError(
                            R.string.smart_inbox_settings_network_error_set_optimize_quality
                        )
                    )
                )
            })
        )
    }

    private fun setPackageTrackingSetting(activated: Boolean,permissionName:String) {
        networkWatcherWrapper.subscribeToNetworkChanges(this)
        val newState = PermissionStatus.fromBoolean(activated)
        compositeDisposable.add(userAccountPermissionsLoader.sendSmartInboxPermission(
            accountUuid,
            PermissionType.PackageTracking(newState)
        )
            .subscribeOn(Schedulers.io())
            .doOnSuccess {
                if (it) {
                    // The try/catch keeps a requestPAC failure from being treated as a failed
                    // permission request; the snapshot still gets the new state.
                    try {
                        // Called whenever the server reports success, regardless of which state
                        // was sent.
                        mailCommunicatorProvider.getMailCommunicator(accountUuid).requestPAC(true)
                    } catch (e: Exception) {
                        Timber.w(e, "Getting PACS after giving tracking permission failed")
                    }
                }
                trackPermissionChange(permissionName,it)
            }
            .subscribe({
                if (it) {
                    postSmartInboxPermissionsInfo(packageTrackingPermission = newState)
                } else {
                    permissionErrorLiveData.postValue(Event(
                        PermissionError(
                            R.string.smart_inbox_settings_network_error_set_package_tracking,
                            true
                        )
                    ))
                    postSmartInboxPermissionsInfo()
                }
            }, {
                Timber.e(it, "Error while saving permission for 'Parcel Tracking'")
                postSmartInboxPermissionsInfo()
                permissionErrorLiveData.postValue(
                    Event(
                        PermissionError(
                            R.string.smart_inbox_settings_network_error_set_package_tracking
                        )
                    )
                )
            })
        )
    }

    /**
     * Same flow as the smart inbox setter, with the smart ads error text.
     */
    private fun setSmartAdSetting(activated: Boolean,permissionName:String) {
        networkWatcherWrapper.subscribeToNetworkChanges(this)
        val newState = PermissionStatus.fromBoolean(activated)
        compositeDisposable.add(userAccountPermissionsLoader.sendSmartInboxPermission(
            accountUuid,
            PermissionType.SmartAds(newState)
        )
            .subscribeOn(Schedulers.io())
            .subscribe({
                if (it) {
                    postSmartInboxPermissionsInfo(smartAdsPermission = newState)
                } else {
                    permissionErrorLiveData.postValue(
                        Event(
                            PermissionError(
                                R.string.smart_inbox_settings_network_error_set_smart_ads,
                                true
                            )
                        )
                    )
                    postSmartInboxPermissionsInfo()
                }
                trackPermissionChange(permissionName,it)
            }, {
                postSmartInboxPermissionsInfo()
                permissionErrorLiveData.postValue(
                    Event(
                        PermissionError(
                            R.string.smart_inbox_settings_network_error_set_smart_ads
                        )
                    )
                )
            })
        )
    }

    /**
     * Called by the network watcher after subscribeToNetworkChanges; postValue lets this run on
     * any thread.
     */
    override fun onNetworkEnabled() {
        Timber.d("Network enabled.")
        networkConnectedLiveData.postValue(Event(true))
    }

    override fun onNetworkDisabled() {
        Timber.d("Network disabled.")
        networkConnectedLiveData.postValue(Event(false))
    }

    /**
     * Each omitted argument keeps its current snapshot value, or UNKNOWN if nothing was posted
     * yet, so callers change one field and keep the rest. Example: snapshot (VALID, UNKNOWN,
     * INVALID, VALID) plus packageTrackingPermission = VALID posts (VALID, UNKNOWN, VALID, VALID).
     */
    private fun postSmartInboxPermissionsInfo(
        smartInboxPermission: PermissionStatus =
            newDataReceivedLiveData.value?.peekContent()?.smartInbox ?: PermissionStatus.UNKNOWN,
        optimizeQualityPermission: PermissionStatus =
            newDataReceivedLiveData.value?.peekContent()?.optimizeQuality ?: PermissionStatus.UNKNOWN,
        packageTrackingPermission: PermissionStatus =
            newDataReceivedLiveData.value?.peekContent()?.packageTracking ?: PermissionStatus.UNKNOWN,
        smartAdsPermission: PermissionStatus =
            newDataReceivedLiveData.value?.peekContent()?.smartAds ?: PermissionStatus.UNKNOWN
    ) {

        newDataReceivedLiveData.postValue(
            Event(
                SmartInboxSettingsData(
                    smartInboxPermission, optimizeQualityPermission,
                    packageTrackingPermission, smartAdsPermission
                )
            )
        )
    }

    /**
     * If not all the mandatory permissions are granted, the granted ones are reset to off.
     */
    fun resetMandatoryPermissionsIfNecessary() {
        // Acts only when the two mandatory permissions are not both VALID, then turns off
        // whichever one is VALID. Example: smart inbox VALID and tracking INVALID sends only smart
        // inbox false; both VALID sends nothing. Each reset is a normal request with its own
        // tracking event and snapshot update.
        if (smartInbox != PermissionStatus.VALID || packageTracking != PermissionStatus.VALID) {
            if (smartInbox == PermissionStatus.VALID) {
                setSmartInboxSetting(false, "SI_SMART_INBOX")
            }
            if (packageTracking == PermissionStatus.VALID) {
                setPackageTrackingSetting(false, "SI_TRACK_AND_TRACE")
            }
        }
    }

    override fun onCleared() {
        // Stops connectivity callbacks before disposing the requests, so the watcher no longer
        // posts to this ViewModel once it is cleared.
        networkWatcherWrapper.unsubscribeToNetworkChanges()
        compositeDisposable.dispose()
        super.onCleared()
    }

    fun startSuccessTimer() {
        // just emits at once; delay moves the emission to a new thread 1250 ms later. Each call
        // starts its own timer, and disposal cancels one that is still pending.
        compositeDisposable.add(
            Observable.just(Event(Any()))
                .delay(1250L, TimeUnit.MILLISECONDS, Schedulers.newThread())
                .subscribe(countDownLiveData::postValue)
        )
    }

    /**
     * A null or blank campaign gives an empty string; "spring" gives "campaign=spring".
     */
    fun getCampaignTrackerLabel(): String = if(campaign.isNullOrBlank()) "" else "campaign=$campaign"
}
