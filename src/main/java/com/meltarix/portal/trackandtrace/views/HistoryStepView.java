/*
 * A vertical row showing one step of the shipment history. It inflates its layout, binds the time,
 * date and description text views through ButterKnife, and puts a leading icon on the date and
 * time views. setDate formats one Date with the time and date formats from ConversionHelper. If
 * the date is null, it shows "-" in both views.
 */
package com.meltarix.portal.trackandtrace.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meltarix.portal.helper.ConversionHelper;

import de.melvovel.mobile.android.mail.R;

import java.util.Date;

/**
 * Displays a step of the shipment history.
 */
public class HistoryStepView extends LinearLayout {

    @BindView(R.id.time_view)
    TextView timeView;

    @BindView(R.id.date_view)
    TextView dateView;

    @BindView(R.id.description_view)
    TextView descriptionView;

    public HistoryStepView(Context context) {
        super(context);
        initialize(context);
    }

    public HistoryStepView(Context context,  AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    /**
     * Initialize the view.
     * @param context Context.
     */
    private void initialize(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        // The layout must be inflated before binding, since the bound ids live in it, and binding
        // must come before setDateAndTimeIcon, which uses the bound views.
        inflate(context, R.layout.tracking_history_step_view, this);
        ButterKnife.bind(this, this);
        setDateAndTimeIcon();
    }

    /**
     * Set the icons for the Date and TIme views.
     */
    private void setDateAndTimeIcon() {
        Drawable dateDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_tnt_tracking_history_date);
        // The icon goes in the left slot at its intrinsic size, and passing null clears the other
        // three slots.
        dateView.setCompoundDrawablesWithIntrinsicBounds(dateDrawable, null, null, null);
        Drawable timeDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_tnt_tracking_history_time);
        timeView.setCompoundDrawablesWithIntrinsicBounds(timeDrawable, null, null, null);
    }

    public void setDescription(String historyDescription) {
        descriptionView.setText(historyDescription);
    }

    public void setDate(Date date) {
        if (date != null) {
            // Both texts are formatted from the same epoch milliseconds, so time and date always
            // describe the same instant.
            String time = ConversionHelper.getInstance().getTimeFormat().format(date.getTime());
            String dateStamp = ConversionHelper.getInstance().getDateFormat().format(date.getTime());
            timeView.setText(time);
            dateView.setText(dateStamp);
        } else {
            timeView.setText("-");
            dateView.setText("-");
        }
    }
}
