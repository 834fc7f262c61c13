package com.meltarix.portal.android.onlinestorage.shares.detail;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ShareDetail;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.utils.Unique;

/**
 * Immutable snapshot of what the share detail screen shows. Every field is nullable, including the
 * Boolean flags, so callers must treat null as "not set" rather than false.
 */
public class ShareDetailState {
    private final Resource resource;

    private final ShareDetail shareDetail;

    private final String shareUrl;

    private final ShareDetailActivity.IndicatorState stateIndicator;

    /**
     * Wrapped in Unique so the same error incident can be told apart from a new one with an equal
     * ErrorType, for example so it is reported only once.
     */
    private final Unique<ErrorType> generalError;

    private final Unique<ErrorType> createShareError;

    private final SharePermissionPinValidity permissionPinValidity;

    private final Boolean finishOnSuccess;

    private final Boolean shouldDisplayPermission;

    /**
     * Unique wrappers mark one-shot events; the plain Boolean fields below them are lasting flags
     * that persist across copies.
     */
    private final Unique<Boolean> showConfirmationDialog;

    private final Unique<Boolean> finishOnSuccessError;

    private final Boolean isSpinnerWritable;

    /**
     * Default constructor.
     */
    ShareDetailState() {
        // Starting state: all twelve values are null, including finishOnSuccess,
        // shouldDisplayPermission and isSpinnerWritable.
        this(
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null
        );
    }

    /**
     * Constructor to be used by {@link Builder}.
     *
     * @param resource                the resource.
     * @param shareDetail             details of the share.
     * @param shareUrl                the url of the share.
     * @param stateIndicator          the activity state indicator.
     * @param generalError            the general error incident.
     * @param createShareError        the error incident during share creation.
     * @param permissionPinValidity   pin validity.
     * @param finishOnSuccess         true if activity should finish on success.
     * @param shouldDisplayPermission true if the permission spinner should be displayed.
     * @param showConfirmationDialog  shows the confirmation message.
     * @param finishOnSuccessError    true if activity should finish on error.
     * @param isSpinnerWritable       true if spinner should be writable, otherwise false.
     */
    ShareDetailState(
            Resource resource,
            ShareDetail shareDetail,
            String shareUrl,
            ShareDetailActivity.IndicatorState stateIndicator,
            Unique<ErrorType> generalError,
            Unique<ErrorType> createShareError,
            SharePermissionPinValidity permissionPinValidity,
            Boolean finishOnSuccess,
            Boolean shouldDisplayPermission,
            Unique<Boolean> showConfirmationDialog,
            Unique<Boolean> finishOnSuccessError,
            Boolean isSpinnerWritable) {
        this.resource = resource;
        this.shareDetail = shareDetail;
        this.shareUrl = shareUrl;
        this.stateIndicator = stateIndicator;
        this.generalError = generalError;
        this.createShareError = createShareError;
        this.permissionPinValidity = permissionPinValidity;
        this.finishOnSuccess = finishOnSuccess;
        this.shouldDisplayPermission = shouldDisplayPermission;
        this.showConfirmationDialog = showConfirmationDialog;
        this.finishOnSuccessError = finishOnSuccessError;
        this.isSpinnerWritable = isSpinnerWritable;
    }

    /**
     * Get the resource.
     *
     * @return the resource.
     */
    public Resource getResource() {
        return resource;
    }

    /**
     * Get the details of the share.
     *
     * @return share detail.
     */
    public ShareDetail getShareDetail() {
        return shareDetail;
    }

    /**
     * Get the share url.
     *
     * @return the share url.
     */
    public String getShareUrl() {
        return shareUrl;
    }

    /**
     * Get the indicator if the share detail activity is waiting for something.
     *
     * @return the state indicator.
     */
    public ShareDetailActivity.IndicatorState getStateIndicator() {
        return stateIndicator;
    }

    /**
     * Get the general error that may have occurred.
     *
     * @return the error type of occurred general error.
     */
    public Unique<ErrorType> getGeneralError() {
        return generalError;
    }

    /**
     * Get the error that may have occurred during share creation.
     *
     * @return the error type of occurred create share request error.
     */
    public Unique<ErrorType> getCreateShareError() {
        return createShareError;
    }

    /**
     * Get the pin validity status.
     *
     * @return the pin validity status.
     */
    public SharePermissionPinValidity getPermissionPinValidity() {
        return permissionPinValidity;
    }

    /**
     * Check if the share detail activity should finish on success.
     *
     * @return true if activity should finish on success.
     */
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public Boolean getFinishOnSuccess() {
        return finishOnSuccess;
    }

    /**
     * Check if permission spinner should be displayed.
     *
     * @return true if permission spinner should be displayed.
     */
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public Boolean getShouldDisplayPermission() {
        return shouldDisplayPermission;
    }

