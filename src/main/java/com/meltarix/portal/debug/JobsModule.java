/*
 * Debug drawer panel with four buttons, each of which starts background work at once and then
 * shows a short toast. Three buttons call scheduleNow on the PCL, rating dialog and local PCL job
 * classes. The fourth asks the injected command provider for the config download command and hands
 * that command to the injected Rx executor. Injection happens in the constructor, before any click
 * can arrive, and the lifecycle callbacks do nothing.
 */
package com.meltarix.portal.debug;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.commands.CocosCommandProvider;
import com.meltarix.portal.evernotejob.LocalPCLJob;
import com.meltarix.portal.evernotejob.RatingDialogJob;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.pcl.RequestPCLJob;

import de.melvovel.mobile.android.mail.R;

import io.palaima.debugdrawer.base.DebugModule;

import javax.inject.Inject;

public class JobsModule implements DebugModule {

    @Inject
    CocosCommandProvider cocosCommandProvider;

    @Inject
    RxCommandExecutor rxCommandExecutor;

    /**
     * Used only to show the confirmation toasts.
     */
    private Context context;


    public JobsModule(Context context) {

        this.context = context;
        // Fills the two @Inject fields from the application component; startConfigDownload relies
        // on them being set.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.debug_module_jobs, container, false);
        // Wires the @OnClick methods below to the buttons in this inflated view.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onOpened() {

    }

    @Override
    public void onClosed() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @OnClick(R.id.start_pcl_job)
    public void startPCLJob() {
        RequestPCLJob.scheduleNow();
        // The toast only reports that scheduling was requested, not that the job ran or finished.
        Toast.makeText(context, "PCL Job running right now...", Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.start_rating_dialog_job)
    public void startRatingDialogJob() {
        RatingDialogJob.scheduleNow();
        Toast.makeText(context, "Rating dialog job running right now...", Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.start_config_dl_job)
    public void startConfigDownload() {
        // This work runs through the command executor rather than a job class, unlike the other
        // three buttons.
        rxCommandExecutor.execute(cocosCommandProvider.getCocosConfigCommand());
        Toast.makeText(context, "Download config job running right now...", Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.start_local_pcl_job)
    public void startLocalPclJob() {
        LocalPCLJob.scheduleNow();
        Toast.makeText(context, "Local PCL job running right now...", Toast.LENGTH_SHORT).show();
    }

}
