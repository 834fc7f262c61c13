/*
 * Carries the result of a key ring sync from the code that runs it to the code that reacts: two
 * fixed codes, plus one flag that can be set afterwards.
 */
package com.meltarix.portal.service.pgp;

/**
 * Outcome of a key ring sync: the text to show (-1 for none) and what follows (1 ask for the
 * password again as wrong, 2 synced, 3 ask for the password; -1 nothing).
 */
public class PgpKeySyncResultEvent {

    private final int message;
    private final int action;
    /**
     * The only mutable part, false until setFeedbackRequested is called.
     */
    private boolean feedbackRequested;

    public PgpKeySyncResultEvent(int message, int action) {
        this.message = message;
        this.action = action;
    }

    public int getMessage() {
        return message;
    }

    public int getAction() {
        return action;
    }

    public boolean getFeedbackRequested() {
        return feedbackRequested;
    }

    public void setFeedbackRequested(boolean feedbackRequested) {
        this.feedbackRequested = feedbackRequested;
    }
}
