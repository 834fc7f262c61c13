package com.meltarix.portal.android.onlinestorage.utils;

import androidx.annotation.NonNull;

import java.math.BigInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FilenameUtils;

public class FilenameConflictResolver {
    private static final Pattern BASE_FILENAME_PATTERN = Pattern.compile("(.*~)([1-9][0-9]*)");

    @NonNull
    public String getNonConflictingFileName(@NonNull String filename) {
        String conflictingFileName = FilenameUtils.getBaseName(filename);
        String suffix = FilenameUtils.getExtension(filename);
        String extension = suffix.isEmpty() ? "" : "." + suffix;

        String nonConflictingFilename;
        Matcher matcher = BASE_FILENAME_PATTERN.matcher(conflictingFileName);
        if (matcher.matches()) {
            // Bumps a trailing "~N" counter, e.g. "a~1.txt" becomes "a~2.txt". The counter must
            // not start with 0, so "a~0" gets "~1" appended instead. A name with no extension
            // gets none, e.g. "a" becomes "a~1".
            BigInteger counterValue = new BigInteger(matcher.group(2)).add(BigInteger.ONE);
            nonConflictingFilename = matcher.group(1) + counterValue + extension;
        } else {
            nonConflictingFilename = conflictingFileName + "~1" + extension;
        }

        return nonConflictingFilename;
    }
}
