/*
 * Static helpers that read the texts of RecyclerView rows, tap or long-press a row by its file
 * name, and answer the latest dialog. Row lookups poll through CloudModuleTestHost.waitUntil. Each
 * pass measures and lays out the list at a fixed size, so rows for newly arrived data are bound as
 * child views before their names are read. Only attached children are seen, so a row outside the
 * laid-out area cannot be found.
 */
package com.meltarix.portal.android.onlinestorage;

import static com.meltarix.portal.android.onlinestorage.CloudModuleTestHost.waitUntil;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.android.onlinestorage.module.R;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Reading and tapping the rows of the module's lists.
 */
public final class CloudScreens {

    private CloudScreens() {
    }

    /** The names shown by the file rows of a list. */
    public static List<String> names(RecyclerView list) {
        return texts(list, R.id.file_entry_name);
    }

    /** The texts that the rows of a list show in their views of the given id. */
    public static List<String> texts(RecyclerView list, int viewId) {
        List<String> names = new ArrayList<>();
        // Only the children now attached are read, meaning the rows bound within the laid-out area
        // and not the whole adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(viewId);
            // Rows without a view of that id, such as rows of another kind, are skipped and add no
            // entry.
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /** Lays the list out and waits until a row shows the name, then taps it. */
    public static void tapRow(RecyclerView list, String name) {
        row(list, name).performClick();
    }

    /** Lays the list out and waits until a row shows the name, then long-presses it (selects it). */
    public static void longPressRow(RecyclerView list, String name) {
        row(list, name).performLongClick();
    }

    private static View row(RecyclerView list, String name) {
        waitUntil(() -> {
            // The list is laid out again on every pass, because adapter data can arrive between
            // passes and only a layout binds it into child views.
            layout(list);
            return names(list).contains(name);
        });
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView rowName = row.findViewById(R.id.file_entry_name);
            // contentEquals compares with the CharSequence as it is, so styled texts match by
            // their characters.
            if (rowName != null && name.contentEquals(rowName.getText())) {
                return row;
            }
        }
        // Reached only if the row disappeared between the end of the wait and this search.
        throw new AssertionError("no row " + name);
    }

    /** Types the text (if any) into the latest dialog's field and presses its positive button. */
    public static void answerLatestDialog(int fieldId, String text) {
        // A dialog that exists but is not showing yet does not count, so the field and button are
        // read only after it appears.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (text != null) {
            ((EditText) dialog.findViewById(fieldId)).setText(text);
        }
        // The latest dialog can be an androidx or a framework AlertDialog. They share no type with
        // getButton, so each is cast on its own, and any other dialog type fails with
        // ClassCastException.
        Button ok = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        ok.performClick();
    }

    public static void layout(View view) {
        // EXACTLY forces a width of 1080 and a height of 1920 pixels whatever the content wants,
        // and layout places the view at the origin with that same size.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
