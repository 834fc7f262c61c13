/*
 * Shows a non-cancelable-on-touch progress dialog while it fetches a one-time token, then opens
 * the jump target in a browser and dismisses itself. newInstance packs the account, login URL,
 * OTTJump values and UI resources into the fragment arguments, and onCreate reads them back and
 * starts doOttJump. GetOneTimeTokenCommand runs through RxCommandExecutor, and the resulting
 * Disposable is kept so that cancelling the dialog stops a pending request. On success the token
 * replaces the placeholder in the target URL; on failure the raw target URL is opened instead, so
 * the user still reaches the page.
 */
package com.meltarix.portal.android.lib.ott;

import android.accounts.Account;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.meltarix.android.loginlogic.R;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;

import io.reactivex.disposables.Disposable;

import timber.log.Timber;

public class OTTJumpProgressFragment extends DialogFragment {
    protected static final String ARGUMENTS_EXTRA_TARGET_URL = "targetURL";
    protected static final String ARGUMENTS_EXTRA_SERVICEID = "serviceID";
    protected static final String ARGUMENTS_EXTRA_ACCOUNT = "account";
    protected static final String ARGUMENTS_EXTRA_SCOPE = "scope";
    protected static final String ARGUMENTS_EXTRA_LOGINURL = "loginUrl";
    protected static final String ARGUMENTS_EXTRA_CHROMETAB_COLOR = "chromeTabColor";
    protected static final String ARGUMENTS_EXTRA_DIALOG_TITLE_RES = "titleRes";
    protected static final String ARGUMENTS_EXTRA_DIALOG_TEXT_RES = "textRes";
    public static final String TAG = "OTTJumpProgress";
    private RxCommandExecutor rxCommandExecutor;

    private Disposable disposable;
    private int textRes;
    private int titleRes;

    /**
     * The OTTJump must already be validated, because its decoded jump URL, which still contains
     * the placeholder, is stored as the target URL and substituted only after the token arrives.
     */
    public static OTTJumpProgressFragment newInstance(Account account,
                                                       String loginUrl,
                                                       OTTJump ottJump,
                                                       @ColorRes int colorToolbar,
                                                       @StringRes int titleRes,
                                                       @StringRes int textRes) {
        OTTJumpProgressFragment fragment = new OTTJumpProgressFragment();
        Bundle extras = new Bundle();
        extras.putParcelable(ARGUMENTS_EXTRA_ACCOUNT, account);
        extras.putString(ARGUMENTS_EXTRA_SCOPE, ottJump.getScope());
        extras.putString(ARGUMENTS_EXTRA_LOGINURL, loginUrl);
        extras.putString(ARGUMENTS_EXTRA_TARGET_URL, ottJump.getJumpUrl());
        extras.putString(ARGUMENTS_EXTRA_SERVICEID, ottJump.getServiceId());
        extras.putInt(ARGUMENTS_EXTRA_CHROMETAB_COLOR, colorToolbar);
        extras.putInt(ARGUMENTS_EXTRA_DIALOG_TITLE_RES, titleRes);
        extras.putInt(ARGUMENTS_EXTRA_DIALOG_TEXT_RES, textRes);
        fragment.setArguments(extras);
        // A retained instance keeps the running request and its Disposable across configuration
        // changes instead of starting a second token request.
        fragment.setRetainInstance(true);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rxCommandExecutor = new RxCommandExecutor();

        String scope = getArguments().getString(ARGUMENTS_EXTRA_SCOPE);
        Account account = getArguments().getParcelable(ARGUMENTS_EXTRA_ACCOUNT);
        String loginUrl = getArguments().getString(ARGUMENTS_EXTRA_LOGINURL);
        String targetUrl = getArguments().getString(ARGUMENTS_EXTRA_TARGET_URL);
        String serviceId = getArguments().getString(ARGUMENTS_EXTRA_SERVICEID);
        int colorRes = getArguments().getInt(ARGUMENTS_EXTRA_CHROMETAB_COLOR);
        // Title and text resource ids are stored in fields because onCreateDialog, which the
        // framework calls after onCreate, needs them to build the dialog.
        titleRes = getArguments().getInt(ARGUMENTS_EXTRA_DIALOG_TITLE_RES);
        textRes = getArguments().getInt(ARGUMENTS_EXTRA_DIALOG_TEXT_RES);

        // Scope, account, login URL, service id and target URL must all be present; otherwise the
        // user sees an error toast and the dialog closes without any request.
        if (!loginParametersValid(scope, account, loginUrl, serviceId) || targetUrl == null) {
            showError();

            closeDialog();
        } else {
            doOttJump(account, loginUrl, scope, targetUrl, serviceId, colorRes);
        }
    }

