/*
 * Launches the SmartDrive screen through an implicit ACTION_UPLOAD_BY_URI intent in one of two
 * modes: selecting a cloud file or inserting a given attachment. Both entry points fill the same
 * base extras (mode, account ids, endpoint and two theme colors) before adding their own. Each
 * starts the activity for result with the mode itself as request code, so the caller's
 * onActivityResult tells the modes apart by requestCode.
 */
package com.meltarix.portal.cloud;

import android.app.Activity;
import android.content.Intent;

import com.meltarix.portal.ui.attachment.Attachment;

import de.melvovel.mobile.android.mail.R;

/**
 * Starts the SmartDrive activity
 */
public abstract class SmartDriveActivityHelper {

    /**
     * The two values must stay distinct, since the request code is the only thing that separates
     * results of the two modes.
     */
    public final static int MODE_INSERT = 777;
    public final static int MODE_SELECT = 666;

    /**
     * These are the result extra keys. KEY_RESULT_ERROR is also read as a cursor column by
     * SmartDriveContentProviderHelper.
     */
    public final static String KEY_RESULT_NAME = "key_result_name";
    public final static String KEY_RESULT_RESOURCE_KEY = "key_result_resource_key";
    public final static String KEY_RESULT_FILE_SIZE = "key_result_file_size";
    public final static String KEY_RESULT_ERROR = "key_result_error";

    private SmartDriveActivityHelper() {
    }

    /**
     * Start the smart drive activity to select an cloud item
     *
     * @param smartDriveCredentials {@link SmartDriveCredentials}
     * @param activity {@link Activity}
     */
    public static void startSmartDriveActivityInFileSelectMode(final Activity activity,
            final SmartDriveCredentials smartDriveCredentials) {

        final Intent intent = new Intent("de.melvovel.mobile.android.mail.ACTION_UPLOAD_BY_URI");
        setSmartDriveActivtyStandardParameters(activity, smartDriveCredentials, intent, MODE_SELECT);
        activity.startActivityForResult(intent, MODE_SELECT);
    }

    /**
     * Start the smart drive activity in insert mode for the given attachment
     * @param uploadCredentials {@link SmartDriveCredentials}
     * @param activity {@link Activity}
     * @param attachment {@link Attachment}
     * @param fileUri  {@link String}
     */
    public static void startSmartDriveActivityInInsertMode(final Activity activity,
            final SmartDriveCredentials uploadCredentials,
            final Attachment attachment, String fileUri) {

        final Intent intent = new Intent("de.melvovel.mobile.android.mail.ACTION_UPLOAD_BY_URI");
        setSmartDriveActivtyStandardParameters(activity, uploadCredentials, intent, MODE_INSERT);
        // Insert mode adds the attachment's name and id and the file URI string on top of the base
        // extras.
        intent.putExtra("key_uploaded_file_name", attachment.getName());
        intent.putExtra("key_uploaded_file_id", attachment.getId());
        intent.putExtra("key_uploaded_file_uri", fileUri);
        activity.startActivityForResult(intent, MODE_INSERT);
    }

    private static void setSmartDriveActivtyStandardParameters(final Activity activity,
            final SmartDriveCredentials uploadCredentials,
            final Intent intent,
            final int mode) {
        intent.putExtra("key_mode", mode);
        intent.putExtra("key_account_id", uploadCredentials.getAccountUuid());
        // The Android account is sent as a whole Parcelable object, alongside the portal account's
        // UUID and endpoint.
        intent.putExtra("key_android_account", uploadCredentials.getAccount());
        intent.putExtra("key_context_endpoint", uploadCredentials.getContextEndpoint());
        // Colors are resolved from this app's resources before sending, so the receiving screen
        // gets plain ARGB ints rather than resource ids.
        intent.putExtra("key_color_button", activity.getResources().getColor(R.color.smart_drive_file_dialog_button_text_color));
        intent.putExtra("key_color_folder_icon", activity.getResources().getColor(R.color.smart_drive_file_dialog_accent_color));
    }
}
