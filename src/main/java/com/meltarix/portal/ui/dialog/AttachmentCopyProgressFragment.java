/*
 * The fragment copies one attachment, given as a file: or content Uri, into the app's private
 * attachments directory while a progress dialog is shown. onCreate starts an AsyncTask. The task
 * copies the data into its own timestamped subdirectory off the main thread. Its result, or the
 * failure flags it sets, decide what onPostExecute does: hand the copy to MailComposeFragment or
 * show a snackbar. In either case it then dismisses the fragment. The host must be
 * MailComposeActivity, which onAttach checks and onPostExecute relies on.
 */
package com.meltarix.portal.ui.dialog;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StatFs;
import android.provider.OpenableColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.snackbar.Snackbar;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.security.SurreptitiousIntentShareDetector;
import com.meltarix.portal.ui.AbstractDialogFragment;
import com.meltarix.portal.ui.compose.MailComposeActivity;
import com.meltarix.portal.ui.compose.MailComposeFragment;

import de.melvovel.mobile.android.mail.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

import org.apache.commons.io.FileUtils;

import timber.log.Timber;

import meltarix.portal.ColoredSnackbar;

/**
 * Shows a non-cancelable progress dialog and copies the fetched attachment from its private (external application access)
 * directory to the applications own private directory.
 */
public class AttachmentCopyProgressFragment extends AbstractDialogFragment {

    public static final String TAG = "AttachmentCopyProgressFragment";
    public static final String ATTACHMENT_STORAGE_DIR = "attachments";
    protected static final String ARGUMENTS_EXTRA_SOURCE_URI = "sourceUri";

    public static AttachmentCopyProgressFragment newInstance(final Uri sourceUri) {
        AttachmentCopyProgressFragment result = new AttachmentCopyProgressFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable(ARGUMENTS_EXTRA_SOURCE_URI, sourceUri);
        result.setArguments(arguments);
        // A retained fragment does not run onCreate again on configuration changes, so the copy
        // starts only once per instance.
        result.setRetainInstance(true);
        return result;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Uri sourceUri = (Uri) getArguments().getParcelable(ARGUMENTS_EXTRA_SOURCE_URI);
        startCopyTask(sourceUri);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onPostExecute casts the activity to MailComposeActivity without a check, so this is the
        // only guard on that cast.
        if (!(getActivity() instanceof MailComposeActivity)) {
            throw new IllegalArgumentException("AttachmentCopyProgressFragment can only be used with MailComposeActivity");
        }
    }

