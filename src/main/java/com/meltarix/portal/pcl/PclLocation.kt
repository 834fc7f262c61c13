/*
 * Each constant's locationName is the same text as the constant's name, for example MAIL_LIST.
 */
package com.meltarix.portal.pcl

/**
 * The mail app's screens that show promo messages; a message's display filter names the locations
 * it is meant for.
 */
enum class PclLocation(val locationName: String) {
    MAIL_LIST("MAIL_LIST"),
    MY_ORDERS("MY_ORDERS")
}
