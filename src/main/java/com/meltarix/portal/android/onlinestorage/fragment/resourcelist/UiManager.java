/*
 * Gives the resource-list screen one place for user feedback: snackbars anchored to a coordinator
 * layout, dismissal of progress dialogs looked up by tag, and dialog fragments shown through a
 * single fragment manager. The constructor injects context and networkUtils before anything else,
 * so they are ready for every later call. Every snackbar path ends in displaySnackbarWithAction,
 * which keeps the latest snackbar so clearNotifications can dismiss it. showErrorMsg maps error
 * types to messages and, for some types, to an action that opens Wi-Fi settings, account info or a
 * login flow.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.snackbar.Snackbar;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.activity.AccountInfoActivity;
import com.meltarix.portal.android.onlinestorage.fragment.DeleteConfirmationFragment;
import com.meltarix.portal.android.onlinestorage.fragment.PrepareFilesToUploadFragment;
import com.meltarix.portal.android.onlinestorage.fragment.SyncInfoAlertDialogFragment;
import com.meltarix.portal.android.onlinestorage.fragment.TargetOperationConflictResolutionDialogFragment;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.targetoperation.GenericTargetOperationPerformer;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment.NameDialogFragment;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.utils.ErrorHelper;
import com.meltarix.portal.android.onlinestorage.utils.NetworkUtils;

import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import timber.log.Timber;

import meltarix.portal.ColoredSnackbar;

public class UiManager {
    /**
     * Package-visible rather than private so the members injector in this package can assign it
     * directly.
     */
    @Inject
    Context context;

    @Inject
    NetworkUtils networkUtils;

    private final Activity activity;

    private final FragmentManager fragmentManager;

    /**
     * Anchor for every snackbar; kept as a plain View even though a CoordinatorLayout is passed
     * in.
     */
    private final View coordinatorLayout;
    /**
     * Holds only the most recently shown snackbar and stays null until the first one is shown.
     */
    private Snackbar snackbar;

    public UiManager(Activity activity, CoordinatorLayout coordinatorLayout, FragmentManager fragmentManager) {
        // Runs first so context and networkUtils are filled before any method can use them.
        ComponentProvider.getApplicationComponent().inject(this);

        this.coordinatorLayout = coordinatorLayout;
        this.fragmentManager = fragmentManager;
        this.activity = activity;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    /**
     * Does nothing when no fragment carries the tag. The cast means the tagged fragment must be a
     * DialogFragment. dismissAllowingStateLoss still works after the activity saved its state,
     * where a plain dismiss would throw.
     */
    public void hideProgressDialog() {
        DialogFragment progressDialog =
                (DialogFragment) fragmentManager.findFragmentByTag("progressdialog");

        if (progressDialog != null) {
            progressDialog.dismissAllowingStateLoss();
        }
    }

    public void hideDownloadProgressDialog() {
        DialogFragment progressDialog =
                (DialogFragment) fragmentManager.findFragmentByTag("DownloadProgressDialogFragment");

        if (progressDialog != null) {
            progressDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Returns the connection state and, when offline, shows the no-internet snackbar as a side
     * effect, so a caller can guard an operation with a single if.
     */
    public boolean checkConnectionState() {
        boolean hasNetworkConnection = networkUtils.hasActiveNetworkConnection();
        if (!hasNetworkConnection) {
            showNoInternetNotification();
        }

        return hasNetworkConnection;
    }

    public void showNoInternetNotification() {
        // The snackbar lasts LENGTH_LONG and its settings action opens the Wi-Fi settings intent.
        final Intent intent = ErrorHelper.getWifiSettingsIntent();
        displaySnackbar(
                context.getString(R.string.alert_text_connection_unsuccessful),
                false,
                intent,
                context.getString(R.string.settings_title)
        );
    }

    /**
     * Passes a null listener, so no action button is added.
     */
    public void displaySnackbar(final String message) {
        displaySnackbarWithAction(message, false, null, null);
    }

    /**
     * With a null intentOnAction no listener is built, so messageForAction is ignored and no
     * action is shown.
     */
    public void displaySnackbar(final String message, boolean indefinite, final Intent intentOnAction, final String messageForAction) {
        View.OnClickListener listener = null;

        if (intentOnAction != null) {
            listener = view -> {
                try {
                    activity.startActivity(intentOnAction);
                } catch (ActivityNotFoundException ex) {
                    // A device without a matching screen only logs a warning here instead of
                    // crashing on the tap.
                    Timber.w(ex, "Intent in notification not found");
                }
            };
        }

        displaySnackbarWithAction(message, indefinite, messageForAction, listener);
    }

    /**
     * Builds a new snackbar on each call and replaces the stored reference. For example,
     * indefinite=true gives LENGTH_INDEFINITE, so it stays until it is dismissed.
     */
    private void displaySnackbarWithAction(String message, boolean indefinite, String messageForAction, View.OnClickListener listener) {

        snackbar =
                ColoredSnackbar.make(coordinatorLayout, message, indefinite ?
                        Snackbar.LENGTH_INDEFINITE : Snackbar.LENGTH_LONG, 5);

        // The action label is used only together with a listener.
        if (listener != null) {
           snackbar.setAction(messageForAction, listener);
        }

        snackbar.show();
    }


    /**
     * Dismisses only the last snackbar shown, and does nothing if none has been shown yet.
     */
    public void clearNotifications() {
        if (snackbar != null) {
            snackbar.dismiss();
        }
    }


    /**
     * Four error types get an action button. Any other type falls to default and shows only its
     * message with LENGTH_LONG. For example, HTTP_INSUFFICIENT_STORAGE shows an action labelled
     * with the settings title that opens AccountInfoActivity.
     */
    public void showErrorMsg(final ErrorType errorType, final AccountId accountId) {
        switch (errorType) {
            case ROAMING_NOT_ALLOWED:
                // Roaming uses its own fixed string instead of the ErrorHelper message.
                displaySnackbar(context.getString(R.string.dialog_roaming_text), false, ErrorHelper.getWifiSettingsIntent(), context.getString(R.string.settings_title));
                break;
            case BAD_CREDENTIALS:
                showBadCredentialErrorMessage(errorType, accountId);
                break;
            case HTTP_INSUFFICIENT_STORAGE:
                final Intent intent = new Intent(context, AccountInfoActivity.class);
                displaySnackbar(ErrorHelper.getErrorMessage(context, errorType), false, intent, context.getString(R.string.settings_title));
                break;
            case HTTP_CONNECTION_ERROR:
                final Intent wifiSettingsIntent = ErrorHelper.getWifiSettingsIntent();
                displaySnackbar(
                        ErrorHelper.getErrorMessage(context, errorType),
                        false,
                        wifiSettingsIntent,
                        context.getString(R.string.settings_title)
                );
                break;
            default:
                displaySnackbar(ErrorHelper.getErrorMessage(context, errorType));

        }
    }

    /**
     * The snackbar is indefinite, so it stays until the user reacts. The account is looked up when
     * Login is tapped, not when the snackbar is shown, so a tap does nothing if no account matches
     * accountId at that moment.
     */
    private void showBadCredentialErrorMessage(final ErrorType errorType, final AccountId accountId) {
        final String errorMessage = ErrorHelper.getErrorMessage(context, errorType);

        displaySnackbarWithAction(errorMessage, true, context.getString(R.string.txtLogin),
                view -> {
                    final OnlineStorageAccount account = ComponentProvider.getApplicationComponent().getOnlineStorageAccountManager()
                            .getAccount(accountId);

                    if (account != null) {
                        ComponentProvider.getApplicationComponent().getHostApi()
                                .getModuleAccountEvents().onTokenExpired(activity, account.toHostAccount(), errorType.ordinal());
                    }
                });
    }

    /**
     * The dialog gets the upload set that was prepared for a later sync.
     */
    public void displaySyncInfoDialog(Set<Resource> preparedItemsToUpload) {
        final SyncInfoAlertDialogFragment dialog =
                SyncInfoAlertDialogFragment.newInstance(
                        context.getString(R.string.dialog_no_wifi_available_title),
                        context.getString(R.string.dialog_no_wifi_available_text),
                        preparedItemsToUpload);
        dialog.show(fragmentManager, "syncinfodialog");
    }

    public void showEmptyTrashDialog() {
        DeleteConfirmationFragment deleteConfirmationFragment = DeleteConfirmationFragment.newInstance();
        deleteConfirmationFragment.show(fragmentManager, "emptytrashdialog");

    }

    /**
     * Uses the generic "dialog" tag, which the new-folder and conflict-resolution dialogs share.
     */
    public void showRenameDialog(Resource resource, String parentId) {
        NameDialogFragment fragment = NameDialogFragment.newRenameInstance(
                context,
                resource.getName(),
                resource.getResourceId(),
                parentId
        );
        fragment.show(fragmentManager, "dialog");
    }


    /**
     * Hands the whole decision to PrepareFilesToUploadFragment.start; this method checks nothing
     * itself.
     */
    public void uploadOrShowConflicts(String parentResourceId, List<Uri> filesToUpload, boolean forceCheckForConflicts, AccountId accountId) {
        PrepareFilesToUploadFragment.start(fragmentManager, accountId, parentResourceId, filesToUpload, forceCheckForConflicts);
    }

    public void showNewFolderDialog(final String parentResourceId) {

        final NameDialogFragment dialog = NameDialogFragment.newCreateFolderInstance(
                context,
                parentResourceId
        );
        dialog.show(fragmentManager, "dialog");
    }

    public void showTargetOperationConflictResolutionDialog(GenericTargetOperationPerformer targetOperation, int resultCode, final String conflictedPath, String deleteSharelinkMessage) {
        TargetOperationConflictResolutionDialogFragment.newInstance(targetOperation, resultCode, conflictedPath, deleteSharelinkMessage).show(fragmentManager, "dialog");
    }
}
