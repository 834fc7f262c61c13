/*
 * Classifies a proposed name as valid, invalid or too long. The character, reserved-name and
 * trailing dot or space checks run before the length check, so a name that breaks both kinds of
 * rule reports INVALID_CHARACTERS.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils;

import java.util.regex.Pattern;

/**
 * Checks a resource name against the rules of Windows file names, which the cloud storage keeps so
 * that every client can store its files.
 */
public final class WinNameValidator {

    public static final int MAX_NAME_LENGTH = 255;

    /**
     * Matches backslash, slash, colon, star, question mark, double quote, angle brackets, pipe and
     * the control characters 0 to 31.
     */
    private static final Pattern INVALID_CHARACTERS = Pattern.compile("[\\\\/:*?\"<>|\\x00-\\x1F]");
    /**
     * matches() needs the whole name to fit: CON and con.txt are reserved, but CONSOLE is not.
     */
    private static final Pattern RESERVED_NAMES = Pattern.compile("(?i)(CON|PRN|AUX|NUL|COM[1-9]|LPT[1-9])(\\..*)?");

    public enum FileNameValidation {
        VALID,
        INVALID_CHARACTERS,
        TOO_LONG
    }

    private WinNameValidator() {
    }

    public static FileNameValidation getFileNameValidation(String name) {
        // Null or blank names count as INVALID_CHARACTERS, since there is no separate result for
        // an empty name.
        if (name == null || name.trim().isEmpty() || INVALID_CHARACTERS.matcher(name).find()
                || RESERVED_NAMES.matcher(name).matches() || name.endsWith(".") || name.endsWith(" ")) {
            return FileNameValidation.INVALID_CHARACTERS;
        }
        // Length is counted in UTF-16 chars: 255 passes and 256 is TOO_LONG.
        if (name.length() > MAX_NAME_LENGTH) {
            return FileNameValidation.TOO_LONG;
        }
        return FileNameValidation.VALID;
    }
}
