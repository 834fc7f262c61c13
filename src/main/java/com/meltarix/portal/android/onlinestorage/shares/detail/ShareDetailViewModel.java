/*
 * Drives the share detail screen: it either creates a share for a resource or loads the existing
 * one, then lets the user edit PIN, write access and expiration, or stop sharing. Repository work
 * runs through RxJava, and results come back on the Android main thread. Every outcome becomes a
 * new immutable ShareDetailState that is passed to publishState. publishState compares it with the
 * current state and pushes only the changed, non-null fields into the separate LiveData streams
 * the screen observes. requestShareDetail must run before the edit methods, because those read the
 * share detail held in state. onBackPress asks SharePermissionChangeDecider whether to show a
 * confirmation, save first, or let the screen close.
 */
package com.meltarix.portal.android.onlinestorage.shares.detail;

import static com.meltarix.portal.android.onlinestorage.shares.detail.ShareDetailActivity.IndicatorState.DONE;
import static com.meltarix.portal.android.onlinestorage.shares.detail.ShareDetailActivity.IndicatorState.ERROR;
import static com.meltarix.portal.android.onlinestorage.shares.detail.ShareDetailActivity.IndicatorState.LOADING;
import static com.meltarix.portal.android.onlinestorage.shares.detail.SharePermissionPinValidity.VALID_PIN;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.meltarix.portal.android.lib.architecture.SingleLiveData;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ShareDetail;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;
import com.meltarix.portal.android.onlinestorage.shares.ShareUrlConstructor;
import com.meltarix.portal.android.onlinestorage.shares.SharesRepository;
import com.meltarix.portal.android.onlinestorage.shares.detail.ShareDetailActivity.IndicatorState;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;
import com.meltarix.portal.android.onlinestorage.utils.Unique;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

@SuppressWarnings("PMD")
public class ShareDetailViewModel extends ViewModel {

    /**
     * Key names for the query-style label built in trackShareModification.
     */
    private static final String PIXEL_LABEL_SHARECONTENT = "sharecontent";
    private static final String PIXEL_LABEL_SHARESTATE = "sharestate";
    private static final String PIXEL_LABEL_TYPE = "type";

    private final SharesRepository sharesRepository;
    private final MutableLiveData<String> shareUriLiveData = new MutableLiveData<>();
    private final SingleLiveData<ErrorType> generalErrorLiveData = new SingleLiveData<>();
    private final ShareUrlConstructor shareUrlConstructor;
    private final MutableLiveData<ErrorType> createShareErrorLiveData = new MutableLiveData<>();
    private final MutableLiveData<SharePermissions> showPermissionLiveData = new MutableLiveData<>();
    private final MutableLiveData<Long> expirationDateLiveData = new MutableLiveData<>();
    private final MutableLiveData<IndicatorState> stateIndicatorLiveData = new MutableLiveData<>();
    private final MutableLiveData<SharePermissionPinValidity> permissionPinValidityLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> finishOnSuccessLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> finishOnSuccessErrorLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> shouldDisplaySharePermissionLiveData = new MutableLiveData<>();
    private final SingleLiveData<Boolean> confirmationDialogLiveData = new SingleLiveData<>();
    private final Tracker tracker;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Becomes true on the first requestShareDetail call and is never reset afterwards.
     */
    private boolean isViewModelInitialized;
    /**
     * Current snapshot of everything the screen shows. It is replaced only at the end of
     * publishState, so inside publishState it still holds the previous values to compare against.
     */
    private ShareDetailState state = new ShareDetailState();

    ShareDetailViewModel(SharesRepository sharesRepository, ShareUrlConstructor shareUrlConstructor, Tracker tracker) {
        this.sharesRepository = sharesRepository;
        this.shareUrlConstructor = shareUrlConstructor;
        this.tracker = tracker;
    }

    boolean isViewModelInitialized() {
        return isViewModelInitialized;
    }

