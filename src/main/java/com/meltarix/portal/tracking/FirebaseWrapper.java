/*
 * Reads the Firebase instance id. The IllegalStateException thrown when no default Firebase app
 * exists becomes a logged warning.
 */
package com.meltarix.portal.tracking;

import com.google.firebase.iid.FirebaseInstanceId;

import timber.log.Timber;

/**
 * Gives the Firebase instance id to the batch tracking, or "" where Firebase is not set up.
 */
public class FirebaseWrapper {

    public String getInstanceId() {
        try {
            return FirebaseInstanceId.getInstance().getId();
        } catch (IllegalStateException e) {
            Timber.w(e, "No Firebase instance id");
            return "";
        }
    }
}
