/*
 * Holds one page of resources together with a count supplied by whoever builds it.
 */
package com.meltarix.portal.android.onlinestorage.search

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource

data class PagedResources(
    val count: Int,
    val resources: List<Resource>
)
