@file:JvmName("AdvertisementConfigBlockKt")

package com.meltarix.portal.manager

// One day in milliseconds
internal const val DEFAULT_INBOX_AD_REFRESH_TIMEOUT = 86400000L

// Ten minutes in milliseconds
internal const val DEBUG_INBOX_AD_REFRESH_TIMEOUT = 600000L
