/*
 * Attaches click listeners from four buttons in the JobsModule layout to its four job-starting
 * methods. Each button is kept in a field here so that unbind can detach it. No view is stored on
 * the module itself; only the listeners connect the buttons to it.
 */
package com.meltarix.portal.debug;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.melvovel.mobile.android.mail.R;

public class JobsModule_ViewBinding implements Unbinder {
  private JobsModule target;

  private View view2131428690;

  private View view2131428691;

  private View view2131428688;

  private View view2131428689;

  public JobsModule_ViewBinding(final JobsModule target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.start_pcl_job, "method 'startPCLJob'");
    view2131428690 = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself after a
    // click, so a quick double tap starts the job only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startPCLJob();
      }
    });
    view = Utils.findRequiredView(source, R.id.start_rating_dialog_job, "method 'startRatingDialogJob'");
    view2131428691 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startRatingDialogJob();
      }
    });
    view = Utils.findRequiredView(source, R.id.start_config_dl_job, "method 'startConfigDownload'");
    view2131428688 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startConfigDownload();
      }
    });
    view = Utils.findRequiredView(source, R.id.start_local_pcl_job, "method 'startLocalPclJob'");
    view2131428689 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startLocalPclJob();
      }
    });
  }

  @Override
  public void unbind() {
    JobsModule target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call throw instead of repeating the work.
    this.target = null;

    // Removing each listener drops its captured reference to the module, so the buttons no longer
    // reach it.
    view2131428690.setOnClickListener(null);
    view2131428690 = null;
    view2131428691.setOnClickListener(null);
    view2131428691 = null;
    view2131428688.setOnClickListener(null);
    view2131428688 = null;
    view2131428689.setOnClickListener(null);
    view2131428689 = null;
  }
}