    private void doOttJump(final Account account,
                           final String loginUrl,
                           final String scope,
                           final String targetUrl,
                           final String serviceId,
                           int colorRes) {
        FragmentActivity activity = getActivity();
        // With no attached activity, no command is created and disposable stays null.
        if (activity != null) {
            GetOneTimeTokenCommand getOneTimeTokenCommand = new GetOneTimeTokenCommand(activity, account, loginUrl, serviceId, scope);
            // Both callbacks end with closeDialog, so the progress dialog goes away whether the
            // token request succeeds or fails.
            disposable = rxCommandExecutor.execute(
                    getOneTimeTokenCommand,
                    ott -> {
                        startBrowserActivity(createBrowserIntent(ott, targetUrl), colorRes);
                        closeDialog();
                    },
                    throwable -> {
                        startBrowserActivity(createBrowserIntent(null, targetUrl), colorRes);
                        closeDialog();
                    }
            );
        }
    }

    protected Intent createBrowserIntent(@Nullable String ott,
                                             String targetUrl) {
        Intent intent;
        if (!TextUtils.isEmpty(ott)) {
            String oneTimeTokenUrl = targetUrl.replace(OTTJump.OTT_PLACEHOLDER, ott);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(oneTimeTokenUrl));
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));
        }
        return intent;
    }

    protected void startBrowserActivity(Intent intent, int colorRes) {
        try {

            Context context = getContext();
            // The browser is launched only while the fragment is attached; a detached fragment has
            // no context to start from, so an error toast is attempted instead.
            if (context != null && isAdded()) {
                Bundle extras = new Bundle();
                // These are the Custom Tabs intent extras: the presence of the session key marks
                // the intent as a custom tab request, and the toolbar color is the resolved color
                // value of colorRes.
                extras.putString("android.support.customtabs.extra.SESSION", null);
                extras.putInt("android.support.customtabs.extra.TOOLBAR_COLOR",
                        context.getResources().getColor(colorRes));
                intent.putExtras(extras);

                context.startActivity(intent);
            } else {
                showError();
            }
        } catch (ActivityNotFoundException e) {
            // ActivityNotFoundException means no installed app can handle the ACTION_VIEW URI.
            Timber.w(e, "Could not find browser to open link");
            showError();
        }
    }

    private void closeDialog() {
        if (isAdded()) {
            // dismissAllowingStateLoss lets the dismiss happen after onSaveInstanceState, which
            // can be the case when an asynchronous callback finishes.
            this.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Disposing the pending token request keeps its callbacks from opening the browser after
        // the user has cancelled.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.progressbar_with_text_right, null);
        builder.setView(layout);
        builder.setTitle(titleRes);

        TextView progressMessage = layout.findViewById(R.id.txtMessage);
        progressMessage.setText(textRes);

        AlertDialog dialog = builder.create();
        // Touching outside does not close the dialog; only an explicit cancel such as the back
        // button reaches onCancel.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private void showError() {
        Context context = getContext();
        // the fragment may already be detached when the token request finishes
        if (context != null) {
            Toast.makeText(context, R.string.error_ott_jump, Toast.LENGTH_LONG).show();
        }
    }

    private boolean loginParametersValid(String scope, Account account, String loginUrl, String serviceId) {
        // Scope is required here, although OTTJump accepts a jump URL without it, so a scope-less
        // jump ends in the error toast.
        return account != null && serviceId != null && scope != null && loginUrl != null;
    }

}