    /**
     * Marks the model as initialized and publishes LOADING. Permission controls are shown only for
     * containers. It then creates a share if the resource is not shared yet, or fetches the
     * existing one.
     */
    void requestShareDetail(@NonNull Resource resource) {
        isViewModelInitialized = true;
        publishState(new ShareDetailState.Builder(state)
                .setResource(resource)
                .setShouldDisplayPermission(resource.isContainer())
                .setStateIndicator(LOADING)
                .build());
        // The state passed on here is the snapshot just published, because publishState assigned
        // it to the field.
        if (!resource.isShared()) {
            createShare(state);
        } else {
            fetchShareDetail(state);
        }
    }

    /**
     * Both callbacks build from the snapshot passed in when the call starts, not from the field's
     * value when the result arrives.
     */
    private void createShare(ShareDetailState state) {
        disposables.add(Single.fromCallable(() -> sharesRepository.createShare(state.getResource()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(shareDetail -> publishState(createShareDetailStateBasedOnNewShareDetail(state, shareDetail)),
                        (throwable -> {
                            publishState(createShareErrorState(state, throwable));
                            Timber.e(throwable);
                        })));
    }

    /**
     * Only a SmartDriveException carrying a non-null type is passed through as that type. Any
     * other throwable, including a SmartDriveException whose type is null, is reported as a
     * handled crash and becomes UNKNOWN.
     */
    private ErrorType mapErrorType(Throwable throwable) {
        ErrorType type = ErrorType.UNKNOWN;
        if (throwable instanceof SmartDriveException) {
            SmartDriveException exception = (SmartDriveException) throwable;

            if (exception.getType() != null) {
                return exception.getType();
            }
        }

        CrashInfo.submitHandledCrash(throwable, "exception not mapped for user");
        return type;
    }

    /**
     * Used by fetch, stop and update failures. It sets the ERROR indicator and a general error
     * wrapped in Unique, which publishState unwraps with get() before posting.
     */
    private ShareDetailState createGeneralErrorState(ShareDetailState shareDetailState, Throwable throwable) {
        return new ShareDetailState.Builder(shareDetailState)
                .setStateIndicator(ERROR)
                .setGeneralError(new Unique<>(mapErrorType(throwable)))
                .build();
    }

    /**
     * Used only when creating a share fails; the error goes to the create-share stream instead of
     * the general one.
     */
    private ShareDetailState createShareErrorState(ShareDetailState shareDetailState, Throwable throwable) {
        return new ShareDetailState.Builder(shareDetailState)
                .setStateIndicator(ERROR)
                .setCreateShareError(new Unique<>(mapErrorType(throwable)))
                .build();
    }

    /**
     * Shared by the create and fetch paths. The share detail and its write flag are stored either
     * way. A non-empty URL gives DONE with that URL; a null or empty URL gives ERROR with an
     * UNKNOWN create-share error, even when the share itself was only fetched.
     */
    private ShareDetailState createShareDetailStateBasedOnNewShareDetail(ShareDetailState shareDetailState, ShareDetail shareDetail) {
        String shareUrl = shareUrlConstructor.constructShareUrl(shareDetail.getShareId());
        if (shareUrl != null && !shareUrl.isEmpty()) {
            return new ShareDetailState.Builder(shareDetailState)
                    .setShareDetail(shareDetail)
                    .setSpinnerWritable(shareDetail.getWritable())
                    .setStateIndicator(DONE)
                    .setShareUrl(shareUrl)
                    .build();
        } else {
            return new ShareDetailState.Builder(shareDetailState)
                    .setShareDetail(shareDetail)
                    .setSpinnerWritable(shareDetail.getWritable())
                    .setStateIndicator(ERROR)
                    .setCreateShareError(new Unique<>(ErrorType.UNKNOWN))
                    .build();
        }
    }

    /**
     * Publishing LOADING again emits nothing if the indicator is already LOADING, since
     * publishState only forwards changes.
     */
    private void fetchShareDetail(ShareDetailState shareDetailState) {
        publishState(new ShareDetailState.Builder(shareDetailState)
                .setStateIndicator(LOADING)
                .build());
        // Looks the share up by the resource's id. Success and failure both build from the
        // snapshot captured when the fetch started.
        disposables.add(sharesRepository.getShareDetail(shareDetailState.getResource().getResourceId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(shareDetail -> publishState(createShareDetailStateBasedOnNewShareDetail(shareDetailState, shareDetail)),
                        (throwable) -> {
                            publishState(createGeneralErrorState(shareDetailState, throwable));
                            Timber.w(throwable, "Was not able to fetch the Share information");
                        }));
    }

    /**
     * Completion sets DONE and finishOnSuccess true, which the screen receives through
     * finishOnSuccessLiveData. The success callback reads the state field at completion time.
     */
    void requestStopSharing(@NonNull Resource resource) {
        publishState(new ShareDetailState.Builder(state).setStateIndicator(LOADING).build());
        disposables.add(sharesRepository.stopSharing(resource.getResourceId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> publishState(new ShareDetailState.Builder(state)
                                .setStateIndicator(DONE)
                                .setFinishOnSuccess(true)
                                .build()),
                        throwable -> {
                            publishState(createGeneralErrorState(state, throwable));
                            Timber.e(throwable);
                        }));
    }

    /**
     * The PIN validity and the write flag are published even when the PIN is invalid, so the
     * screen can show the validation result. Only a VALID_PIN result goes on to the repository
     * update.
     */
    void updatePermissions(SharePermissions permissions, boolean finishOnSuccess) {
        SharePermissionPinValidity permissionPinValidity = SharePermissionPinValidator.Companion.checkPermissionPinValidity(permissions);

        publishState(new ShareDetailState.Builder(state)
                .setPermissionPinValidity(permissionPinValidity)
                .setSpinnerWritable(permissions.isWritable())
                .build());

        if (VALID_PIN.equals(permissionPinValidity)) {
            performUpdatePermission(state.getShareDetail(), permissions, finishOnSuccess);
        }
    }

    /**
     * Validation only: it publishes the PIN validity and starts no repository call.
     */
    void verifyPermissionPin(SharePermissions permissions) {
        SharePermissionPinValidity permissionPinValidity = SharePermissionPinValidator.Companion.checkPermissionPinValidity(permissions);

        publishState(new ShareDetailState.Builder(state)
                .setPermissionPinValidity(permissionPinValidity)
                .build());
    }

    /**
     * An empty PIN is sent as null, so the updated share has no PIN. The resource id, share id and
     * expiration date are kept from the current detail.
     */
    private void performUpdatePermission(ShareDetail shareDetail, SharePermissions sharePermissions, boolean finishOnSuccess) {

        ShareDetail updatedShareDetail = new ShareDetail(shareDetail.getResourceId(),
                shareDetail.getShareId(),
                StringUtils.isEmpty(sharePermissions.getPin()) ? null : sharePermissions.getPin(),
                shareDetail.getExpirationDate(),
                sharePermissions.isWritable());

        // The success and failure callbacks read the state field at completion time.
        publishState(new ShareDetailState.Builder(state).setStateIndicator(LOADING).build());
        disposables.add(sharesRepository.updateShare(updatedShareDetail)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    publishState(new ShareDetailState.Builder(state)
                            .setStateIndicator(DONE)
                            .setFinishOnSuccess(finishOnSuccess)
                            .setShareDetail(updatedShareDetail)
                            .build());

                    // Tracked only when the PIN really changed, for example from "1234" to null
                    // after the user clears it.
                    if (!StringUtils.areEqual(shareDetail.getPin(), updatedShareDetail.getPin())) {
                        tracker.callTracker(TrackerSection.SHARE_PIN_CHANGED);
                    }

                    trackShareModification(updatedShareDetail);
                }, throwable -> {
                    // A failure always posts the general error. When the save was meant to close
                    // the screen, it also posts a finish error so the screen knows closing did not
                    // succeed.
                    publishState(createGeneralErrorState(state, throwable));
                    if (finishOnSuccess) {
                        publishState(new ShareDetailState.Builder(state).setFinishOnSuccessError(new Unique<>(true)).build());
                    }
                    Timber.e(throwable);
                }));
    }

    /**
     * Precondition: a share detail must already be in state. Only the expiration is replaced; PIN
     * and write flag are taken from the current detail.
     */
    void updateExpirationDate(long expirationDate) {
        ShareDetail shareDetail = state.getShareDetail();
        ShareDetail updatedShareDetail = new ShareDetail(shareDetail.getResourceId(), shareDetail.getShareId(), shareDetail.getPin(), expirationDate, shareDetail.getWritable());
        publishState(new ShareDetailState.Builder(state).setStateIndicator(LOADING).build());
        disposables.add(sharesRepository.updateShare(updatedShareDetail).observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {
                    publishState(new ShareDetailState.Builder(state).setStateIndicator(DONE).setShareDetail(updatedShareDetail).build());
                    trackShareModification(updatedShareDetail);
                }, throwable -> {
                    publishState(createGeneralErrorState(state, throwable));
                    Timber.e(throwable);
                }
        ));
    }