    /**
     * Check if the confirmation dialog should be displayed.
     *
     * @return true if the confirmation dialog should be displayed.
     */
    public Unique<Boolean> getShowConfirmationDialog() {
        return showConfirmationDialog;
    }

    /**
     * Check if the activity should finish on error.
     *
     * @return true if the activity should finish on error.
     */
    public Unique<Boolean> getFinishOnSuccessError() {
        return finishOnSuccessError;
    }

    /**
     * Check if spinner should be writable.
     *
     * @return true if spinner should be writable, otherwise false.
     */
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public Boolean getIsSpinnerWritable() {
        return isSpinnerWritable;
    }

    /**
     * Copy-and-modify helper: start from an existing state, change only the fields given, then
     * build a new state. The old state is never altered.
     */
    public static class Builder {
        private Resource resource;

        private ShareDetail shareDetail;

        private String shareUrl;

        private ShareDetailActivity.IndicatorState stateIndicator;

        private Unique<ErrorType> generalError;

        private Unique<ErrorType> createShareError;

        private SharePermissionPinValidity permissionPinValidity;

        private Boolean finishOnSuccess;

        private Boolean shouldDisplayPermission;

        private Unique<Boolean> showConfirmationDialog;

        private Unique<Boolean> finishOnSuccessError;

        private Boolean spinnerWritable;

        /**
         * Copies all twelve fields, including one-shot Unique events, so a new state keeps an old
         * error or dialog request unless the caller clears or replaces it.
         */
        Builder(final ShareDetailState oldState) {
            this.resource = oldState.resource;
            this.shareDetail = oldState.shareDetail;
            this.shareUrl = oldState.shareUrl;
            this.stateIndicator = oldState.stateIndicator;
            this.generalError = oldState.generalError;
            this.createShareError = oldState.createShareError;
            this.permissionPinValidity = oldState.permissionPinValidity;
            this.finishOnSuccess = oldState.finishOnSuccess;
            this.shouldDisplayPermission = oldState.shouldDisplayPermission;
            this.showConfirmationDialog = oldState.showConfirmationDialog;
            this.finishOnSuccessError = oldState.finishOnSuccessError;
            this.spinnerWritable = oldState.isSpinnerWritable;
        }

        /**
         * The argument order must match the twelve-parameter constructor exactly; several
         * neighbours share a type (three Booleans, two Unique<ErrorType>, two Unique<Boolean>), so
         * a swap would still compile.
         */
        ShareDetailState build() {
            return new ShareDetailState(
                    resource,
                    shareDetail,
                    shareUrl,
                    stateIndicator,
                    generalError,
                    createShareError,
                    permissionPinValidity,
                    finishOnSuccess,
                    shouldDisplayPermission,
                    showConfirmationDialog,
                    finishOnSuccessError,
                    spinnerWritable
            );
        }

        public Builder setResource(final Resource resource) {
            this.resource = resource;
            return this;
        }

        public Builder setShareDetail(final ShareDetail shareDetail) {
            this.shareDetail = shareDetail;
            return this;
        }

        public Builder setShareUrl(final String shareUrl) {
            this.shareUrl = shareUrl;
            return this;
        }

        public Builder setStateIndicator(final ShareDetailActivity.IndicatorState stateIndicator) {
            this.stateIndicator = stateIndicator;
            return this;
        }

        public Builder setGeneralError(final Unique<ErrorType> generalError) {
            this.generalError = generalError;
            return this;
        }

        public Builder setCreateShareError(final Unique<ErrorType> createShareError) {
            this.createShareError = createShareError;
            return this;
        }

        public Builder setPermissionPinValidity(final SharePermissionPinValidity permissionPinValidity) {
            this.permissionPinValidity = permissionPinValidity;
            return this;
        }

        public Builder setFinishOnSuccess(final Boolean finishOnSuccess) {
            this.finishOnSuccess = finishOnSuccess;
            return this;
        }

        public Builder setShouldDisplayPermission(final Boolean shouldDisplayPermission) {
            this.shouldDisplayPermission = shouldDisplayPermission;
            return this;
        }

        /**
         * The method name is spelled "Confrimation", but it sets showConfirmationDialog.
         */
        public Builder setShowConfrimationDialog(final Unique<Boolean> showConfirmationDialog) {
            this.showConfirmationDialog = showConfirmationDialog;
            return this;
        }

        public Builder setFinishOnSuccessError(final Unique<Boolean> finishOnSuccessError) {
            this.finishOnSuccessError = finishOnSuccessError;
            return this;
        }

        public Builder setSpinnerWritable(final Boolean spinnerWritable) {
            this.spinnerWritable = spinnerWritable;
            return this;
        }
    }
}
