/*
 * Asks whether a mail's missing attachments should be downloaded and passes a yes answer to the
 * parent fragment. The mail id goes into the arguments in newInstance and is read back in
 * onCreate. On the positive click it goes to the parent through the nested interface. The software
 * keyboard is hidden each time the dialog is built.
 */
package com.meltarix.portal.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;

import com.meltarix.portal.android.lib.util.SoftwareKeyboardManager;

import de.melvovel.mobile.android.mail.R;

public class AskForAttachmentDownloadDialogFragment extends GenericDialogFragment {

    public static final String TAG = "AskForAttachmentDownloadDialogFragment";
    public static final String ARG_MAIL_ID = "MAIL_ID";

    private long mailIdToLoad;

    public static AskForAttachmentDownloadDialogFragment newInstance(long mailId) {
        AskForAttachmentDownloadDialogFragment fragment = new AskForAttachmentDownloadDialogFragment();
        Bundle args = getGenericArgsBundle(
                R.string.message_compose_ask_for_attachment_download_dialog_title,
                R.string.message_compose_ask_for_attachment_download_dialog_message,
                android.R.string.yes,
                android.R.string.no,
                false);
        args.putLong(ARG_MAIL_ID, mailId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading the id in onCreate restores it from the arguments after the fragment is
        // recreated.
        mailIdToLoad = getArguments().getLong(ARG_MAIL_ID);
    }

    @Override
    protected void onPositiveButtonClicked() {
        super.onPositiveButtonClicked();

        // The cast requires any parent fragment to implement the interface, or it throws
        // ClassCastException. With no parent fragment the answer is dropped.
        AskForAttachmentDownloadInterface parentFragment = (AskForAttachmentDownloadInterface) getParentFragment();
        if (parentFragment != null) {
            parentFragment.downloadMissingAttachments(mailIdToLoad);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The keyboard is hidden before the base class builds the dialog, so it is closed whenever
        // the dialog is shown or shown again.
        SoftwareKeyboardManager.hideSoftwareKeyboard(getActivity());
        return super.onCreateDialog(savedInstanceState);
    }

    public interface AskForAttachmentDownloadInterface {
        void downloadMissingAttachments(long mailId);
    }
}
