/*
 * Runs a background check for a required application update, hosted in a headless retained
 * fragment. Callers use the static doUpdate, which reuses the fragment registered under TAG or
 * adds a new one, then starts a fresh AsyncTask that passes the force flag to the controller.
 * onCreate injects the application context and package information that the task later needs to
 * build the controller. Because the instance is retained, that lazily built controller survives
 * configuration changes.
 */
package com.meltarix.portal.android.onlinestorage.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.meltarix.portal.android.lib.forceupdate.ForceUpdateController;
import com.meltarix.portal.android.lib.forceupdate.network.ForceUpdateBackend;
import com.meltarix.portal.android.lib.retrofit.RetrofitServiceBuilder;
import com.meltarix.portal.android.onlinestorage.deviceinfo.PackageInformation;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;

import javax.inject.Inject;

/**
 * A retained fragment that checks whether a forced update of the application is required.
 */
public class ForceUpdateFragment extends Fragment {

    public static final String TAG = "ForceUpdateFragment";

    private ForceUpdateController forceUpdateController;

    @Inject
    Context appContext;

    @Inject
    PackageInformation packageInformation;


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining keeps the cached controller and the injected fields when the activity is
        // recreated.
        setRetainInstance(true);

        // Sets appContext and packageInformation, which the task reads when it builds the
        // controller.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    public static void doUpdate(final FragmentManager fragmentManager, final boolean force) {
        Fragment fragment = fragmentManager.findFragmentByTag(ForceUpdateFragment.TAG);
        if (fragment == null) {
            fragment = new ForceUpdateFragment();
            fragmentManager.beginTransaction()
                    .add(fragment, ForceUpdateFragment.TAG)
                    .commitAllowingStateLoss();
            // Runs the add at once, so a second doUpdate right after this one finds the fragment
            // by tag instead of adding another.
            fragmentManager.executePendingTransactions();
        }
        ((ForceUpdateFragment) fragment).runTask(force);
    }

    private void runTask(final boolean force) {
        new ForceUpdateAsyncTask().execute(force);
    }

    private class ForceUpdateAsyncTask extends AsyncTask<Boolean, Void, Void> {
        /**
         * 24 * 60 * 60 * 1000 = 86,400,000 ms, passed as the controller's delay period.
         */
        private static final long DELAY_PERIOD = 24 * 60 * 60 * 1000; // 24 hour delay

        /**
         * 6 * 60 * 60 * 1000 = 21,600,000 ms.
         */
        private static final long REFRESH_PERIOD = 6 * 60 * 60 * 1000; // 6 hour refresh

        @Override
        protected Void doInBackground(final Boolean... params) {
            ForceUpdateController forceUpdateController = getForceUpdateController();
            // params[0] is the force flag given to execute in runTask.
            forceUpdateController.check(params[0]);
            return null;
        }

        /**
         * @return {@link ForceUpdateController}, created lazily on first use
         */
        private ForceUpdateController getForceUpdateController() {
            // The controller is built once, then reused by every later task on this retained
            // instance.
            if (forceUpdateController == null) {
                final String forceUpdateUrl = appContext.getResources().getString(R.string.forceUpdateUrl);
                final ForceUpdateBackend retrofitBackend =
                        new RetrofitServiceBuilder(appContext, ForceUpdateController.getUrlEndpoint(forceUpdateUrl))
                        .build(ForceUpdateBackend.class);

                forceUpdateController = new ForceUpdateController(
                        appContext,
                        appContext.getResources().getString(R.string.forceUpdateUrl),
                        packageInformation.getVersionCode(),
                        DELAY_PERIOD,
                        REFRESH_PERIOD,
                        retrofitBackend);
            }

            return forceUpdateController;
        }
    }
}
