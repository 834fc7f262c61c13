/*
 * Handles completion of a Task<Void> for a CastRemoteDisplayLocalService. On failure it passes one
 * message to the service's access$5400 helper and gives the callbacks read from zzbs a Status with
 * code 2202. On success it passes a different message to that helper. In both cases it then calls
 * access$6200 with null.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Handles the result of stopping the remote display; on failure it
 * notifies the registered callbacks with an error status.
 */
final class zzaa implements OnCompleteListener<Void> {

    /**
     * Service whose helpers and callbacks holder are used on each completion.
     */
    private final CastRemoteDisplayLocalService zzci;

    zzaa(CastRemoteDisplayLocalService service) {
        this.zzci = service;
    }

    @Override
    public final void onComplete(Task<Void> task) {
        // Only the failure path tells the callbacks; a success notifies no one.
        if (!task.isSuccessful()) {
            CastRemoteDisplayLocalService.access$5400(this.zzci, "Unable to stop the remote display, result unsuccessful");
            CastRemoteDisplayLocalService.Callbacks callbacks =
                    (CastRemoteDisplayLocalService.Callbacks) this.zzci.zzbs.get();
            // zzbs can yield null, so the error is dropped when no callbacks are held.
            if (callbacks != null) {
                callbacks.onRemoteDisplaySessionError(new Status(2202));
            }
        } else {
            CastRemoteDisplayLocalService.access$5400(this.zzci, "remote display stopped");
        }
        // Runs after both branches, so null reaches the service whatever the outcome.
        CastRemoteDisplayLocalService.access$6200(this.zzci, null);
    }
}
