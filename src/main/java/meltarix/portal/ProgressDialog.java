/*
 * Subclasses the framework progress dialog; the static show sets title, message, indeterminate
 * mode and cancelability on a new instance, displays it and returns it so the caller can dismiss
 * it later.
 */
package meltarix.portal;

import android.content.Context;

/**
 * The app's progress dialog, a framework progress dialog in the app's dialog theme.
 */
public class ProgressDialog extends android.app.ProgressDialog {

    public ProgressDialog(Context context) {
        super(context);
    }

    public static ProgressDialog show(Context context, CharSequence title, CharSequence message,
                                      boolean indeterminate, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }
}
