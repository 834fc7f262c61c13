package com.meltarix.portal.android.onlinestorage.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.widget.Toast;

import androidx.core.util.Pair;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.meltarix.portal.android.onlinestorage.activity.BaseFileListActivity;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.util.Source;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.transfer.CancellableExecutor;
import com.meltarix.portal.android.onlinestorage.transfer.service.BulkUploadService;
import com.meltarix.portal.android.onlinestorage.utils.AsyncTaskResult;
import com.meltarix.portal.android.onlinestorage.utils.FileImportHelper;
import com.meltarix.portal.android.onlinestorage.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Fragment that is responsible for copying files from external sources and upload them.
 */
public class PrepareFilesToUploadFragment extends Fragment implements ConflictDialogFragment.FileUploader {
    public static final String TAG = "PrepareFilesToUploadFragment";
    private static final String KEY_ACCOUNT_ID = "KEY_ACCOUNT_ID";
    private static final String KEY_PARENT_KEY = "KEY_PARENT_KEY";
    private static final String KEY_URIS = "KEY_URIS";
    private static final String KEY_SHOULD_CLOSE_ACTIVITY = "KEY_SHOULD_CLOSE_ACTIVITY";
    private static final String PROGRESS_DIALOG_TAG = "progressdialog";
    /**
     * Dialogs requested while the fragment cannot show them, in request order; flushed by
     * showPendingDialogs.
     */
    private final List<Pair<DialogFragment, String>> pendingDialogFragments = new ArrayList<>();
    protected
    @Inject
    CancellableExecutor transferServiceExecutor;

    private AccountId accountId;

    private Context appContext;

    /**
     * Starts the {@link PrepareFilesToUploadFragment} with the given arguments.
     *
     * @param accountId          the accountId
     * @param parentKey          the parentKey
     * @param uris               the uris of files to copy/upload
     */
    public static void start(final FragmentManager fragmentManager,
                             final AccountId accountId,
                             final String parentKey,
                             final List<Uri> uris,
                             final boolean startedFromExternalSource) {
        // Any existing instance is removed first, so only one upload preparation exists and its
        // arguments are replaced by the new ones.
        Fragment fragment = fragmentManager.findFragmentByTag(PrepareFilesToUploadFragment.TAG);
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            // Flushes the removal before the new fragment is added under the same TAG, so the
            // lookup cannot find the old one.
            fragmentManager.executePendingTransactions();
        }
        fragment = PrepareFilesToUploadFragment.newInstance(accountId,
                parentKey,
                uris,
                startedFromExternalSource);

