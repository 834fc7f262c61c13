/*
 * Maps conflict handling choices to fixed integer codes 1 to 3 and back, so that a choice can be
 * stored or sent as a number.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business;

public enum ConflictResolution {
    OVERWRITE(1),
    IGNORE(2),
    RENAME(3);

    private final int value;

    ConflictResolution(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * An unknown code returns null, and a null argument throws NullPointerException when unboxed.
     */
    public static ConflictResolution fromInteger(Integer value) {
        switch (value) {
            case 1:
                return OVERWRITE;
            case 2:
                return IGNORE;
            case 3:
                return RENAME;
        }
        return null;
    }
}
