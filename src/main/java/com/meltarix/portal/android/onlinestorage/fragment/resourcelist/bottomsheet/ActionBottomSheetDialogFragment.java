/*
 * A bottom-sheet dialog that shows a fixed menu layout and forwards taps to its parent fragment.
 * onCreateDialog inflates the layout, wires each direct child of the menu root to report its view
 * id, sets the layout as content and then sets the sheet's peek height. The parent fragment must
 * implement OnEntryClickListener, or creating the dialog throws.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist.bottomsheet;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.meltarix.portal.android.onlinestorage.module.R;

public class ActionBottomSheetDialogFragment extends BottomSheetDialogFragment {
    /**
     * Canonical class name, used as the tag for showing or finding this sheet.
     */
    public static final String TAG = ActionBottomSheetDialogFragment.class.getCanonicalName();

    public interface OnEntryClickListener {
        /**
         * itemID is the view id of the tapped child of the menu root.
         */
        void onClickBottomSheet(int itemID);
    }

    public static ActionBottomSheetDialogFragment newInstance() {
        return new ActionBottomSheetDialogFragment();
    }


    /**
     * Only direct children of the root get listeners; nested views get none. The listener is
     * resolved once, when the dialog is created.
     */
    private void setOnClickListeners(View view) {
        final ViewGroup layout = view.findViewById(R.id.bottom_sheet_navigation_root);
        final OnEntryClickListener clickListener = getOnClickListener();
        for (int i = 0; i < layout.getChildCount(); i++) {
            final View child = layout.getChildAt(i);
            child.setOnClickListener(item -> clickListener.onClickBottomSheet(item.getId()));
        }
    }

    /**
     * Throws IllegalArgumentException when there is no parent fragment, as when the sheet is shown
     * from an activity's manager, or when the parent does not implement the interface.
     */
    private OnEntryClickListener getOnClickListener() {

        final Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof OnEntryClickListener) {
            return (OnEntryClickListener) parentFragment;
        } else {
            throw new IllegalArgumentException("ParentFragment has to implement onClickListener");
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final Dialog dialog = super.onCreateDialog(savedInstanceState);

        final View view = View.inflate(getContext(), R.layout.bottom_navigation_dialog, null);
        setOnClickListeners(view);

        // Must run before the parent lookup below, because the inflated view has no parent until
        // the dialog puts it into its sheet container.
        dialog.setContentView(view);

        // The cast assumes the container sits in a CoordinatorLayout.
        final CoordinatorLayout.LayoutParams layoutParams =
                (CoordinatorLayout.LayoutParams) ((View) view.getParent()).getLayoutParams();

        final CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();

        // Without a BottomSheetBehavior the default peek height stays.
        if( behavior instanceof BottomSheetBehavior ) {
            ((BottomSheetBehavior) behavior).setPeekHeight(getResources().getDimensionPixelSize(R.dimen.bottom_sheet_height));
        }

        return dialog;

    }
}
