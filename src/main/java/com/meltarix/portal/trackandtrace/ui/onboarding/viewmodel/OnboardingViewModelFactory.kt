/*
 * Creates OnboardingViewModel instances for a ViewModelProvider, passing the account uuid and
 * campaign from its constructor and the other dependencies from the track-and-trace component. The
 * injected fields are filled during construction. The brand is worked out lazily from the stored
 * account.
 */
package com.meltarix.portal.trackandtrace.ui.onboarding.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.meltarix.portal.account.Preferences
import com.meltarix.portal.helper.AccountHelper
import com.meltarix.portal.helper.NetworkWatcherWrapper
import com.meltarix.portal.network.MailCommunicatorProvider
import com.meltarix.portal.trackandtrace.di.TrackAndTraceComponentProvider
import com.meltarix.portal.trackandtrace.ui.onboarding.OnboardingTrackerHelper
import com.meltarix.portal.ui.smartinbox.UserAccountPermissionsLoader

import javax.inject.Inject

class OnboardingViewModelFactory(private val accountUuid: String, private val campaign: String?) : ViewModelProvider.Factory {

    @Inject
    lateinit var mailCommunicatorProvider: MailCommunicatorProvider

    @Inject
    lateinit var networkWatcherWrapper: NetworkWatcherWrapper

    @Inject
    lateinit var onboardingTrackerHelper: OnboardingTrackerHelper

    @Inject
    lateinit var userAccountPermissionsLoader: UserAccountPermissionsLoader

    @Inject
    lateinit var preferences: Preferences

    init {
        // Must run in init, before create reads the lateinit fields; otherwise reading them throws
        // UninitializedPropertyAccessException.
        TrackAndTraceComponentProvider.getTrackAndTraceComponent().inject(this)
    }

    /**
     * Looked up on first access, during the first create call, from the account stored for
     * accountUuid; later calls reuse the value.
     */
    private val brand: Int by lazy {
        AccountHelper.getBrand(preferences.getAccount(accountUuid))
    }

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also passes when a supertype such as ViewModel itself is requested.
        if (modelClass.isAssignableFrom(OnboardingViewModel::class.java)) {
            return OnboardingViewModel(
                accountUuid,
                userAccountPermissionsLoader,
                networkWatcherWrapper,
                brand,
                mailCommunicatorProvider,
                onboardingTrackerHelper,
                campaign
            ) as T
        }

        // Any class outside OnboardingViewModel's hierarchy ends here.
        throw IllegalArgumentException("Only OnboardingViewModel can be created by this factory")
    }
}
