/*
 * Shows the energy smart view page. newInstance builds the fragment with an account id and an
 * energy provider class, and the class is handed to a view model made by an injected factory.
 * onCreate injects dependencies and restores both values from the arguments or the saved state.
 * onViewCreated then sets up the header from the account and a per-account feature toggle. Label
 * clicks, link clicks and the first header display in each visibility period are reported as
 * tracking through the view model.
 */
package com.meltarix.portal.smartinbox.energy

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.meltarix.portal.featuretoggle.FeatureEnum
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.smartinbox.ui.HeaderState
import com.meltarix.portal.smartinbox.ui.SmartInboxHeaderView
import com.meltarix.portal.ui.maildetails.SmartInboxViewTrackingCallback
import de.melvovel.mobile.android.mail.R
import javax.inject.Inject
import timber.log.Timber

class EnergySmartViewFragment : Fragment(), SmartInboxViewTrackingCallback {
    companion object {
        private const val ENERGY_PROVIDER_CLASS_KEY = "energyProviderClass"
        private const val ACCOUNT_ID_KEY = "accountId"
        /**
         * Marks an unknown account; while accountId holds this value, the header stays empty.
         */
        private const val INVALID_ACCOUNT_ID = -42L

        fun newInstance(accountId: Long, energyProviderClass: String?): EnergySmartViewFragment {
            val energySmartViewFragment = EnergySmartViewFragment()
            val arguments = Bundle()
            arguments.putString(ENERGY_PROVIDER_CLASS_KEY, energyProviderClass)
            arguments.putLong(ACCOUNT_ID_KEY, accountId)
            energySmartViewFragment.arguments = arguments
            return energySmartViewFragment
        }
    }
    @Inject
    internal lateinit var energySmartViewFragmentViewModelFactory: EnergySmartViewFragmentViewModelFactory

    @Inject
    internal lateinit var featureManager: FeatureManager

    private var isMailVisible = false

    private lateinit var smartInboxHeaderView: SmartInboxHeaderView
    private lateinit var viewModel: EnergySmartViewFragmentViewModel
    private var accountId: Long = INVALID_ACCOUNT_ID

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection has to run before the view model lookup below, because the factory field is
        // lateinit and stays unset until inject().
        ComponentProvider.getApplicationComponent().inject(this)

        viewModel = ViewModelProviders.of(this, energySmartViewFragmentViewModelFactory)
                .get(EnergySmartViewFragmentViewModel::class.java)

        // Arguments take priority over saved state, and newInstance always sets arguments. If both
        // are null, accountId keeps INVALID_ACCOUNT_ID and the view model receives a null provider
        // class.
        val bundle = arguments ?: savedInstanceState
        var energyProviderClass: String? = null
        bundle?.let {
            energyProviderClass = it.getString(ENERGY_PROVIDER_CLASS_KEY, "")
            // A bundle without this key yields 0 here, not INVALID_ACCOUNT_ID.
            accountId = it.getLong(ACCOUNT_ID_KEY)
        }
        viewModel.setEnergyProviderClass(energyProviderClass)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The provider class is saved from the view model, so the saved state matches what the
        // view model currently holds.
        outState.putString(ENERGY_PROVIDER_CLASS_KEY, viewModel.getEnergyProviderClass())
        outState.putLong(ACCOUNT_ID_KEY, accountId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.energy_smart_view_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        smartInboxHeaderView = view.findViewById(R.id.smartInboxHeaderView)
        // headerState is evaluated once each time the view is created, so a feature toggle change
        // only shows after the view is recreated.
        smartInboxHeaderView.setState(headerState)
        smartInboxHeaderView.setOnLabelClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                Timber.d("onLabelClicked")
                viewModel.sendTrackingForSmartCategoryClick()

            }
        })
    }

    /**
     * Recomputed on every read. A valid account with ENERGY_SMART_VIEW_LINK active gets a link
     * header that opens the energy URL; otherwise the header is Empty. For example, accountId -42
     * returns Empty without checking the feature toggle.
     */
    private val headerState: HeaderState
        get() = if (accountId != INVALID_ACCOUNT_ID) {
            if (featureManager.isFeatureActivatedForAccount(accountId, FeatureEnum.ENERGY_SMART_VIEW_LINK)) {
                HeaderState.Link(View.OnClickListener { startEnergyUrl(it) }, R.string.smartview_energy_link_text)
            } else {
                HeaderState.Empty
            }
        } else {
            HeaderState.Empty
        }

    /**
     * Sends link-click tracking first, then opens the URL string resource in a Custom Tab tinted
     * with the custom tab toolbar color. The fragment must be attached, or requireActivity() and
     * requireContext() throw.
     */
    private fun startEnergyUrl(view: View) {
        viewModel.sendTrackingForLinkClick()
        val customTabsIntent = CustomTabsIntent.Builder()
                .setToolbarColor(ResourcesCompat.getColor(resources, R.color.customChromeTabActionBarColor, requireActivity().theme))
                .build()
        customTabsIntent.launchUrl(requireContext(), Uri.parse(getString(R.string.smartview_energy_link_url)))
    }

    override fun pageSelected() {
        // tracking is sent only once until pageNotVisible() resets the flag
        if (!isMailVisible){
            viewModel.sendTrackingForShowingSmartHeader()
            isMailVisible = true
        }
    }

    /**
     * Resets the flag so that the next pageSelected() call sends the header tracking again.
     */
    override fun pageNotVisible() {
        this.isMailVisible = false
    }
}