        fragmentManager.beginTransaction().add(fragment, PrepareFilesToUploadFragment.TAG)
                .commitAllowingStateLoss();
    }

    private static PrepareFilesToUploadFragment newInstance(final AccountId accountId,
                                                            final String parentKey,
                                                            final List<Uri> uris,
                                                            final boolean shouldCloseActivity) {
        PrepareFilesToUploadFragment prepareFilesToUploadFragment = new PrepareFilesToUploadFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_ACCOUNT_ID, accountId);
        args.putString(KEY_PARENT_KEY, parentKey);
        args.putParcelableArrayList(KEY_URIS, new ArrayList<>(uris));
        args.putBoolean(KEY_SHOULD_CLOSE_ACTIVITY, shouldCloseActivity);
        prepareFilesToUploadFragment.setArguments(args);
        // Retained so running AsyncTasks keep a valid outer fragment across configuration changes.
        prepareFilesToUploadFragment.setRetainInstance(true);
        return prepareFilesToUploadFragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ComponentProvider.getApplicationComponent().inject(this);
        // Keeps the application context, which outlives the activity and is used by the background
        // tasks.
        appContext = getActivity().getApplicationContext();
    }

    @Override
    public void onResume() {
        super.onResume();
        showPendingDialogs();
        // Runs on every resume, but the arguments are cleared after the first run, so the work is
        // started only once.
        startCopyingAndUploadProcessBasedOnFragmentArgumentsAndClearThem();
    }

    /**
     * This method takes the fragment arguments containing all the necessary information for starting the file upload
     * - at first it checks file name conflicts. If there are conflicts it is necessary to make a user choice then.
     * - otherwise it starts copying and uploading the files.
     * - at the end the bundle is cleared.
     */
    private void startCopyingAndUploadProcessBasedOnFragmentArgumentsAndClearThem() {
        Bundle args = getArguments();
        // The KEY_ACCOUNT_ID check is the "already started" guard: after args.clear() it is
        // missing and nothing runs again.
        if (args != null && args.containsKey(KEY_ACCOUNT_ID)) {
            accountId = args.getParcelable(KEY_ACCOUNT_ID);
            final String parentKey = args.getString(KEY_PARENT_KEY);
            final ArrayList<Uri> uris = args.getParcelableArrayList(KEY_URIS);
            final boolean startedFromExternalSource = args.getBoolean(KEY_SHOULD_CLOSE_ACTIVITY);

            final CheckFileNamesConflictsTask checkFileNamesConflictsTask =
                    new CheckFileNamesConflictsTask(uris, startedFromExternalSource, parentKey);
            checkFileNamesConflictsTask.execute();

            //clear bundle
            args.clear();
        }
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Options menu preparation is used as a point where the fragment is resumed, so queued
        // dialogs can be shown.
        showPendingDialogs();
    }

    /**
     * Show pending dialogs while the fragment is resumed and not detached. Dialogs are queued when they are
     * requested (e.g. from an AsyncTask) at a time the fragment cannot show them.
     */
    private void showPendingDialogs() {
        final Iterator<Pair<DialogFragment, String>> dialog = pendingDialogFragments.iterator();
        // Stops as soon as the fragment is no longer resumed; the remaining dialogs stay queued in
        // order.
        while (dialog.hasNext() && (isResumed() && !isDetached())) {
            showDialogFragment(dialog.next());
            dialog.remove();
        }
    }

    /**
     * Checks if dialog can be displayed.
     * If the activity is resumed and not detached then display the dialog immediately.
     * Otherwise the dialog is added to pending dialogs.
     *
     * @param dialog    the dialog to be displayed
     * @param tag       the tag
     */
    private void showDialogWhenPossible(final DialogFragment dialog, final String tag) {
        Pair<DialogFragment, String> dialogFragment = new Pair<>(dialog, tag);
        if (isResumed() && !isDetached()) {
            showDialogFragment(dialogFragment);
        } else {
            // Queued for showPendingDialogs; if the fragment is never resumed again, the dialog is
            // never shown.
            pendingDialogFragments.add(dialogFragment);
        }
    }

    /**
     * Shows a pending dialog.
     *
     * @param dialog    the pending dialog to be shown
     */
    private void showDialogFragment(final Pair<DialogFragment, String> dialog) {
        DialogFragment dialogFragment = dialog.first;
        String tag = dialog.second;
        // Shown through the activity's fragment manager, so hideProgressDialog finds the dialog
        // there by tag.
        dialogFragment.show(getActivity().getSupportFragmentManager(), tag);
    }

    @Override
    public void startUpload(final String parentKey, final List<Source> sources, final boolean shouldFinishActivity) {
        // Any progress dialog is dismissed first; PrepareSourcesTask shows its own again.
        hideProgressDialog();
        // External sources are first copied to temporary files; when the task finishes, it calls
        // startUpload again with the local copies.
        if (FileImportHelper.areResourcesExternal(sources)) {
            new PrepareSourcesTask(parentKey, shouldFinishActivity).execute(sources.toArray(new Source[0]));
        } else {
            BulkUploadService.startAsyncUpload(transferServiceExecutor, appContext, parentKey, sources, false, accountId);
            if (shouldFinishActivity) {
                // close the activity once the upload has been started
                if (isAdded()) {
                    getActivity().finish();
                }
            }
        }
    }

    /**
     * Shows the progress dialog with the given title and message.
     *
     * @param title    the title of the dialog
     * @param message  the message of the dialog
     * @param listener the cancel listener
     */
    private void showProgressDialog(final String title, final String message, final DialogInterface.OnCancelListener listener) {
        ProgressDialogFragment progressDialog = ProgressDialogFragment.newInstance(title, message, false);
        // A null listener makes the dialog non-cancelable; otherwise cancelling it runs the
        // listener.
        progressDialog.setCancelable(listener != null);
        progressDialog.setCancelListener(listener);

        showDialogWhenPossible(progressDialog, PROGRESS_DIALOG_TAG);
    }

    /**
     * Hides the progress dialog.
     */
    private void hideProgressDialog() {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            final DialogFragment progressDialog = (DialogFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag(PROGRESS_DIALOG_TAG);
            if (progressDialog != null) {
                // Allowing state loss lets this run from AsyncTask callbacks after the activity
                // has saved its state.
                progressDialog.dismissAllowingStateLoss();
            } else {
                // Logged when no dialog is found, for example when it was still queued in
                // pendingDialogFragments.
                Timber.e("dialog is null");
            }
        }
    }

    /**
     * @return {@link BaseFileListActivity} if this fragment is currently added to one, otherwise null
     */
    private BaseFileListActivity getBreadcrumbActivity() {
        return getActivity() instanceof BaseFileListActivity ? (BaseFileListActivity) getActivity() : null;
    }

    /**
     * This class is responsible for creating a filesystem {@link File}
     * object from an external uri and uploading them.
     */
    private class PrepareSourcesTask extends AsyncTask<Source, Void, AsyncTaskResult<List<Source>>> {

        private final String parentKey;
        private final boolean shouldCloseActivity;

        public PrepareSourcesTask(final String parentKey, final boolean shouldCloseActivity) {
            this.parentKey = parentKey;
            this.shouldCloseActivity = shouldCloseActivity;
        }

        @Override
        protected void onPreExecute() {
            // Cancels with interruption; the result is then delivered to onCancelled rather than
            // onPostExecute.
            DialogInterface.OnCancelListener onCancelListener = di -> cancel(true);
            showProgressDialog(appContext.getString(R.string.async_title),
                    appContext.getString(R.string.txtPleaseWait),
                    onCancelListener);
        }

        @Override
        protected AsyncTaskResult<List<Source>> doInBackground(final Source... params) {
            try {
                FileImportHelper helper = new FileImportHelper();
                List<Source> destination = new ArrayList<>(params.length);
                for (Source source: params) {
                    // Any failure stops the whole batch; files already copied are not included in
                    // the error result.
                    File tmpFileFromUri = helper.createTmpFileFromUri(appContext, accountId, source.getUrl());
                    Timber.d("copied file %s", tmpFileFromUri.getAbsolutePath());
                    Uri toAdd = Uri.fromFile(tmpFileFromUri);
                    // Keeps the resource key of the original source and changes only the URL to
                    // the local copy.
                    destination.add(new Source(toAdd, source.getResKey()));
                }
                return new AsyncTaskResult<>(destination);
            } catch (final Exception e) {
                Timber.w(e, "Copying failed");
                // An error result carries no list, so onCancelled and onPostExecute see a null
                // result.
                return new AsyncTaskResult<>(e);
            }
        }

        @Override
        protected void onCancelled(AsyncTaskResult<List<Source>> listAsyncTaskResult) {
            hideProgressDialog();
            // Deletes only the temporary copies made before cancellation; for an error result
            // nothing is deleted.
            List<Source> result = listAsyncTaskResult != null ? listAsyncTaskResult.getResult() : null;
            if (result != null) {
                for (Source toDelete: result) {
                    FileUtils.deleteFileIfItsTemporaryUpload(accountId, toDelete.getUrl());
                }
            }
        }

        @Override
        protected void onPostExecute(AsyncTaskResult<List<Source>> result) {
            hideProgressDialog();
            if (result.getResult() != null) {
                startUpload(parentKey, result.getResult(), shouldCloseActivity);
            } else {
                final String errorMessage = mapExceptionToErrorMessage(result.getError());
                showErrorMessage(errorMessage);
            }
        }

        private String mapExceptionToErrorMessage(final Exception e) {
            String errorMessage = appContext.getString(R.string.error_file_could_not_be_loaded);
            // Only IOExceptions with a message are inspected; every other error gets the generic
            // message.
            boolean isIOException = e instanceof IOException && e.getMessage() != null;
            if (isIOException) {
                // A message containing "No space left" or "Quota exceeded" is reported as a full
                // disk.
                if (e.getMessage().contains("No space left") || e.getMessage().contains("Quota exceeded")) {
                    errorMessage = appContext.getString(R.string.error_disk_full);
                }
            }
            return errorMessage;
        }

        private void showErrorMessage(final String errorMessage) {
            BaseFileListActivity activity = getBreadcrumbActivity();
            // The snackbar is used only inside BaseFileListActivity with a container fragment;
            // otherwise a Toast on the application context is shown.
            if (activity != null && activity.getContainerFragment() != null) {
                activity.getContainerFragment()
                        .getFileActionsManager()
                        .getUiManager()
                        .displaySnackbar(errorMessage, true, null, null);
            } else {
                Toast.makeText(appContext, errorMessage, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Asynctask responsible for checking file names - if they already exist within the parent folder.
     * If there are conflicting file names a dialog shows up asking the user if files should be overwritten, renamed or the
     * operation canceled.
     */
    private class CheckFileNamesConflictsTask extends AsyncTask<Void, Void, Map<Uri, String>> {

        private final List<Uri> uris;
        private final boolean dialogShouldCloseActivity;
        private final String parentKey;

        private CheckFileNamesConflictsTask(final List<Uri> uris,
                                            final boolean dialogShouldCloseActivity,
                                            final String parentKey) {
            this.uris = uris;
            this.dialogShouldCloseActivity = dialogShouldCloseActivity;
            this.parentKey = parentKey;
        }

        @Override
        protected void onPreExecute() {
            showProgressDialog(appContext.getString(R.string.async_title),
                    appContext.getString(R.string.txtPleaseWait),
                    null); // dialog cannot be cancelled in this phase
        }

        @Override
        protected Map<Uri, String> doInBackground(final Void... params) {
            return ResourceHelper.getConflictedItems(appContext.getContentResolver(), parentKey, uris, accountId);
        }

        @Override
        protected void onPostExecute(final Map<Uri, String> conflictedItems) {
            // With no conflicts the progress dialog stays up; startUpload hides it.
            if (conflictedItems.isEmpty()) {
                startUpload(parentKey, Source.fromUris(uris), dialogShouldCloseActivity);
            } else {
                hideProgressDialog();

                // there are conflicted file names ...
                // dialog asks how we should handle them
                ConflictDialogFragment conflictDialogFragment = ConflictDialogFragment
                        .newInstance(uris, conflictedItems, parentKey, dialogShouldCloseActivity);
                // The dialog reports the user's choice back through startUpload of this fragment.
                conflictDialogFragment.setFileUploader(PrepareFilesToUploadFragment.this);
                showDialogWhenPossible(conflictDialogFragment, "ConflictDialogFragment");
            }
        }
    }
}
