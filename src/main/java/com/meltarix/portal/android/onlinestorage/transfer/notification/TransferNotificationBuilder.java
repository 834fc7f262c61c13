/*
 * Turns transfer events into status-bar notifications for three transfer kinds, keyed by the
 * integer codes 1337 (upload), 1341 (auto upload) and 1339 (download). Each public method switches
 * on that code and hands off to a private helper for the kind. The helper picks a title, icon,
 * notification id and whether a tap should show uploads, then calls one of five shared posting
 * methods (initial, multi-file progress, single-file progress, static, error). Every post and
 * cancel goes through one NotificationManager with a null tag and a fixed id, so a later post
 * under the same id replaces the earlier one. In-progress notifications reuse the type code as
 * their id.
 */
package com.meltarix.portal.android.onlinestorage.transfer.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.meltarix.portal.android.onlinestorage.FileNotificationManager;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.NotificationIntentHandlingService;
import com.meltarix.portal.android.onlinestorage.module.R;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Construction depends on the application component from ComponentProvider being available, since
 * both field injection and the launcher intent come from it.
 */
public class TransferNotificationBuilder {

    private static final boolean EXTENDED_LOGGING = false;

    /**
     * Assigned by the Dagger members injector inside the constructor; null until inject(this)
     * returns.
     */
    @Inject
    Context context;

    @Inject
    FileNotificationManager fileNotificationManager;

    /**
     * Fetched once from the injected context in the constructor; every notify and cancel in this
     * class goes through it.
     */
    protected final NotificationManager notificationManager;