    protected void startCopyTask(final Uri sourceUri) {
        new AttachmentCopyTask(this).execute(sourceUri);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.progressbar_with_text_right, container);
        getDialog().setTitle(R.string.message_compose_adding_local_attachment_title);
        TextView txtMessage = (TextView) view.findViewById(R.id.txtMessage);
        txtMessage.setText(R.string.message_compose_adding_local_attachment_message);
        // Touches outside the dialog do not close it while the copy runs.
        getDialog().setCanceledOnTouchOutside(false);
        return view;
    }

    protected static class AttachmentCopyTask extends AsyncTask<Uri, Void, Uri> {

        private static final String FILE_SCHEME = "file";
        /**
         * Needed bytes are multiplied by this before the free-space check. A 100 MB file therefore
         * needs more than 110 MB free.
         */
        private static final double SIZE_TRESHOLD = 1.1;
        /**
         * The fragment is kept so that onPostExecute reads its current activity, not the one
         * present at the start.
         */
        private final AttachmentCopyProgressFragment fragment;
        private final Context context;

        /**
         * These flags are written on the worker thread and read in onPostExecute to choose the
         * message. notEnoughSpace is checked before notSupported.
         */
        protected boolean notEnoughSpace = false;
        private boolean notSupported = false;

        public AttachmentCopyTask(final AttachmentCopyProgressFragment fragment) {
            this.fragment = fragment;
            // The fragment must be attached when the task is built, since getActivity() is
            // dereferenced here. The application context outlives any single activity.
            context = fragment.getActivity().getApplicationContext();
        }

        @Override
        protected Uri doInBackground(final Uri... uris) {
            // A null result means failure. Only IOException and SecurityException are caught, so
            // other exceptions are not turned into a null result.
            Uri result = null;
            Uri sourceUri = uris[0];
            if (sourceUri != null) {
                try {
                    File externalAttachmentDir = copyAttachmentToAppStorage(sourceUri);

                    if (externalAttachmentDir != null) {
                        // The result is a file: Uri that points at the copied file inside app
                        // storage.
                        result = Uri.fromFile(externalAttachmentDir);
                    }

                } catch (IOException | SecurityException e) {
                    Timber.e(e, "Exception while copying attachment");
                }

            }
            return result;
        }

        @Override
        protected void onPostExecute(final Uri copiedUri) {
            // If the fragment is detached when the copy finishes, nothing is shown and dismiss is
            // not called.
            MailComposeActivity activity = (MailComposeActivity) fragment.getActivity();
            if (activity != null) {
                if (copiedUri != null) {
                    final FragmentManager fm = activity.getSupportFragmentManager();
                    // The compose fragment is found by its tag and assumed to exist.
                    MailComposeFragment mailComposeFragment = (MailComposeFragment) fm.findFragmentByTag("MailComposeFragment");

                    mailComposeFragment.initAttachment(copiedUri);
                    mailComposeFragment.setModified(true);
                } else {
                    View snackBarAnchorView = activity.getViewForSnackbar();
                    if (snackBarAnchorView != null) {
                        // The message follows the flags in this order: no space, then unsupported
                        // Uri, then a general load failure.
                        if (notEnoughSpace) {
                            ColoredSnackbar.make(snackBarAnchorView, R.string.message_compose_attachment_cannot_get_copied, Snackbar.LENGTH_LONG).show();
                        } else if (notSupported){
                            ColoredSnackbar.make(snackBarAnchorView, R.string.message_unsafe_attachment, Snackbar.LENGTH_LONG).show();
                        } else {
                            ColoredSnackbar.make(snackBarAnchorView, R.string.msgAttachmentsCouldNotBeLoaded, Snackbar.LENGTH_LONG).show();
                        }
                    }
                }
                // The state-loss variant is used because the result can arrive after the activity
                // has saved its state.
                fragment.dismissAllowingStateLoss();
            }
        }

        protected boolean isSurreptitiousFileUri(final Uri uri) {
            SurreptitiousIntentShareDetector detector = new SurreptitiousIntentShareDetector();
            // A true result makes copyAttachmentToAppStorage return null with notSupported set.
            return detector.containsSurreptitiousFileUri(Collections.singletonList(uri));
        }

        protected File copyAttachmentToAppStorage(final Uri externalAttachmentDirUri) throws IOException {
            // getDir creates the directory if it is missing, so free space is measured on an
            // existing path.
            File appAttachmentDir = context.getDir(ATTACHMENT_STORAGE_DIR, Context.MODE_PRIVATE);
            // Free space is measured once, before any bytes are written.
            long freeBytesAtStart = getFreeSpaceInBytes(appAttachmentDir);
            final File result;
            if (FILE_SCHEME.equalsIgnoreCase(externalAttachmentDirUri.getScheme())) {
                if (isSurreptitiousFileUri(externalAttachmentDirUri)) {
                    notSupported = true;
                    return null;
                } else {
                    File externalAttachmentFile = new File(externalAttachmentDirUri.getPath());
                    String fileName = externalAttachmentFile.getName();

                    // File.length() is 0 for a missing file, so the space check passes and the
                    // copy itself then fails with IOException.
                    checkForAvailableStorage(freeBytesAtStart, externalAttachmentFile.length());
                    File finalFile = createFilePath(appAttachmentDir, fileName);

                    copyFileFromFile(externalAttachmentFile, finalFile);
                    result = finalFile;
                }
            } else {
                Cursor cursor = null;
                try {
                    cursor = getCursorForUri(externalAttachmentDirUri);
                    String fileName = null;
                    // A null or empty cursor skips the size check and leaves the name to the
                    // fallback below.
                    if (cursor != null && cursor.moveToFirst()) {
                        int columnDisplayName = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                        int columnSize = cursor.getColumnIndex(OpenableColumns.SIZE);

                        // getColumnIndex returns -1 for an absent column. The copy then goes ahead
                        // with no space check.
                        if (columnSize != -1) {
                            long estimatedSize = cursor.getLong(columnSize);
                            checkForAvailableStorage(freeBytesAtStart, estimatedSize);
                        }

                        if (columnDisplayName != -1) {
                            fileName = cursor.getString(columnDisplayName);
                        }
                    }
                    if (fileName == null) {
                        fileName = "unknown";
                        if (externalAttachmentDirUri.getLastPathSegment() != null) {
                            fileName = externalAttachmentDirUri.getLastPathSegment();
                        }
                    }

                    File finalFile = createFilePath(appAttachmentDir, fileName);
                    copyFileFromUri(externalAttachmentDirUri, finalFile);
                    result = finalFile;
                } finally {
                    // The cursor is closed in every case, including when the space check throws.
                    Io.closeQuietly(cursor);
                }
            }
            return result;
        }

        protected Cursor getCursorForUri(Uri uri) {
            return context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE}, null, null, null);
        }

        protected File createFilePath(File baseDir, String fileName) {
            // Each copy gets its own directory named by the current milliseconds, such as
            // attachments/1234567890123/report.pdf. Two copies with the same name therefore
            // normally do not collide.
            long unixTime = System.currentTimeMillis();
            File createdFile = new File(baseDir, unixTime + "");
            createdFile.mkdirs();

            // only the last name segment is used so a supplied name cannot point outside the created directory
            return new File(createdFile, new File(fileName).getName());
        }

        protected void checkForAvailableStorage(long freeStorageAtStart, long neededByteSize) throws IOException {
            // The comparison runs in double. With 1000 bytes needed and 1050 free, 1100 > 1050 and
            // the copy is refused. A size of 0 always passes.
            if (neededByteSize * SIZE_TRESHOLD > freeStorageAtStart) {
                notEnoughSpace = true;
                throw new IOException("Not enough space available");
            }
        }

        protected long getFreeSpaceInBytes(File directory) {
            long freeBytesAtStart = 0;
            if (directory.exists()) {
                StatFs externalStatFs = new StatFs(directory.getPath());
                // The cast to long before multiplying avoids int overflow. For example, 4096-byte
                // blocks times 1,000,000 blocks is more than the int range allows. A missing
                // directory reports 0 free, so any positive size is refused.
                freeBytesAtStart = (long) externalStatFs.getBlockSize() * externalStatFs.getAvailableBlocks();
            }

            return freeBytesAtStart;
        }

        protected void copyFileFromUri(Uri externalAttachmentDirUri, File finalFile) throws IOException {
            InputStream inputStream = context.getContentResolver().openInputStream(externalAttachmentDirUri);
            if (inputStream != null) {
                FileUtils.copyInputStreamToFile(inputStream, finalFile);
            }
        }

        protected void copyFileFromFile(File externalAttachmentFile, File finalFile) throws IOException {
            FileUtils.copyFile(externalAttachmentFile, finalFile);
        }
    }
}