    /**
     * Builds one label string from the updated detail. For example, a writable share without PIN,
     * with expiration -1, on a folder gives
     * "sharecontent=editshare&sharestate=write_withoutpin_lifetime&type=folder".
     */
    private void trackShareModification(ShareDetail updatedDetail) {
        String fullText = PIXEL_LABEL_SHARECONTENT
                + "=" + "editshare" + "&" +
                PIXEL_LABEL_SHARESTATE
                + "=" + (updatedDetail.getWritable() ? "write" : "read")
                + "_" + (StringUtils.isEmpty(updatedDetail.getPin()) ? "withoutpin" : "pin")
                + "_" + (-1L == updatedDetail.getExpirationDate() ? "lifetime" : "withoutlifetime") + "&"
                + PIXEL_LABEL_TYPE
                + "=" + (state.getResource().isContainer() ? "folder" : "file");
        tracker.callTracker(TrackerSection.SHARE_SAVE, fullText);
    }

    /**
     * Each observable field is posted only if its new value is non-null and differs (by equals)
     * from the current one. The assignment to state must stay last, because every comparison reads
     * the old snapshot.
     */
    private void publishState(ShareDetailState newState) {
        if (areDifferentAndValid(state.getCreateShareError(), newState.getCreateShareError())) {
            createShareErrorLiveData.setValue(newState.getCreateShareError().get());
        }

        if (areDifferentAndValid(state.getGeneralError(), newState.getGeneralError())) {
            generalErrorLiveData.setValue(newState.getGeneralError().get());
        }

        // A changed share detail posts its expiration and the permissions shown in the UI. The PIN
        // is posted as "" when the detail has none.
        if (areDifferentAndValid(state.getShareDetail(), newState.getShareDetail())) {
            expirationDateLiveData.setValue(newState.getShareDetail().getExpirationDate());
            String pin = newState.getShareDetail().getPin();
            showPermissionLiveData.setValue(new SharePermissions(newState.getIsSpinnerWritable(), pin == null ? "" : pin));
        }

        // A change to the write flag alone posts the permissions again, which needs a share detail
        // in the new state. If both the detail and the flag change, SharePermissions is posted
        // twice.
        if (areDifferentAndValid(state.getIsSpinnerWritable(), newState.getIsSpinnerWritable())) {
            String pin = newState.getShareDetail().getPin();
            showPermissionLiveData.setValue(new SharePermissions(newState.getIsSpinnerWritable(), pin == null ? "" : pin));
        }

        if (areDifferentAndValid(state.getStateIndicator(), newState.getStateIndicator())) {
            stateIndicatorLiveData.setValue(newState.getStateIndicator());
        }

        if (areDifferentAndValid(state.getShareUrl(), newState.getShareUrl())) {
            shareUriLiveData.setValue(newState.getShareUrl());
        }

        if (areDifferentAndValid(state.getPermissionPinValidity(), newState.getPermissionPinValidity())) {
            permissionPinValidityLiveData.setValue(newState.getPermissionPinValidity());
        }

        if (areDifferentAndValid(state.getFinishOnSuccess(), newState.getFinishOnSuccess())) {
            finishOnSuccessLiveData.setValue(newState.getFinishOnSuccess());
        }

        if (areDifferentAndValid(state.getShowConfirmationDialog(), newState.getShowConfirmationDialog())) {
            confirmationDialogLiveData.setValue(newState.getShowConfirmationDialog().get());
        }

        if (areDifferentAndValid(state.getFinishOnSuccessError(), newState.getFinishOnSuccessError())) {
            finishOnSuccessErrorLiveData.setValue(newState.getFinishOnSuccessError().get());
        }

        if (areDifferentAndValid(state.getShouldDisplayPermission(), newState.getShouldDisplayPermission())) {
            shouldDisplaySharePermissionLiveData.setValue(newState.getShouldDisplayPermission());
        }

        state = newState;
    }

