/*
 * Names five states, pending through finished, each tied to a fixed integer code from 1 to 5.
 * getValue and fromInteger convert between state and code.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business;

public enum Status {
    PENDING(1),
    PROCESSING(2),
    FAILED(3),
    CANCELLED(4),
    FINISHED(5);
    private final int value;

    Status(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Codes outside 1 to 5, such as 0 or 6, return null; a null argument throws
     * NullPointerException when it is unboxed for the switch.
     */
    public static Status fromInteger(Integer value) {
        switch (value) {
            case 1:
                return PENDING;
            case 2:
                return PROCESSING;
            case 3:
                return FAILED;
            case 4:
                return CANCELLED;
            case 5:
                return FINISHED;
        }
        return null;
    }
}
