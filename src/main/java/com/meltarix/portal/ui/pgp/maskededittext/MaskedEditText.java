/*
 * Reformats the field after every edit. afterTextChanged keeps only the letters and digits
 * (getRawText) and rebuilds the text by walking the mask: each '#' takes the next raw character
 * and any other mask character is copied as is. A formatting flag stops the replacement from
 * retriggering the watcher. With no mask attribute the mask is empty and the text is left as
 * typed.
 */
package com.meltarix.portal.ui.pgp.maskededittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import de.melvovel.mobile.android.mail.R;

/**
 * An edit text that lays what is typed into a mask, e.g. {@code ####-####-####-###}: each '#' takes
 * one letter or digit, every other mask character is put in by the field itself. The raw text is
 * what was typed, without the mask's characters.
 */
public class MaskedEditText extends AppCompatEditText {

    private static final char PLACEHOLDER = '#';

    private final String mask;
    private boolean formatting;

    public MaskedEditText(Context context) {
        this(context, null);
    }

    public MaskedEditText(Context context, AttributeSet attrs) {
        // AppCompat's edit text style is the default, so themes style this field like a plain
        // EditText.
        this(context, attrs, androidx.appcompat.R.attr.editTextStyle);
    }

    public MaskedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.MaskedEditText);
        String maskAttribute = attributes.getString(R.styleable.MaskedEditText_maskPattern);
        // The attributes are recycled right after the one value is read, since the TypedArray is
        // not used again.
        attributes.recycle();
        mask = maskAttribute == null ? "" : maskAttribute;
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skips the nested call caused by this watcher's own replace, and skips all
                // formatting when there is no mask.
                if (!formatting && !mask.isEmpty()) {
                    String formatted = format(getRawText());
                    // Text that is already formatted is left untouched.
                    if (!formatted.contentEquals(s)) {
                        formatting = true;
                        // replace calls afterTextChanged again at once, inside this call; the flag
                        // makes that nested call return straight away.
                        s.replace(0, s.length(), formatted);
                        formatting = false;
                    }
                }
            }
        });
    }

    /**
     * @return the letters and digits typed, without the mask's characters
     */
    public String getRawText() {
        Editable text = getText();
        StringBuilder raw = new StringBuilder();
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                // Anything that is not a letter or digit is dropped, whether the user typed it or
                // the mask put it in.
                if (Character.isLetterOrDigit(text.charAt(i))) {
                    raw.append(text.charAt(i));
                }
            }
        }
        return raw.toString();
    }

    private String format(String raw) {
        StringBuilder formatted = new StringBuilder();
        int rawIndex = 0;
        // Stops when the raw characters run out, so a literal shows only once a character follows
        // it. With mask ####-####, raw "1234" gives "1234" and raw "12345" gives "1234-5". Raw
        // characters beyond the mask's '#' slots are dropped: mask ## with raw "123" gives "12".
        for (int i = 0; i < mask.length() && rawIndex < raw.length(); i++) {
            if (mask.charAt(i) == PLACEHOLDER) {
                formatted.append(raw.charAt(rawIndex++));
            } else {
                formatted.append(mask.charAt(i));
            }
        }
        return formatted.toString();
    }
}
