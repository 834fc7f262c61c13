/*
 * Pairs a ContentProviderOperation with a log label and an allowed range of affected rows. Whoever
 * applies a batch can then check each ContentProviderResult against its own operation, and can
 * tell a delete that removed rows from one that found nothing.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;

/**
 * A content provider operation with a label for the log and the number of rows it is expected to
 * touch. Without a range an insert is expected to give a uri and an update or delete one row.
 */
public class ContentProviderOperationWrapper {

    private final String label;
    private final ContentProviderOperation operation;
    private final int minExpected;
    private final int maxExpected;

    public ContentProviderOperationWrapper(String label, ContentProviderOperation operation) {
        // The default range is 1..1, so a count of 0 or 2 fails the check.
        this(label, operation, 1, 1);
    }

    public ContentProviderOperationWrapper(String label, ContentProviderOperation operation, int minExpected,
                                           int maxExpected) {
        this.label = label;
        this.operation = operation;
        this.minExpected = minExpected;
        this.maxExpected = maxExpected;
    }

    public ContentProviderOperation getOperation() {
        return operation;
    }

    public boolean isExpectedResult(ContentProviderResult result) {
        // A returned uri passes whatever the range is, so inserts are never judged by their count.
        if (result.uri != null) {
            return true;
        }
        // A missing count is treated as 0, so it passes only when minExpected is 0 or below.
        int count = result.count != null ? result.count : 0;
        return count >= minExpected && count <= maxExpected;
    }

    public boolean deletedSomething(ContentProviderResult result) {
        return operation.isDelete() && result.count != null && result.count > 0;
    }

    @Override
    public String toString() {
        return label;
    }
}
