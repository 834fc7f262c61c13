/*
 * Creates the settings view model of one account for a ViewModelProvider. Its fields are injected
 * in init from the track-and-trace component, so the factory is usable as soon as it is
 * constructed. create accepts only SmartInboxSettingsViewModel or its supertypes, and passes on
 * the account's uuid and brand together with the injected helpers.
 */
package com.meltarix.portal.ui.smartinbox

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.meltarix.portal.account.Preferences
import com.meltarix.portal.helper.NetworkWatcherWrapper
import com.meltarix.portal.trackandtrace.di.TrackAndTraceComponentProvider
import com.meltarix.portal.tracking.Tracker

import javax.inject.Inject

/**
 * Builds the [SmartInboxSettingsViewModel] of one account; its own dependencies are injected when
 * it is created.
 */
class SmartInboxSettingsViewModelFactory(private val accountUuid: String) : ViewModelProvider.Factory {

    @Inject
    lateinit var preferences: Preferences

    @Inject
    lateinit var trackerHelper: Tracker

    @Inject
    lateinit var userAccountPermissionsLoader: UserAccountPermissionsLoader

    @Inject
    lateinit var networkWatcherWrapper: NetworkWatcherWrapper

    init {
        TrackAndTraceComponentProvider.getTrackAndTraceComponent().inject(this)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(SmartInboxSettingsViewModel::class.java)) {
            // A uuid that matches no account gives brand -1.
            val brand = preferences.getAccount(accountUuid)?.brand ?: -1
            return SmartInboxSettingsViewModel(
                accountUuid,
                brand,
                trackerHelper,
                userAccountPermissionsLoader,
                networkWatcherWrapper
            ) as T
        }
        // Any other model class throws. ViewModelProvider passes the class it was asked for.
        throw IllegalArgumentException("Only SmartInboxSettingsViewModel can be created by this factory")
    }
}