    public TransferNotificationBuilder() {
        // Injection has to come first: the next line reads context, which is null until this call
        // fills it.
        ComponentProvider.getApplicationComponent().inject(this);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Single-file progress: the bar uses a fixed maximum of 100 and name becomes the content text.
     * It posts under the same id as the multi-file progress of that kind, so it replaces that
     * notification. For example, type 1339 with 42 shows the download title with the bar at 42 of
     * 100. Unknown codes are only logged.
     */
    public void showDetailedNotification(final int type, final int percentage, final String name) {
        switch (type) {
        case 1337:
            updateSingleUploadNotification(percentage, name);
            break;
        case 1341:
            updateSingleAutoUploadNotification(percentage, name);
            break;
        case 1339:
            updateSingleDownloadNotification(percentage, name);
            break;
        default:
            Timber.e("Wrong Type called");
        }
    }

    /**
     * Posts the indeterminate starting state for a kind under the id that later progress updates
     * of the same kind reuse.
     */
    public void showSingleItemNotification(final int type) {
        switch (type) {
        case 1337:
            showUploadNotification();
            break;
        case 1341:
            showAutoUploadNotification();
            break;
        case 1339:
            showDownloadNotification();
            break;
        default:
            Timber.e("Wrong Type called");
        }
    }

    /**
     * Cancels only the in-progress notification, whose id equals the type code; paused, success
     * and failure notifications stay visible.
     */
    public void hideProgressNotification(final int type) {
        switch (type) {
        case 1337:
            dismissUploadNotification();
            break;
        case 1341:
            dismissAutoUploadNotification();
            break;
        case 1339:
            dismissDownloadNotification();
            break;
        default:
            Timber.e("Wrong Type called");
        }
    }

    /**
     * Auto upload has no paused notification in this class, so its case does nothing and logs
     * nothing.
     */
    public void hidePausedNotification(final int type) {
        switch (type) {
        case 1337:
            dismissUploadPausedNotification();
            break;
        case 1341:
            break;
        case 1339:
            dismissDownloadPausedNotification();
            break;
        default:
            Timber.e("Wrong Type called");
        }
    }

    /**
     * Multi-file progress; the counts shown come entirely from data.
     */
    public void showProgressNotification(final int type, final NotificationData data) {
        switch (type) {
        case 1337:
            updateUploadNotification(data);
            break;
        case 1341:
            updateAutoUploadNotification(data);
            break;
        case 1339:
            updateDownloadNotification(data);
            break;
        default:
            Timber.e("Wrong Type called");
        }
    }

    /**
     * Only upload and download have a success notification; 1341 falls to the default branch and
     * is just logged. Success ids (1343, 1342) differ from the in-progress ids, so the progress
     * notification has to be hidden separately.
     */
    public void showSuccessfulNotification(final int type, final int totalFileCount) {
        switch (type) {
        case 1337:
            showUploadSuccessNotification(totalFileCount);
            break;
        case 1339:
            showDownloadSuccessNotification(totalFileCount);
            break;
        default:
            Timber.e("Wrong Type called");
        }
    }

    /**
     * Auto upload failures fall through to the upload failure notification, sharing its id 1345
     * and retry action.
     */
    public void showFailedNotification(final int type, final int totalFileCount) {
        switch (type) {
        case 1337:
        case 1341:
            showUploadFailedNotification(totalFileCount);
            break;
        case 1339:
            showDownloadFailedNotification(totalFileCount);
            break;
        default:
            Timber.e("Wrong Type called");
        }
    }

    /**
     * Auto upload has no paused state here and lands in the default branch as a wrong type.
     */
    public void showPausedNotification(final int type) {
        switch (type) {
        case 1337:
            pauseUploadNotification();
            break;
        case 1339:
            pauseDownloadNotification();
            break;
        default:
            Timber.e("Wrong Type called");
        }
    }

    private void pauseUploadNotification() {
        Timber.d("pauseUploadNotification");
        final String uploadPausedCaption = context.getString(R.string.notification_title_upload_paused);
        final String text = context.getResources().getString(R.string.notification_text_upload_paused);
        // Passing true as ongoing only attaches a tap intent in showStaticNotification. Id 1346 is
        // the one hidePausedNotification cancels for uploads.
        showStaticNotification(uploadPausedCaption, text, android.R.drawable.stat_sys_warning,
                1346, true, true);
    }

    private void pauseDownloadNotification() {
        Timber.d("pauseDownloadNotification");
        final String downloadPausedCaption = context.getString(R.string.notification_title_download_paused);
        final String text = context.getResources().getString(R.string.notification_text_download_paused);
        showStaticNotification(downloadPausedCaption, text, android.R.drawable.stat_sys_warning,
                1347, true, false);
    }

    private void showUploadNotification() {
        Timber.d("showUploadNotification");
        String title = context.getString(R.string.notification_title_upload_in_progress);
        showInitialNotification(title, android.R.drawable.stat_sys_upload, 1337,
                true);
    }

    private void updateUploadNotification(final NotificationData data) {
        // data.toString() throws NullPointerException on null data, before anything is posted.
        Timber.d("updateUploadNotification %s", data.toString());
        String title = context.getString(R.string.notification_title_upload_in_progress);
        updateNotification(data, title, android.R.drawable.stat_sys_upload, 1337,
                true);
    }

    private void updateSingleUploadNotification(final int percentage, final String name) {
        Timber.d("updateSingleUploadNotification %d, %s", percentage, name);
        String title = context.getString(R.string.notification_title_upload_in_progress);
        updateSingleFileNotification(percentage, title, android.R.drawable.stat_sys_upload,
                1337, true, name);
    }

    private void showAutoUploadNotification() {
        Timber.d("showAutoUploadNotification");
        String title = context.getString(R.string.notification_title_autoupload_in_progress);
        showInitialNotification(title, android.R.drawable.stat_sys_upload, 1341,
                true);
    }

    private void updateAutoUploadNotification(final NotificationData data) {
        Timber.d("updateAutoUploadNotification %s", data.toString());
        String title = context.getString(R.string.notification_title_autoupload_in_progress);
        updateNotification(data, title, android.R.drawable.stat_sys_upload,
                1341, true);
    }

    private void updateSingleAutoUploadNotification(final int percentage, final String name) {
        Timber.d("updateSingleAutoUploadNotification %d, %s", percentage, name);
        String title = context.getString(R.string.notification_title_autoupload_in_progress);
        updateSingleFileNotification(percentage, title, android.R.drawable.stat_sys_upload,
                1341, true, name);
    }

    private void showDownloadNotification() {
        Timber.d("showDownloadNotification");
        String title = context.getString(R.string.notification_title_download_in_progress);
        showInitialNotification(title, android.R.drawable.stat_sys_download,
                1339, false);
    }

    private void updateDownloadNotification(NotificationData data) {
        Timber.d("updateDownloadNotification %s", data.toString());
        String title = context.getString(R.string.notification_title_download_in_progress);
        updateNotification(data, title, android.R.drawable.stat_sys_download,
                1339, false);
    }

    private void updateSingleDownloadNotification(final int percentage, final String name) {
        String title = context.getString(R.string.notification_title_download_in_progress);
        updateSingleFileNotification(percentage, title, android.R.drawable.stat_sys_download,
                1339, false, name);
    }

    private void showUploadSuccessNotification(final int uploadCount) {
        Timber.d("showUploadSuccessNotification %d", uploadCount);
        // getQuantityString picks the plural form from uploadCount and also formats it into the
        // text. A count of 3 gives the plural form with 3 inserted.
        showStaticNotification(context.getString(R.string.notification_title_upload_finished),
                context.getResources().getQuantityString(R.plurals.notification_contenttext_xfiles_uploaded,
                        uploadCount, uploadCount),
                android.R.drawable.stat_sys_upload_done, 1343, false,
                false);
    }

    private void showDownloadSuccessNotification(final int downloadCount) {
        Timber.d("showDownloadSuccessNotification %d", downloadCount);
        showStaticNotification(context.getString(R.string.notification_title_download_finished),
                context.getResources().getQuantityString(R.plurals.notification_contenttext_xfiles_downloaded,
                        downloadCount, downloadCount),
                android.R.drawable.stat_sys_download_done, 1342, false,
                false);
    }

    private void showUploadFailedNotification(final int failedUploads) {
        Timber.d("showUploadFailedNotification %d", failedUploads);
        // Both failure kinds share one plurals resource; only the title, the id (1345 vs 1344) and
        // the tap target differ.
        showErrorNotification(context.getString(R.string.notification_title_upload_failed),
                context.getResources().getQuantityString(R.plurals.notification_contenttext_xfiles_failed,
                        failedUploads, failedUploads),
                1345, true);
    }

    private void showDownloadFailedNotification(final int failedDownloads) {
        Timber.d("showDownloadFailedNotification %d", failedDownloads);
        showErrorNotification(context.getString(R.string.notification_title_download_failed),
                context.getResources().getQuantityString(R.plurals.notification_contenttext_xfiles_failed,
                        failedDownloads, failedDownloads),
                1344, false);
    }

    /**
     * Indeterminate bar (max 100, value 0, indeterminate true). Ongoing with no auto-cancel keeps
     * it until its id is cancelled or replaced by a progress update.
     */
    private void showInitialNotification(final String title, final int smallIcon, final int id, boolean showUpload) {
        final NotificationCompat.Builder builder = fileNotificationManager.getFileNotificationBuilder();
        builder.setSmallIcon(smallIcon);
        builder.setContentTitle(title);
        builder.setProgress(100, 0, true);
        builder.setAutoCancel(false);
        builder.setOngoing(true);
        builder.setContentIntent(getPendingTransferActivityIntent(showUpload));

        final Notification notification = builder.build();
        notificationManager.notify(null, id, notification);
    }

    private void updateNotification(final NotificationData data, final String title, final int smallIcon,
            final int id, boolean showUpload) {
        final NotificationCompat.Builder builder = fileNotificationManager.getFileNotificationBuilder();
        builder.setSmallIcon(smallIcon);
        builder.setContentTitle(title);
        // The bar counts finished items against total items rather than percent. For example,
        // total 10 with 4 finished fills 40%.
        builder.setProgress(data.getTotalCount(), data.getSuccessfullyFinishedCount(), false);
        builder.setAutoCancel(false);
        builder.setOngoing(true);

        int itemsLeft = data.getItemsLeft();
        String xItemsLeft = context.getResources().getQuantityString(R.plurals.notification_contenttext_xfiles_left,
                itemsLeft, itemsLeft);
        // Below Android 7.0 (N) the items-left count goes into the content text; from N on it goes
        // into the subtext.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            builder.setContentText(xItemsLeft);
        } else {
            builder.setSubText(xItemsLeft);
        }
        builder.setContentIntent(getPendingTransferActivityIntent(showUpload));

        final Notification notification = builder.build();
        notificationManager.notify(null, id, notification);
    }

