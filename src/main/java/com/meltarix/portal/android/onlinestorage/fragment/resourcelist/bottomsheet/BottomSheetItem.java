/*
 * A compound view for one bottom-sheet menu entry. It inflates an item layout into itself, finds
 * its text and icon children, and fills them from custom XML attributes. Every constructor ends in
 * initialize, either directly or through the three-argument one.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist.bottomsheet;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.meltarix.portal.android.onlinestorage.module.R;

public class BottomSheetItem extends LinearLayout {

    private TextView text;
    private AppCompatImageView icon;

    public BottomSheetItem(Context context) {
        this(context, null);
    }

    public BottomSheetItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomSheetItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initialize(context, attrs);
    }

    /**
     * Used only on API 21 and later, where LinearLayout has the four-argument constructor.
     */
    @TargetApi(21)
    public BottomSheetItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        // Must come before bindView, because the text and icon children exist only after this
        // inflate.
        inflate(context, R.layout.bottom_sheet_item, this);

        bindView(this);

        // With no attributes, as when built in code, text and icon keep their layout defaults.
        if( attrs != null ) {
            final TypedArray a = context.getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.BottomSheetItem,
                    0, 0);
            try {
                // A missing attribute yields null, which clears the text or icon.
                final Drawable iconDrawable = a.getDrawable(R.styleable.BottomSheetItem_bs_menu_icon);
                final String text = a.getString(R.styleable.BottomSheetItem_bs_menu_text);
                this.text.setText(text);
                this.icon.setImageDrawable(iconDrawable);
            } finally {
                // In finally so the TypedArray is recycled even if setting the text or icon
                // throws.
                a.recycle();
            }
        }
    }

    private void bindView(View rootView) {
        text = rootView.findViewById(R.id.text);
        icon = rootView.findViewById(R.id.icon);
    }
}
