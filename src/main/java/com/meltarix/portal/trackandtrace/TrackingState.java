/*
 * Maps the state names that the track and trace service sends to fixed pairs of stage and status,
 * with fromString as the lenient way in.
 */
package com.meltarix.portal.trackandtrace;

import java.util.Locale;

/**
 * The states that the track and trace service reports for a shipment. Each names the stage the
 * shipment reached (1 ordered, 2 on the road, 3 in delivery, 4 delivered) and the status within it
 * (0 normal, 1 not at home, 2 error, 3 warning, 4 unknown), as the status indicator views show them.
 */
public enum TrackingState {
    INITIAL(1, 0),
    IN_TRANSIT(2, 0),
    DELAYED(2, 3),
    EXCEPTION(2, 2),
    OUT_FOR_DELIVERY(3, 0),
    /**
     * NOT_AT_HOME and READY_FOR_PICKUP share stage 3 and status 1, so views that read only these
     * numbers show them alike.
     */
    NOT_AT_HOME(3, 1),
    READY_FOR_PICKUP(3, 1),
    DELIVERY_FAILED(3, 2),
    DELIVERED(4, 0),
    RETURNED(4, 2),
    UNKNOWN(1, 4);

    private final int stage;
    private final int status;

    TrackingState(int stage, int status) {
        this.stage = stage;
        this.status = status;
    }

    public int getStage() {
        return stage;
    }

    public int getStatus() {
        return status;
    }

    /**
     * The service's state name, in any case; a missing or unknown name is {@link #UNKNOWN}.
     */
    public static TrackingState fromString(String state) {
        if (state != null) {
            try {
                // Surrounding spaces and case are ignored, so " delivered " gives DELIVERED, but
                // "out for delivery" matches no constant and gives UNKNOWN.
                return valueOf(state.trim().toUpperCase(Locale.US));
            } catch (IllegalArgumentException e) {
                // falls through to UNKNOWN
            }
        }
        return UNKNOWN;
    }
}
