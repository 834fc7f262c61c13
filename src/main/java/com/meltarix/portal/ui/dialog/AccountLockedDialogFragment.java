/*
 * Shows a locked-account dialog and sends the user to a web page picked by a brand number.
 * newInstance builds the generic title, message and button arguments and adds the brand. onCreate
 * turns the brand into a link once. The positive button then opens that link. redirectUrl is not
 * part of saved state, so it is rebuilt from the arguments each time onCreate runs.
 */
package com.meltarix.portal.ui.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import de.melvovel.mobile.android.mail.R;

public class AccountLockedDialogFragment extends GenericDialogFragment {

    public static final String TAG = "AccountLockedDialogFragment";
    public static final String BRAND = "BRAND";

    protected String redirectUrl;

    /**
     * The brand is stored in the same bundle as the generic dialog resources, so onCreate can read
     * it back after the fragment is recreated.
     */
    public static AccountLockedDialogFragment newInstance(int brand) {
        AccountLockedDialogFragment fragment = new AccountLockedDialogFragment();
        Bundle args = GenericDialogFragment.getGenericArgsBundle(
                R.string.lockedAccountDialog_title,
                R.string.lockedAccountDialog_info_msg,
                R.string.lockedAccountDialog_info_customerCenter,
                R.string.lockedAccountDialog_closeText,
                false);
        args.putInt(BRAND, brand);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int brand = getArguments().getInt(BRAND);

        // getActivity() must be non-null here. That holds during onCreate of an attached fragment,
        // so the link is resolved at this point rather than when the button is clicked.
        setRedirectUrlAccordingToBrand(getActivity(), brand);
    }

    protected void setRedirectUrlAccordingToBrand(FragmentActivity activity, int brand) {
        // Brands 0 and 5 share one link. Any unlisted value, such as 4 or -1, falls to the default
        // link, so every brand leaves redirectUrl set to some string.
        switch (brand) {
            case 1:
                redirectUrl = activity.getString(R.string.lockedAccountDialog_link_WEBDE);
                break;
            case 2:
                redirectUrl = activity.getString(R.string.lockedAccountDialog_link_MAILCOM);
                break;
            case 3:
                redirectUrl = activity.getString(R.string.lockedAccountDialog_link_EUE);
                break;
            case 0:
            case 5:
                redirectUrl = activity.getString(R.string.lockedAccountDialog_link_GMX);
                break;
            case 6:
                redirectUrl = activity.getString(R.string.lockedAccountDialog_link_GMX_COM);
                break;
            default:
                redirectUrl = activity.getString(R.string.mobileAbuseRedirectLink);
                break;
        }

    }

    @Override
    protected void onPositiveButtonClicked() {
        super.onPositiveButtonClicked();
        // The link is handed to the system as a plain view action, and the user's choice of app
        // opens it.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(redirectUrl));
        startActivity(intent);
    }

    @Override
    protected void onNegativeButtonClicked() {
        super.onNegativeButtonClicked();
    }
}