    /**
     * text carries the file name passed to showDetailedNotification.
     */
    private void updateSingleFileNotification(final int percentage, final String title, final int smallIcon,
            final int id, boolean showUpload, String text) {
        final NotificationCompat.Builder builder = fileNotificationManager.getFileNotificationBuilder();
        builder.setSmallIcon(smallIcon);
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setProgress(100, percentage, false);
        builder.setAutoCancel(false);
        builder.setOngoing(true);
        builder.setContentIntent(getPendingTransferActivityIntent(showUpload));

        final Notification notification = builder.build();
        notificationManager.notify(null, id, notification);
    }

    /**
     * The ongoing parameter is never passed to setOngoing; it only decides whether a tap intent is
     * attached. Success notifications pass false and so get no tap action.
     */
    private void showStaticNotification(final String title, final String text, final int smallIcon, final int id,
            boolean ongoing, boolean showUpload) {
        final NotificationCompat.Builder builder = fileNotificationManager.getFileNotificationBuilder();
        builder.setSmallIcon(smallIcon);
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setAutoCancel(false);
        if (ongoing) {
            builder.setContentIntent(getPendingTransferActivityIntent(showUpload));
        }
        final Notification notification = builder.build();
        notificationManager.notify(null, id, notification);
    }

    /**
     * Uses the app's own icon rather than a system one. Adds a Retry action whose pending intent
     * is keyed by this notification's id.
     */
    private void showErrorNotification(final String title, final String text, final int id, boolean showUpload) {
        final NotificationCompat.Builder builder = fileNotificationManager.getFileNotificationBuilder();
        builder.setSmallIcon(R.drawable.ic_notification_icon);
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setContentIntent(getPendingTransferActivityIntent(showUpload));
        builder.setAutoCancel(false);
        builder.addAction(R.drawable.ic_navigation_refresh, context.getString(R.string.notification_action_retry),
                createRetryPendingIntent(id));
        final Notification notification = builder.build();
        notificationManager.notify(null, id, notification);
    }

