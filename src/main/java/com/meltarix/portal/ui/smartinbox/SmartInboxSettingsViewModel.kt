/*
 * Backs a settings screen for four per-account permissions (smart inbox, optimize quality, package
 * tracking and smart ads). It loads them through UserAccountPermissionsLoader, sends single
 * changes back, and publishes the results as LiveData. Each request runs on the RxJava io
 * scheduler and is kept in one CompositeDisposable, and postValue hands the results to observers
 * on the main thread. The latest full snapshot is kept in latestData, and every post, whether
 * after success or failure, rebuilds SmartInboxSettingsData from it, replacing only the field that
 * changed. A flag marks a request in flight, network callbacks can trigger a reload, and onCleared
 * stops both callbacks and requests.
 */
package com.meltarix.portal.ui.smartinbox

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.meltarix.portal.helper.ConnectivityBroadcastReceiver
import com.meltarix.portal.helper.NetworkWatcherWrapper
import com.meltarix.portal.permissions.api.model.PermissionStatus
import com.meltarix.portal.permissions.api.model.PermissionType
import com.meltarix.portal.tracking.Tracker
import com.meltarix.portal.tracking.TrackerSection

import de.melvovel.mobile.android.mail.R

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class SmartInboxSettingsViewModel constructor(
    private val accountId: String,
    brand: Int,
    private var trackerHelper: Tracker,
    private val userAccountPermissionsLoader: UserAccountPermissionsLoader,
    private val networkWatcherWrapper: NetworkWatcherWrapper
) : ViewModel(), ConnectivityBroadcastReceiver.NetworkStateChangedCallback {

    /**
     * Observers receive each new snapshot here, and the value stays null until the first load or
     * post.
     */
    val newDataReceivedLiveData = MutableLiveData<SmartInboxSettingsData>()
    /**
     * Carries a string resource id plus the isFromSet or fromNetworkEnabled flags, so the screen
     * can tell a rejected set, a failed request and a reconnect apart.
     */
    val networkErrorLiveData = MutableLiveData<PermissionError>()

    /**
     * Reads the last posted snapshot and falls back to UNKNOWN when nothing has been posted yet,
     * so resetMandatoryPermissions does nothing before the first load.
     */
    val smartInbox: PermissionStatus
        get() = newDataReceivedLiveData.value?.smartInbox ?: PermissionStatus.UNKNOWN

    val packageTracking: PermissionStatus
        get() = newDataReceivedLiveData.value?.packageTracking ?: PermissionStatus.UNKNOWN

    private val compositeDisposable = CompositeDisposable()
    /**
     * Holds the same snapshot that is posted to newDataReceivedLiveData, but it is written at once
     * from io-thread callbacks, whereas postValue delivers later, so later calls take their
     * unchanged defaults from here and not from LiveData.value.
     */
    @Volatile
    private var latestData: SmartInboxSettingsData? = null
    /**
     * Set to true when a load or set starts and back to false in each success and error callback.
     * Loads and reconnect reloads check it through isNotDoingNetworkRequest().
     */
    private var isDoingNetworkRequest: Boolean = false
    private var isNotDoingNetworkRequest: Boolean = true

    val smartInboxSettingsHelper = SmartInboxSettingsHelper(brand)

    /**
     * Starts a load only when no request is flagged in flight, so calls made while a request is
     * pending are dropped. It registers this object for network callbacks before sending.
     */
    fun loadSmartInboxPermissions() {
        if (isNotDoingNetworkRequest()) {
            isDoingNetworkRequest = true
            networkWatcherWrapper.subscribeToNetworkChanges(this)

            compositeDisposable.add(userAccountPermissionsLoader.getSmartInboxPermissions(accountId)
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { response ->
                        val data = SmartInboxSettingsData.fromPermissionsList(response)
                        isDoingNetworkRequest = false
                        // Storing the snapshot before posting means that a following
                        // postSmartInboxPermissionsInfo call builds its defaults on this load.
                        latestData = data
                        newDataReceivedLiveData.postValue(data)
                    },
                    { throwable ->
                        isDoingNetworkRequest = false
                        Timber.e(throwable, "Could not load the permissions")

                        // Re-posts the last known snapshot, which is all UNKNOWN if nothing has
                        // loaded, so the toggles show the previous state, and then reports the
                        // load error.
                        postSmartInboxPermissionsInfo()
                        networkErrorLiveData.postValue(
                            PermissionError(
                                R.string.smart_inbox_settings_network_error_load_permissions
                            )
                        )
                    }
                )
            )
        }
    }

    // Permissions that are not passed keep their currently posted value
    private fun postSmartInboxPermissionsInfo(
        smartInboxPermission: PermissionStatus = latestData?.smartInbox
            ?: PermissionStatus.UNKNOWN,
        optimizeQualityPermission: PermissionStatus = latestData?.optimizeQuality
            ?: PermissionStatus.UNKNOWN,
        packageTrackingPermission: PermissionStatus = latestData?.packageTracking
            ?: PermissionStatus.UNKNOWN,
        smartAdsPermission: PermissionStatus = latestData?.smartAds
            ?: PermissionStatus.UNKNOWN
    ) {
        // For example, if latestData has smartInbox VALID and the call passes only
        // packageTrackingPermission = newState, the result keeps smartInbox VALID, takes newState
        // for package tracking, and copies the other two from latestData.
        val newData = SmartInboxSettingsData(
            smartInboxPermission,
            optimizeQualityPermission,
            packageTrackingPermission,
            smartAdsPermission
        )
        // Updating latestData together with the post keeps the two in step for the defaults of the
        // next call.
        latestData = newData
        newDataReceivedLiveData.postValue(newData)
    }

    /**
     * Unlike the load, it sets the flag without checking it, so a change is sent even while a load
     * is pending. The selection is tracked before sending, and both the sent state and the success
     * label come from PermissionStatus.fromBoolean(activated).
     */
    fun setSmartInboxSetting(activated: Boolean) {
        isDoingNetworkRequest = true
        networkWatcherWrapper.subscribeToNetworkChanges(this)

        val trackerSection =
            if (activated) {
                TrackerSection.SMART_INBOX_PERMISSION_SELECTED
            } else {
                TrackerSection.SMART_INBOX_PERMISSION_UNSELECTED
            }
        trackerHelper.callTracker(trackerSection)

        val newState = PermissionStatus.fromBoolean(activated)
        compositeDisposable.add(
            userAccountPermissionsLoader.sendSmartInboxPermission(
                accountId, PermissionType.SmartInbox(
                    newState
                )
            ).subscribeOn(Schedulers.io()).subscribe(
                { done ->
                    isDoingNetworkRequest = false
                    // A false result means the server answered without applying the change. The
                    // error is then posted with isFromSet = true, while the onError branch posts
                    // the same message without that flag.
                    if (done) {
                        // The label is "smartinboxoptin=" followed by newState.value and goes with
                        // the shared success section.
                        val label = String.format("smartinboxoptin=%s", newState.value)
                        trackerHelper.callTracker(TrackerSection.SMART_INBOX_PERMISSION_SUCCESS, label)
                        // Replaces only the smartInbox field and keeps the other three from
                        // latestData. Inside the lambda, this is the view model, so the post holds
                        // its monitor.
                        synchronized(this) { postSmartInboxPermissionsInfo(smartInboxPermission = newState) }
                    } else {
                        Timber.e("Unsuccessful request by SmartInbox permission")
                        networkErrorLiveData.postValue(
                            PermissionError(
                                R.string.smart_inbox_settings_network_error_set_smart_inbox,
                                isFromSet = true
                            )
                        )

                        // Re-posting the unchanged snapshot puts the switch the user flipped back
                        // to its last confirmed state.
                        postSmartInboxPermissionsInfo()
                    }
                },
                { error ->
                    isDoingNetworkRequest = false
                    // A failed request, unlike a false result, posts the error without isFromSet
                    // after reverting the snapshot.
                    Timber.e(error, "Problems setting the SmartInbox permission in the server")
                    postSmartInboxPermissionsInfo()

                    networkErrorLiveData.postValue(
                        PermissionError(
                            R.string.smart_inbox_settings_network_error_set_smart_inbox
                        )
                    )
                }
            )
        )
    }

    /**
     * Follows the same flow as setSmartInboxSetting for PermissionType.QualityOptimization. It
     * tracks the selection, sends the change, and on success posts only the optimizeQuality field
     * with the label "manualoptin=" and the state value.
     */
    fun setOptimizeQualitySetting(activated: Boolean) {
        isDoingNetworkRequest = true
        networkWatcherWrapper.subscribeToNetworkChanges(this)

        val trackerSection =
            if (activated) {
                TrackerSection.QUALITY_PERMISSION_SELECTED
            } else {
                TrackerSection.QUALITY_PERMISSION_UNSELECTED
            }
        trackerHelper.callTracker(trackerSection)

        val newState = PermissionStatus.fromBoolean(activated)
        compositeDisposable.add(
            userAccountPermissionsLoader.sendSmartInboxPermission(
                accountId,
                PermissionType.QualityOptimization(newState)
            ).subscribeOn(Schedulers.io()).subscribe(
                { done ->
                    isDoingNetworkRequest = false
                    if (done) {
                        val label = String.format("manualoptin=%s", newState.value)
                        trackerHelper.callTracker(TrackerSection.SMART_INBOX_PERMISSION_SUCCESS, label)
                        // Changes only optimizeQuality, and the other three fields come from
                        // latestData as the defaults.
                        postSmartInboxPermissionsInfo(optimizeQualityPermission = newState)
                    } else {
                        Timber.e("Unsuccessful request by quality optimization permission")
                        networkErrorLiveData.postValue(
                            PermissionError(
                                R.string.smart_inbox_settings_network_error_set_optimize_quality,
                                isFromSet = true
                            )
                        )
                        // Reverts the snapshot after the isFromSet error, in the same order as the
                        // other setters.
                        postSmartInboxPermissionsInfo()
                    }
                },
                { error ->
                    isDoingNetworkRequest = false
                    Timber.e(
                        error,
                        "Problems setting the SmartInbox quality optimization permission in the server"
                    )
                    postSmartInboxPermissionsInfo()

                    networkErrorLiveData.postValue(
                        PermissionError(
                            R.string.smart_inbox_settings_network_error_set_optimize_quality
                        )
                    )
                }
            )
        )
    }

    /**
     * Follows the same flow for PermissionType.PackageTracking, with the success label
     * "shoppingoptin=" and the state value. On success only packageTracking is replaced, inside
     * synchronized(this).
     */
    fun setPackageTrackingSetting(activated: Boolean) {
        isDoingNetworkRequest = true
        networkWatcherWrapper.subscribeToNetworkChanges(this)

        val trackerSection =
            if (activated) {
                TrackerSection.PACKAGE_TRACKING_PERMISSION_SELECTED
            } else {
                TrackerSection.PACKAGE_TRACKING_PERMISSION_UNSELECTED
            }
        trackerHelper.callTracker(trackerSection)

        val newState = PermissionStatus.fromBoolean(activated)
        compositeDisposable.add(
            userAccountPermissionsLoader.sendSmartInboxPermission(
                accountId, PermissionType.PackageTracking(
                    newState
                )
            ).subscribeOn(Schedulers.io()).subscribe(
                { done ->
                    isDoingNetworkRequest = false
                    if (done) {
                        val label = String.format("shoppingoptin=%s", newState.value)
                        trackerHelper.callTracker(TrackerSection.SMART_INBOX_PERMISSION_SUCCESS, label)
                        synchronized(this) { postSmartInboxPermissionsInfo(packageTrackingPermission = newState) }
                    } else {
                        Timber.e("Unsuccessful request by package tracking permission")
                        networkErrorLiveData.postValue(
                            PermissionError(
                                R.string.smart_inbox_settings_network_error_set_package_tracking,
                                isFromSet = true
                            )
                        )
                        postSmartInboxPermissionsInfo()
                    }
                },
                { error ->
                    isDoingNetworkRequest = false
                    Timber.e(
                        error,
                        "Problems setting the SmartInbox package tracking permission in the server"
                    )
                    // On a request error the snapshot is reverted first and the error is posted
                    // after it.
                    postSmartInboxPermissionsInfo()
                    networkErrorLiveData.postValue(
                        PermissionError(
                            R.string.smart_inbox_settings_network_error_set_package_tracking
                        )
                    )
                }
            )
        )
    }

    /**
     * Turns off smart inbox and package tracking only where the last posted snapshot shows them as
     * VALID. For example, smartInbox VALID and packageTracking UNKNOWN leads only to
     * setSmartInboxSetting(false). When both are VALID, two requests run side by side and each
     * success replaces just its own field.
     */
    fun resetMandatoryPermissions() {
        if (smartInbox == PermissionStatus.VALID) {
            setSmartInboxSetting(false)
        }
        if (packageTracking == PermissionStatus.VALID) {
            setPackageTrackingSetting(false)
        }
    }

    /**
     * Follows the same flow for PermissionType.SmartAds, with the success label "smartadoptin="
     * and the state value. On success only smartAds is replaced.
     */
    fun setSmartAdSetting(activated: Boolean) {
        isDoingNetworkRequest = true
        networkWatcherWrapper.subscribeToNetworkChanges(this)

        val trackerSection =
            if (activated) {
                TrackerSection.SMART_AD_PERMISSION_SELECTED
            } else {
                TrackerSection.SMART_AD_PERMISSION_UNSELECTED
            }
        trackerHelper.callTracker(trackerSection)

        val newState = PermissionStatus.fromBoolean(activated)
        compositeDisposable.add(
            userAccountPermissionsLoader.sendSmartInboxPermission(
                accountId, PermissionType.SmartAds(
                    newState
                )
            ).subscribeOn(Schedulers.io()).subscribe(
                { done ->
                    isDoingNetworkRequest = false
                    if (done) {
                        val label = String.format("smartadoptin=%s", newState.value)
                        trackerHelper.callTracker(TrackerSection.SMART_INBOX_PERMISSION_SUCCESS, label)
                        postSmartInboxPermissionsInfo(smartAdsPermission = newState)
                    } else {
                        Timber.e("Unsuccessful request by Smart Ads permission")
                        networkErrorLiveData.postValue(
                            PermissionError(
                                R.string.smart_inbox_settings_network_error_set_smart_ads,
                                isFromSet = true
                            )
                        )
                        postSmartInboxPermissionsInfo()
                    }
                },
                { error ->
                    isDoingNetworkRequest = false
                    Timber.e(
                        error,
                        "Problems setting the SmartInbox Smart Ads permission in the server"
                    )
                    postSmartInboxPermissionsInfo()
                    networkErrorLiveData.postValue(
                        PermissionError(
                            R.string.smart_inbox_settings_network_error_set_smart_ads
                        )
                    )
                }
            )
        )
    }

    /**
     * Posts a PermissionError marked fromNetworkEnabled = true, then reloads only when no request
     * is flagged, so the screen refreshes after connectivity returns unless a load or set is still
     * pending.
     */
    override fun onNetworkEnabled() {
        Timber.d("Network enabled.")

        networkErrorLiveData.postValue(
            PermissionError(
                R.string.smart_inbox_settings_network_error_set_smart_ads,
                fromNetworkEnabled = true
            )
        )
        if (isNotDoingNetworkRequest()) {
            loadSmartInboxPermissions()
        }
    }

    fun isDoingNetworkRequest(): Boolean {
        return isDoingNetworkRequest
    }

    fun setNotDoingNetworkRequest(value: Boolean) {
        isNotDoingNetworkRequest = value
    }

    /**
     * Is the negation of isDoingNetworkRequest, and both the load and the reconnect handler check
     * this.
     */
    fun isNotDoingNetworkRequest(): Boolean {
        return !isDoingNetworkRequest
    }

    /**
     * Only reports that the network is disabled, and requests already sent are left running.
     */
    override fun onNetworkDisabled() {
        Timber.d("Network disabled.")

        networkErrorLiveData.postValue(
            PermissionError(
                R.string.smart_inbox_settings_network_disabled
            )
        )
    }

    /**
     * Stops the network callbacks first, so no reconnect can start a new load, then disposes every
     * request added to compositeDisposable, so none of their callbacks post after the view model
     * is cleared.
     */
    override fun onCleared() {
        networkWatcherWrapper.unsubscribeToNetworkChanges()
        compositeDisposable.dispose()
        super.onCleared()
    }
}
