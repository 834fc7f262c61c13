/*
 * Builds SQLite "IN (?,?,...)" selections for large arrays. An array is split into chunks of at
 * most 950 elements, each chunk becomes a selection string plus an argument array, and a
 * caller-supplied callback runs one query per chunk. The resulting cursors are merged into one.
 * checkProjection separately merges mandatory columns into a requested projection.
 */
package com.meltarix.portal.database;

import android.database.Cursor;
import android.database.MergeCursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class QueryUtils {

    /**
     * Maximum number of elements per chunk and per IN clause; any base selection arguments are
     * added on top of this count.
     */
    private static final int SQLITE_QUERY_LENGTH_LIMIT = 950;

    /**
     * Each end index is min(i + 950, length). Example: 2000 elements give ranges [0,950),
     * [950,1900) and [1900,2000), of sizes 950, 950 and 100. An empty array yields an empty list.
     */
    public static <T> List<T[]> getSQLiteReadyRanges(T[] elements) {
        List<T[]> elementsList = new ArrayList<>();
        int length = elements.length;

        for (int i = 0; i < length; i += SQLITE_QUERY_LENGTH_LIMIT) {
            T[] elementRange = Arrays.copyOfRange(elements, i, length <= (i + SQLITE_QUERY_LENGTH_LIMIT) ? length :
                    Math.min((i + SQLITE_QUERY_LENGTH_LIMIT), length));
            elementsList.add(elementRange);
        }

        return elementsList;
    }

    /**
     * Works on copies, so the caller's builder and list are left unchanged. Only the first 950
     * elements are used, each turned into a string with String.valueOf, so a null element becomes
     * "null". Example: elements [3, 7], selection "_id" and args ["5"] give "_id IN (?,?)" with
     * args ["5","3","7"]. An empty array gives " IN ()".
     */
    public static <T> QuerySelect appendInClauseWithParams(T[] elements, StringBuilder selection, List<String> selectionArgs) {
        StringBuilder selectionBuilder = new StringBuilder(selection);
        List<String> selectionArgsList;
        if (selectionArgs == null) {
            selectionArgsList = new ArrayList<>();
        } else {
            selectionArgsList = new ArrayList<>(selectionArgs);
        }

        int elementsLength = Math.min(elements.length, SQLITE_QUERY_LENGTH_LIMIT);
        selectionBuilder.append(" IN (");
        for (int i = 0; i < elementsLength; i++) {
            if (i > 0) {
                selectionBuilder.append(",");
            }
            selectionBuilder.append("?");
            String element = String.valueOf(elements[i]);
            selectionArgsList.add(element);
        }
        selectionBuilder.append(")");

        return new QuerySelect(selectionBuilder.toString(), selectionArgsList);
    }

    /**
     * Runs one query per 950-element chunk and merges the cursors. Each chunk starts from the same
     * base arguments. An empty input runs no query and returns an empty MergeCursor.
     */
    public static <T> Cursor selectWithInClauseAppending(T[] elements, String selection, List<String> selectionArgs,
                                                         OnSelectionArgsReadyCallback onSelectionArgsReadyCallback) {
        List<T[]> elementsList = getSQLiteReadyRanges(elements);
        Cursor[] cursors = new Cursor[elementsList.size()];
        List<String> selectionArgsList;
        if (selectionArgs == null) {
            selectionArgsList = new ArrayList<>();
        } else {
            selectionArgsList = new ArrayList<>(selectionArgs);
        }

        int x = 0;
        for (T[] elementsRange : elementsList) {
            StringBuilder selectionBuilder = new StringBuilder(selection);
            cursors[x] = onSelectionArgsReadyCallback.onSelectionArgsReady(appendInClauseWithParams(elementsRange,
                    selectionBuilder, selectionArgsList));
            x++;
        }

        return new MergeCursor(cursors.length > 0 ? cursors : new Cursor[]{null});
    }

    /**
     * A null projection is returned as null. Otherwise the result is the union of both arrays,
     * with duplicates removed and in HashSet order. Example: ["a","b"] with mandatory ["_id","a"]
     * gives a, b and _id in hash order.
     */
    public static String[] checkProjection(String[] stringsToCheck, String[] mandatoryStrings) {
        String[] checkedProjection = null;
        if (stringsToCheck != null) {
            HashSet<String> itemsSet = new HashSet<>(Arrays.asList(stringsToCheck));
            itemsSet.addAll(Arrays.asList(mandatoryStrings));
            checkedProjection = itemsSet.toArray(new String[itemsSet.size()]);
        }
        return checkedProjection;
    }

    public interface OnSelectionArgsReadyCallback {
        Cursor onSelectionArgsReady(QuerySelect querySelect);
    }

    /**
     * Pairs a selection string with its arguments, and getSelectionArgs hands out a clone so
     * callers cannot change the stored array.
     */
    public static class QuerySelect {
        private String selection;
        private String[] selectionArgs;

        QuerySelect(String selection, List<String> selectionArgs) {
            this.selection = selection;
            this.selectionArgs = selectionArgs.toArray(new String[0]);
        }

        public String[] getSelectionArgs() {
            return selectionArgs != null ? selectionArgs.clone() : null;
        }

        public String getSelection() {
            return selection;
        }


    }
}
