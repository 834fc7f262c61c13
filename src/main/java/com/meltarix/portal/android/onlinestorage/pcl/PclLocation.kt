/*
 * Each locationName is the exact token that PCLDisplayFilterValidator compares with the trimmed,
 * comma-separated locations of a display filter.
 */
package com.meltarix.portal.android.onlinestorage.pcl

/**
 * The screens of the cloud module that show promo messages; a message's display filter names
 * the locations it is meant for.
 */
enum class PclLocation(val locationName: String) {
    RESOURCE_LIST("RESOURCE_LIST"),
    TIMELINE("TIMELINE")
}
