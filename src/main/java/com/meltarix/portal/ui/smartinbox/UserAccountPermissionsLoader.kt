/*
 * Wraps the blocking download and set commands in Singles, so nothing runs until subscription and
 * the work runs on whatever scheduler the subscriber picks. After a success, the results are
 * mirrored into SmartInboxSettingsPreferences.
 */
package com.meltarix.portal.ui.smartinbox

import com.meltarix.portal.permissions.api.model.PermissionType
import com.meltarix.portal.trackandtrace.command.TrackAndTraceCommandFactory
import com.meltarix.portal.tracking.SmartInboxSettingsPreferences

import io.reactivex.Single

import javax.inject.Inject

/**
 * Reads and changes the Smart Inbox permissions of an account on the permission center. The last
 * known states are kept in [SmartInboxSettingsPreferences].
 */
class UserAccountPermissionsLoader @Inject constructor(
    private val trackAndTraceCommandFactory: TrackAndTraceCommandFactory,
    private val smartInboxSettingsPreferences: SmartInboxSettingsPreferences
) {

    fun getSmartInboxPermissions(accountUuid: String): Single<List<PermissionType>> =
        Single.fromCallable {
            // An exception thrown by the command becomes the Single's error, and then no
            // preference is written.
            trackAndTraceCommandFactory.getDownloadSmartInboxSettingsCommand(accountUuid).doCommand()
        }.doOnSuccess { permissions ->
            permissions.forEach { smartInboxSettingsPreferences.setPermission(it) }
        }

    /**
     * Emits whether the server took the new state.
     */
    fun sendSmartInboxPermission(accountUuid: String, permissionType: PermissionType): Single<Boolean> =
        Single.fromCallable {
            trackAndTraceCommandFactory.getSetSmartInboxSettingsCommand(accountUuid, permissionType).doCommand()
        }.doOnSuccess { done ->
            if (done) {
                // A refused change leaves the stored state as it was, so the stored value stays
                // the last accepted one.
                smartInboxSettingsPreferences.setPermission(permissionType)
            }
        }
}