    /**
     * The id serves as both request code and data URI path, so the retry intents for 1344 and 1345
     * stay distinct pending intents. Intent matching ignores extras, so without these
     * FLAG_UPDATE_CURRENT would merge the two. The id also travels as an extra for the service to
     * read.
     */
    private PendingIntent createRetryPendingIntent(int notificationId) {
        final Intent intent = new Intent(context, NotificationIntentHandlingService.class);
        intent.setData(Uri.withAppendedPath(Uri.EMPTY, String.valueOf(notificationId)));
        intent.setAction(NotificationIntentHandlingService.getPendingIntentActionRetryTransferNotification(context));
        intent.putExtra("PENDING_INTENT_EXTRA_NOTIFICATION_ID", notificationId);
        return PendingIntent.getService(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * The request code is always 0, so the data path ("true" or "false") is what keeps the upload
     * and download tap intents apart. FLAG_UPDATE_CURRENT then refreshes the extra on whichever
     * one matches.
     */
    private PendingIntent getPendingTransferActivityIntent(boolean showUploads) {
        final Intent intent = ComponentProvider.getApplicationComponent().getHostApi().getLauncherActivityIntent();
        intent.putExtra("showUpload", showUploads);
        intent.setData(Uri.withAppendedPath(Uri.EMPTY, String.valueOf(showUploads)));
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Cancels just the one notification with this id and a null tag, which matches every post made
     * here.
     */
    private void dismissAllOfType(final int notificationId) {
        notificationManager.cancel(notificationId);
    }

    private void dismissDownloadNotification() {
        Timber.d("dismissDownloadNotification");
        dismissAllOfType(1339);
    }

    private void dismissUploadNotification() {
        Timber.d("dismissUploadNotification");
        dismissAllOfType(1337);
    }

    private void dismissAutoUploadNotification() {
        Timber.d("dismissAutoUploadNotification");
        dismissAllOfType(1341);
    }

    private void dismissDownloadPausedNotification() {
        Timber.d("dismissDownloadPausedNotification");
        dismissAllOfType(1347);
    }

    private void dismissUploadPausedNotification() {
        Timber.d("dismissUploadPausedNotification");
        dismissAllOfType(1346);
    }

    /**
     * Cancels the three in-progress ids and both paused ids; success and failure notifications
     * (ids 1342 to 1345) are left in place.
     */
    public void dismissAllNotifications() {
        dismissAllOfType(1341);
        dismissAllOfType(1339);
        dismissAllOfType(1337);
        dismissUploadPausedNotification();
        dismissDownloadPausedNotification();
    }
}
