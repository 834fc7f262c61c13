/*
 * Shows a PCL message either as a big teaser dialog fragment or inside a given inline item view,
 * after pointing the action executor at that message and the current account. Dependencies are
 * field-injected from the application component in init, so they are set before displayPcl runs.
 */
package com.meltarix.portal.android.onlinestorage.pcl

import androidx.fragment.app.FragmentManager

import com.meltarix.android.pcl.model.PCLMessage
import com.meltarix.android.pcl.persistance.PCLProvider
import com.meltarix.android.pcl.ui.PCLActionDelegate
import com.meltarix.android.pcl.ui.PCLBigTeaserFragment
import com.meltarix.android.pcl.ui.PCLItemView
import com.meltarix.android.pcl.ui.UriBuilderWrapper
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.module.R

import javax.inject.Inject

class PclDisplayer @Inject constructor() {

    @Inject
    internal lateinit var hostApi: HostApi

    @Inject
    internal lateinit var pclProvider: PCLProvider

    init {
        // The lateinit fields hostApi and pclProvider get their values here and would throw if
        // read before this call.
        ComponentProvider.getApplicationComponent().inject(this)
    }

    fun displayPcl(pclMessage: PCLMessage, onlineStoragePclActionExecutor: OnlineStoragePclActionExecutor, childFragmentManager: FragmentManager, pclItemView: PCLItemView, updateDisplayCount: Boolean) {
        // The executor is changed in place, so each call points it at the new message and gives it
        // a fresh jump handler.
        onlineStoragePclActionExecutor.associatedPclMessage = pclMessage
        onlineStoragePclActionExecutor.ottJumpHandler = OTTJumpHandler(hostApi.currentSelectedAccount, childFragmentManager)
        val actionDelegate = PCLActionDelegate(pclProvider, onlineStoragePclActionExecutor, UriBuilderWrapper())
        // The shown count is recorded before the type check, so it is updated even when the type
        // is neither 1 nor 3 and nothing is displayed.
        updateDisplayCount(updateDisplayCount, actionDelegate, pclMessage)
        // 1 = big teaser, 3 = small inline item
        when (pclMessage.type) {
            1 -> setBigPclMessage(pclMessage, childFragmentManager)
            3 -> setSmallPclMessage(pclMessage, actionDelegate, pclItemView)
        }
    }

    private fun updateDisplayCount(updateDisplayCount: Boolean, actionDelegate: PCLActionDelegate, pclMessage: PCLMessage) {
        if (updateDisplayCount) {
            actionDelegate.setShown(pclMessage)
        }
    }

    private fun setBigPclMessage(pclMessage: PCLMessage, childFragmentManager: FragmentManager) {
        // Checking the tag first keeps a second teaser from being shown while one is still
        // attached to this fragment manager.
        if (childFragmentManager.findFragmentByTag("PCLBigTeaserFragment") == null) {
            val pclFragment = PCLBigTeaserFragment.newInstance(pclMessage, "OnlineStoragePcl.db",
                    R.drawable.default_bg_teaser_big,
                    R.color.pcl_teaser_circle_background,
                    R.color.pcl_teaser_circle_text,
                    R.color.pcl_teaser_settings_button_text)
            pclFragment.show(childFragmentManager, "PCLBigTeaserFragment")
        }
    }

    private fun setSmallPclMessage(pclMessage: PCLMessage, actionDelegate: PCLActionDelegate, pclItemView: PCLItemView) {
        pclItemView.setPCLMessage(actionDelegate, pclMessage)
    }
}
