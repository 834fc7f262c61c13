/*
 * A null uuid, which is the default, gives the bare id, and the uuid "a1" gives
 * notificationsdisabled_a1. The per-account id is always longer than the bare one, so the two can
 * never be equal.
 */
package com.meltarix.portal.pcl.local

import com.meltarix.android.pcl.local.LocalPclIdProvider

/**
 * Id of the local message telling that notifications are off: app-wide without an account, else
 * for that account's channel.
 */
class NotificationsDisabledIdProvider(accountUuid: String? = null) : LocalPclIdProvider {
    override val localPclId = if (accountUuid == null) "notificationsdisabled" else "notificationsdisabled_$accountUuid"
}
