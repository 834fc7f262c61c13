/*
 * Answers, one fragment at a time, whether that fragment may add toolbar options. The caller says
 * whether the host runs in all-in-one mode, and the answer then depends on which fragment the host
 * reports as its current main fragment.
 */
package com.meltarix.portal.android.onlinestorage.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostActivityApi;

/**
 * Decides whether a screen of the module may put its options into the toolbar. In a host that
 * shows all modules in one screen (all-in-one) only the screen of the selected tab may, so that
 * hidden tabs do not add their options.
 */
public final class OptionsMenuGuardian {

    private OptionsMenuGuardian() {
    }

    public static boolean isAllowedToAddOptionsMenu(Fragment fragment, boolean isAllInOne) {
        if (!isAllInOne) {
            return true;
        }
        FragmentActivity activity = fragment.getActivity();
        // A null activity, as for a detached fragment, fails this check, so such a fragment is
        // allowed like any fragment in a non-host activity.
        if (!(activity instanceof HostActivityApi)) {
            return true;
        }
        Fragment mainFragment = ((HostActivityApi) activity).getCurrentMainFragment();
        Fragment parent = fragment.getParentFragment();
        // Allowed when the host reports no main fragment, when this fragment is the main one, or
        // when its direct parent is. Only one level of parent is compared, so a grandchild of the
        // main fragment gets false.
        return mainFragment == null || mainFragment == fragment || (parent != null && mainFragment == parent);
    }
}
