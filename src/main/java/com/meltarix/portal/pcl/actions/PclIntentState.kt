package com.meltarix.portal.pcl.actions

/**
 * The extras, flag and action that every PCL action puts on the intent it starts.
 */
data class PclIntentState(
    val doNotOpenTab: String,
    val flag: Int,
    val campaign: String?,
    val action: String,
    val pclId: String?,
    val queryParamNames: Set<String>
)