    /**
     * A null new value never counts as a change, so a field left null in a new state never clears
     * its observer. For example, old LOADING with new null gives false, and old null with new DONE
     * gives true.
     */
    private boolean areDifferentAndValid(Object old, Object new_) {
        return new_ != null && !new_.equals(old);
    }

    LiveData<String> getShareUriLiveData() {
        return shareUriLiveData;
    }

    LiveData<ErrorType> getGeneralErrorLiveData() {
        return generalErrorLiveData;
    }

    LiveData<ErrorType> getCreateShareErrorLiveData() {
        return createShareErrorLiveData;
    }

    LiveData<SharePermissions> getShowPermissionLiveData() {
        return showPermissionLiveData;
    }

    LiveData<Long> getExpirationDateLiveData() {
        return expirationDateLiveData;
    }

    LiveData<IndicatorState> getStateIndicatorLiveData() {
        return stateIndicatorLiveData;
    }

    LiveData<SharePermissionPinValidity> getPermissionPinValidityLiveData() {
        return permissionPinValidityLiveData;
    }

    LiveData<Boolean> getFinishOnSuccessLiveData() {
        return finishOnSuccessLiveData;
    }

    LiveData<Boolean> getShouldDisplaySharePermissionLiveData() {
        return shouldDisplaySharePermissionLiveData;
    }

