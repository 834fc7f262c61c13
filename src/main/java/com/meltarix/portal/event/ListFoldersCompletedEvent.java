/*
 * Carries one immutable flag that tells whether the folder list request succeeded.
 */
package com.meltarix.portal.event;

/**
 * Posted sticky when a folder list request has finished.
 */
public class ListFoldersCompletedEvent {

    private final boolean success;

    public ListFoldersCompletedEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
