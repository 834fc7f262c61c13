package com.meltarix.portal.pcl

import com.meltarix.portal.android.lib.moduleintegrator.host.model.Capability

/**
 * The account whose screen a promo message is looked up for.
 */
data class PclFilterValidatorAccount(val accountUuid: String, val capabilities: Set<Capability>)
