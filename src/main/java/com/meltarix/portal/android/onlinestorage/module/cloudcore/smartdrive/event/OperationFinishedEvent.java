/*
 * Wraps a finished REST file-system operation in an event object. The private constructor means
 * instances come only from createSuccess, which carries the operation alone and no failure flag.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.event;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.AbstractRestFSOperation;

public class OperationFinishedEvent {

    final AbstractRestFSOperation operation;

    private OperationFinishedEvent(final AbstractRestFSOperation operation) {
        this.operation = operation;
    }

    public static OperationFinishedEvent createSuccess(final AbstractRestFSOperation operation) {
        return new OperationFinishedEvent(operation);
    }

    public AbstractRestFSOperation getOperation() {
        return operation;
    }
}
