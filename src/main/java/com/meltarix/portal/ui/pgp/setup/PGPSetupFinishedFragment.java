/*
 * Final screen of the setup flow after a successful key download. Once the host activity is
 * created, it records a tracking event for the host's account id, and its button closes the host
 * activity. The host has to implement PGPEnterCodeFragmentCallback, because the account id is read
 * through that interface.
 */
package com.meltarix.portal.ui.pgp.setup;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.tracking.TrackerSection;

import de.melvovel.mobile.android.mail.R;

import javax.inject.Inject;

/**
 * Fragment which is used when the user has successfully set up PGP.
 */
public class PGPSetupFinishedFragment extends Fragment {

    /**
     * Fragment tag.
     */
    public static final String TAG = "PGPSetupFinishedFragment";

    /**
     * Only getAccountId is used from the host callback.
     */
    private PGPEnterCodeFragment.PGPEnterCodeFragmentCallback enterCodeCallback;

    @Inject
    Tracker trackerHelper;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails fast when attached to a host without the callback, because onActivityCreated needs
        // it.
        if (!(activity instanceof PGPEnterCodeFragment.PGPEnterCodeFragmentCallback)) {
            throw new IllegalStateException("Parent Activity needs to implement PGPEnterCodeFragmentCallback");
        }
        enterCodeCallback = (PGPEnterCodeFragment.PGPEnterCodeFragmentCallback) activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The tracker is injected only here, so it is null before onActivityCreated.
        ComponentProvider.getApplicationComponent().inject(this);
        trackerHelper.callEnhancedTracker(null, enterCodeCallback.getAccountId(), TrackerSection.PGP_ACTIVATION_FINISHED);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View result = inflater.inflate(R.layout.pgp_fragment_setup_finished, container, false);
        final Button finishButton = result.findViewById(R.id.pgp_finish_setup);
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity can be null once the fragment is detached, and the click is then
                // ignored.
                final Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        return result;
    }
}
