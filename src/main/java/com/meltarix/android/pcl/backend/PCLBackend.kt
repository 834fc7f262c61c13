package com.meltarix.android.pcl.backend

import com.meltarix.android.pcl.model.Response

/**
 * Source of the promo message sets (product communication layers).
 */
interface PCLBackend {

    /**
     * @return the message entries of the set; empty when none could be fetched.
     */
    fun requestLayers(): List<Response>
}
