/*
 * Android input filter that strips characters listed in the charsNotAllowed string resource from
 * typed or pasted text, while always letting spaces through.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.R;

import java.util.HashMap;

public class DirectoryEditTextFilter implements InputFilter {

    /**
     * Holds only the listed characters, mapped to false, plus the space, mapped to true. Any
     * character absent from the map is allowed.
     */
    private final HashMap<Character, Boolean> allowed = new HashMap<>();

    public DirectoryEditTextFilter(Context context) {
        String tmp = context.getString(R.string.charsNotAllowed);
        for (int i = 0; i < tmp.length(); i++) {
            allowed.put(tmp.charAt(i), false);
        }
        // the space is always allowed, even if listed as not allowed
        allowed.put(' ', true);
    }

    private boolean isCharacterAllowed(char c) {
        if (allowed.containsKey(c)) {
            return allowed.get(c);
        } else {
            return true;
        }
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (StringUtils.isEmpty(source)) {
            // delete character(s) - always validate
            return null;
        }

        boolean modified = false;
        StringBuilder modifiedSource = new StringBuilder();
        for (int i = start; i < end; i++) {
            if (isCharacterAllowed(source.charAt(i))) {
                modifiedSource.append(source.charAt(i));
            } else {
                modified = true;
            }
        }
        // Returning null tells Android to keep the input unchanged, so a new string is returned
        // only when something was removed. For example, if "?" is listed, typing "a?b" becomes
        // "ab".
        return modified ? modifiedSource.toString() : null;
    }
}
