/*
 * The id is built once from the uuid, so the same uuid always gives the same id, and different
 * uuids give different ids.
 */
package com.meltarix.portal.pcl.local

import com.meltarix.android.pcl.local.LocalPclIdProvider

/**
 * Id of the local message telling that an account (or the unified account) is not synced.
 */
class AccountSyncDisabledIdProvider(accountUuid: String) : LocalPclIdProvider {
    override val localPclId = "syncdisabled_$accountUuid"
}
