/*
 * Extends the AppCompat text view with one helper that sets the text with everything up to its
 * first space in bold. The three constructors pass straight through to the parent.
 */
package com.meltarix.portal.trackandtrace.views;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view with an icon beside it (a compound drawable of its layout) whose text can lead with
 * a bold word, e.g. the day of an estimated delivery.
 */
public class IconAppCompatTextView extends AppCompatTextView {

    public IconAppCompatTextView(Context context) {
        super(context);
    }

    public IconAppCompatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconAppCompatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTextWithFirstWordBold(String text) {
        SpannableString spannable = new SpannableString(text);
        // For "Tomorrow between 8 and 12" the space sits at index 8, so characters 0 to 7 become
        // bold. Text with no space is bold throughout.
        int end = text.indexOf(' ');
        spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, end < 0 ? text.length() : end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spannable);
    }
}
