/*
 * Holds the counts of a batch of transfers (total, finished, permanently failed and temporarily
 * failed) plus a paused flag. It uses them to answer how many items remain and whether anything is
 * currently transferable. Equality and hashing cover all five fields, so changing the paused flag
 * through setPaused also changes equals and hashCode.
 */
package com.meltarix.portal.android.onlinestorage.transfer.notification;

public class NotificationData {
    private int successfullyFinishedCount;
    private int permanentlyFailedCount;
    /**
     * Has no getter; it only affects equals, hashCode and currentlyNothingToTransfer.
     */
    private int temporarilyFailedCount;
    private int totalCount;
    private boolean isPaused;

    public NotificationData(int totalCount, int successfullyFinishedCount, int permanentlyFailedCount,
                            int temporarilyFailedCount, boolean isPaused) {
        this.totalCount = totalCount;
        this.successfullyFinishedCount = successfullyFinishedCount;
        this.permanentlyFailedCount = permanentlyFailedCount;
        this.temporarilyFailedCount = temporarilyFailedCount;
        this.isPaused = isPaused;
    }

    /**
     * Leaves the temporarily failed count at 0.
     */
    public NotificationData(int totalCount, int successfullyFinishedCount, int permanentlyFailedCount, boolean isPaused) {
        this(totalCount, successfullyFinishedCount, permanentlyFailedCount, 0, isPaused);
    }

    /**
     * All counts start at 0 and isPaused at false, so currentlyNothingToTransfer returns true.
     */
    public NotificationData() {
        // empty constructor
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getSuccessfullyFinishedCount() {
        return successfullyFinishedCount;
    }

    public int getPermanentlyFailedCount() {
        return permanentlyFailedCount;
    }

    /**
     * Calculation of the items still left.
     *
     * @return the total count without the finished and the permanently failed items.
     */
    public int getItemsLeft() {
        // Temporarily failed items still count as left. Example: total 10, finished 4, permanently
        // failed 1 gives 5, even if 3 of those 5 failed temporarily.
        return totalCount - (successfullyFinishedCount + permanentlyFailedCount);
    }

    public boolean isPaused() {
        return isPaused;
    }

    public void setPaused(boolean isPaused) {
        this.isPaused = isPaused;
    }

    @Override
    public boolean equals(final Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof NotificationData)) {
            return false;
        }
        NotificationData other = (NotificationData) object;
        if (this.totalCount != other.totalCount) {
            return false;
        } else if (this.successfullyFinishedCount != other.successfullyFinishedCount) {
            return false;
        } else if (this.permanentlyFailedCount != other.permanentlyFailedCount) {
            return false;
        } else if (this.temporarilyFailedCount != other.temporarilyFailedCount) {
            return false;
        } else if (this.isPaused != other.isPaused) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the fields in the same order equals compares them, using the usual multiplier 31.
        int result = 31 * totalCount + successfullyFinishedCount;
        result = 31 * result + permanentlyFailedCount;
        result = 31 * result + temporarilyFailedCount;
        result = 31 * result + (isPaused ? 1 : 0);
        return result;
    }

    /**
     * True when every item is finished or failed in either way. Example: total 10 with 6 finished,
     * 1 permanent and 3 temporary failures gives true, while getItemsLeft still returns 3.
     */
    public boolean currentlyNothingToTransfer() {
        return successfullyFinishedCount + permanentlyFailedCount + temporarilyFailedCount == totalCount;
    }
}