    LiveData<Boolean> getFinishOnSuccessErrorLiveData() {
        return finishOnSuccessErrorLiveData;
    }

    LiveData<Boolean> getConfirmationDialogLiveData() {
        return confirmationDialogLiveData;
    }

    @Override
    protected void onCleared() {
        // Disposes pending repository subscriptions, so their callbacks stop publishing once the
        // ViewModel is cleared.
        disposables.clear();
    }

    public boolean hasShareDetail() {
        return (state.getShareDetail() != null);
    }

    /**
     * Returns true only when the decider allows leaving the screen directly. The confirmation case
     * returns false and posts a dialog request.
     */
    public boolean onBackPress(String newPin) {

        SharePermissionChangeDecision decision = SharePermissionChangeDecider.Companion
                .getSharePermissionChangeDecision(
                        state.getPermissionPinValidity(),
                        state.getShareDetail(),
                        newPin,
                        state.getIsSpinnerWritable());


        boolean isFinishActivity = false;

        switch (decision) {
            case CHANGE_REQURES_CONFIRMATION_DIALOG:
                publishState(new ShareDetailState.Builder(state).setShowConfrimationDialog(new Unique<>(true)).build());
                break;
            // The update case also returns false: it saves with the typed PIN and the current
            // write flag, with finishOnSuccess set. Closing then follows through
            // finishOnSuccessLiveData or finishOnSuccessErrorLiveData.
            case CHANGE_REQUIRES_PERMISSIONS_UPDATE:
                SharePermissions sharePermissions = new SharePermissions(
                        state.getIsSpinnerWritable(),
                        newPin);
                updatePermissions(sharePermissions, true);
                break;
            default:
                isFinishActivity = true;
                break;
        }

        return isFinishActivity;
    }
}
