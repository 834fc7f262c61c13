/*
 * Builds Material snackbars and recolours them from the app's colour resources, returning them not
 * yet shown, so the caller still calls show(). Both text overloads pass straight to Snackbar.make
 * and then through colorize, which sets the background, message text and action text colours. The
 * maxLines overload builds through the CharSequence overload first and then raises the message
 * view's line limit.
 */
package meltarix.portal;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import de.melvovel.mobile.android.mail.R;

/**
 * Snackbars in the app's colours.
 */
public final class ColoredSnackbar {

    private ColoredSnackbar() {
    }

    public static Snackbar make(View view, @StringRes int text, int duration) {
        return colorize(Snackbar.make(view, text, duration));
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        return colorize(Snackbar.make(view, text, duration));
    }

    /**
     * Shows up to maxLines lines of a long text instead of the default two.
     */
    public static Snackbar make(View view, CharSequence text, int duration, int maxLines) {
        Snackbar snackbar = make(view, text, duration);
        // The message view is found by Material's own id; if a layout lacks it, the line limit is
        // skipped instead of throwing.
        TextView textView = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        if (textView != null) {
            textView.setMaxLines(maxLines);
        }
        return snackbar;
    }

    private static Snackbar colorize(Snackbar snackbar) {
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(ContextCompat.getColor(snackbarView.getContext(), R.color.snackbar_background));
        TextView textView = snackbarView.findViewById(com.google.android.material.R.id.snackbar_text);
        if (textView != null) {
            textView.setTextColor(ContextCompat.getColor(snackbarView.getContext(), R.color.snackbar_text));
        }
        snackbar.setActionTextColor(ContextCompat.getColor(snackbarView.getContext(), R.color.snackbar_action));
        return snackbar;
    }
}
