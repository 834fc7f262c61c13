/*
 * Shows a horizontal progress dialog for one download and updates it from DownloadProgressEvent
 * posts on the EventBus. The fragment is registered with the bus while attached, and it ignores
 * events whose table id differs from the download service's. Events are dispatched by result code
 * to the start, progress, error or success handler. Progress is shown in a size unit chosen from
 * the file size, with redraws throttled to one per 40 ms. Every dismissal stops the async
 * download. On success, if the fragment is resumed, a DownloadFinishedEvent carrying the resource
 * and file mode is posted for others to open the file.
 */
package com.meltarix.portal.android.onlinestorage.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.event.DownloadProgressEvent;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.util.SmartDriveFileUtils;
import com.meltarix.portal.android.onlinestorage.service.DownloadService;
import com.meltarix.portal.android.onlinestorage.utils.FileMode;
import com.meltarix.portal.android.onlinestorage.utils.FileUtils;

import java.io.File;
import java.text.NumberFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class DownloadProgressDialogFragment extends DialogFragment {

    public static final String TAG = DownloadProgressDialogFragment.class.getSimpleName();

    private static final String ARG_TITLE = "title";
    private static final String ARG_DETERMINANT = "determinate";
    private static final String ARG_FILENAME = "filename";
    private static final String ARG_FILE = "file";
    private static final String ARG_RESOURCE_KEY = "resourcekey";
    private static final String ARG_MODE = "mode";
    private static final String ARG_SELECTABLE_ITEM = "ARG_SELECTABLE_ITEM";
    /**
     * At most one progress redraw per 40 ms, which is about 25 per second.
     */
    private static final int REFRESH_INTERVAL_MS = 40;
    private Resource resource;
    private FileMode fileModeAfterDownload;

    private String title;
    private boolean determinant;
    private String openOnCompleteDownloadName;
    private File openOnCompleteDownload;

    private ProgressDialog progressDialog;
    private Context context;

    private long lastRefresh;

    /**
     * The title is fixed and determinate is always true here, so onCreateDialog always takes the
     * horizontal, cancelable branch.
     */
    public static DownloadProgressDialogFragment newInstance(String filename, File file, String resourceKey, FileMode fileMode, Resource resource) {
        DownloadProgressDialogFragment pdf = new DownloadProgressDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TITLE, "Download");
        bundle.putString(ARG_FILENAME, filename);
        bundle.putBoolean(ARG_DETERMINANT, true);
        bundle.putString(ARG_RESOURCE_KEY, resourceKey);
        bundle.putInt(ARG_MODE, fileMode.id);
        bundle.putSerializable(ARG_FILE, file);
        bundle.putParcelable(ARG_SELECTABLE_ITEM, resource);
        pdf.setArguments(bundle);
        return pdf;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        this.context = context;
        // The guard matters because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    @SuppressWarnings("PMD.NonStaticInitializer")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getArguments().getString(ARG_TITLE);
        determinant = getArguments().getBoolean(ARG_DETERMINANT);
        openOnCompleteDownloadName = getArguments().getString(ARG_FILENAME);
        // This file is deleted in onCancel. The filename above is compared against error events.
        openOnCompleteDownload = (File) getArguments().getSerializable(ARG_FILE);
        fileModeAfterDownload = FileMode.valueOf(getArguments().getInt(ARG_MODE));
        resource = getArguments().getParcelable(ARG_SELECTABLE_ITEM);
    }

    @Override
    public ProgressDialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the context stored in onAttach, which is cleared again in onDetach.
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(title);
        progressDialog.setMessage(openOnCompleteDownloadName);
        progressDialog.setIndeterminate(!determinant);

        if (determinant) {
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            setCancelable(true);
        }
        progressDialog.show();

        return progressDialog;
    }

    @Override
    public void onDetach() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // Cleared so that progress updates arriving after detach are skipped by the check in
        // onDownloadProgress.
        context = null;

        super.onDetach();
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        super.onCancel(dialog);

        // Cancelling also deletes the target file if it exists. The field is then nulled, so a
        // repeated cancel does not try again.
        dismiss();
        if (openOnCompleteDownload != null) {
            SmartDriveFileUtils.deleteIfExists(openOnCompleteDownload);
            openOnCompleteDownload = null;
        }
    }

    @Override
    public void dismiss() {
        // dismissAllowingStateLoss lets this run after state is saved. The download is stopped on
        // every dismissal, including the one after success.
        this.progressDialog.dismiss();
        DownloadService.stopAsyncDownload();
        super.dismissAllowingStateLoss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadProgressEvent event) {
        // check if event is handled by this class or other ui elements
        // need to do this because non canceled views do still exist when changing from portrait/landscape
        if (DownloadService.UNIQUE_ID_OF_DOWNLOAD_SERVICE_PROGRESS.equals(event.getIdInTable())) {

            // Codes 5 and 3 are both treated as success. Any code not listed is ignored.
            switch (event.getResultCode()) {
                case 1: {
                    onDownloadStart(event);
                    break;
                }
                case 2: {
                    onDownloadProgress(event.getProgress(), event.getFileSize());
                    break;
                }
                case 7: {
                    onDownloadError(event.getFilename());
                    break;
                }
                case 5:
                case 3: {
                    onDownloadSuccess();
                    break;
                }
                default: {
                }
            }
        }
    }

    private void onDownloadError(final String filename) {
        // Only an error for the file named in this dialog closes it. Errors for other file names
        // are ignored.
        if (StringUtils.areEqual(filename, openOnCompleteDownloadName)) {
            dismiss();
        }
    }

    private void setMessage(String message) {
        progressDialog.setMessage(message);
    }

    private void onDownloadStart(DownloadProgressEvent event) {
        setMessage(event.getFilename());

        // setMax uses the unit chosen for the full size. calculateProgress picks the unit again
        // from the same size, so progress and max share one scale.
        int unitOrdinal = FileUtils.getSizeUnitOrdinal(event.getFileSize(), 2);
        int fileSizeNormalized = (int) FileUtils.normalizeForUnit(event.getFileSize(), unitOrdinal);
        String unit = FileUtils.unitOrdinalToString(unitOrdinal);

        progressDialog.setProgressNumberFormat("%1d/%2d " + unit);
        progressDialog.setProgressPercentFormat(NumberFormat.getPercentInstance());
        progressDialog.setMax(fileSizeNormalized);
    }

    private void onDownloadProgress(int progressPercent, long fileSize) {

        long currentTimeMs = System.currentTimeMillis();
        // UI requests so often that it overloads ui because of multiple events from bus asynch
        // delay no more than 40ms to draw (25fps)
        if (currentTimeMs > lastRefresh + REFRESH_INTERVAL_MS) {
            // A zero or negative size would make the progress meaningless. A null context means
            // the fragment is detached.
            if (fileSize > 0 && context != null) {
                progressDialog.setProgress(calculateProgress(progressPercent, fileSize));
            }
            lastRefresh = currentTimeMs;
        }
    }

    private int calculateProgress(int progressPercent, long fileSize) {
        // The int percent is widened to long before multiplying. For example, 50 percent of
        // 2000000 bytes gives 1000000 bytes, which is then scaled into the unit used by setMax.
        long progressBytes = progressPercent * fileSize / 100;
        int unitOrdinal = FileUtils.getSizeUnitOrdinal(fileSize, 2);
        return (int) FileUtils.normalizeForUnit(progressBytes, unitOrdinal);
    }

    private void openDownloadedFile() {
        EventBus.getDefault().post(new DownloadFinishedEvent(resource, fileModeAfterDownload));
    }

    private void onDownloadSuccess() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Dismisses first, and posts the finished event only while the fragment is resumed. A
        // success that arrives while the fragment is paused closes the dialog without opening the
        // file.
        activity.runOnUiThread(() -> {
            dismiss();
            if (isResumed()) {
                openDownloadedFile();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Only the inner ProgressDialog is closed here.
        progressDialog.dismiss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            Timber.w(e, "trying to show downloaded file too late");
        }
    }

    /**
     * Posted on the EventBus after a successful download, carrying the resource and the mode
     * chosen for opening it.
     */
    public static class DownloadFinishedEvent {
        private final Resource resource;
        private final FileMode mode;

        DownloadFinishedEvent(Resource resource, FileMode mode) {
            this.resource = resource;
            this.mode = mode;
        }

        public Resource getResource() {
            return resource;
        }

        public FileMode getMode() {
            return mode;
        }
    }
}
