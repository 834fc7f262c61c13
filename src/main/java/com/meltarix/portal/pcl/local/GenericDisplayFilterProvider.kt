/*
 * A new Jackson ObjectMapper writes the filter to JSON once, when the provider is built, so a
 * serialisation error is thrown from the constructor.
 */
package com.meltarix.portal.pcl.local

import com.fasterxml.jackson.databind.ObjectMapper
import com.meltarix.android.pcl.local.LocalPclDisplayFilterProvider
import com.meltarix.portal.pcl.PCLDisplayFilter

/**
 * Hands a local message the given display filter as JSON.
 */
class GenericDisplayFilterProvider(filter: PCLDisplayFilter) : LocalPclDisplayFilterProvider {
    override val displayFilterJson: String = ObjectMapper().writeValueAsString(filter)
}
