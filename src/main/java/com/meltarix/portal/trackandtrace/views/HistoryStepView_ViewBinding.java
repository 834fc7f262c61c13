/*
 * The binding object ButterKnife uses for HistoryStepView: the constructor finds the three text
 * views by id in source and stores them in the target's fields, and unbind clears them. The
 * one-argument form uses the view itself as the source.
 */
package com.meltarix.portal.trackandtrace.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.melvovel.mobile.android.mail.R;

public class HistoryStepView_ViewBinding implements Unbinder {
    private HistoryStepView target;

    public HistoryStepView_ViewBinding(HistoryStepView target) {
        this(target, target);
    }

    public HistoryStepView_ViewBinding(HistoryStepView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, if the id is missing or the view is not
        // a TextView.
        target.timeView = Utils.findRequiredViewAsType(source, R.id.time_view, "field 'timeView'", TextView.class);
        target.dateView = Utils.findRequiredViewAsType(source, R.id.date_view, "field 'dateView'", TextView.class);
        target.descriptionView = Utils.findRequiredViewAsType(source, R.id.description_view, "field 'descriptionView'",
            TextView.class);
    }

    @Override
    public void unbind() {
        HistoryStepView target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.timeView = null;
        target.dateView = null;
        target.descriptionView = null;
    }
}
