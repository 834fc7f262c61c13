package com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.resourcebrowser;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the picker's dialog fragments.
 */
public abstract class AbstractDialogFragment extends DialogFragment {
}
