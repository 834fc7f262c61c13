/*
 * Shows the attachments of one mail and acts on the taps that the adapter reports over the event
 * bus. update stores the ids and loads the mail's attachments on an io thread, tagging each with
 * the account id. The adapter and a plural title are then filled on the main thread. While
 * started, the fragment reloads whenever the attachment URI changes. It handles action and error
 * events only for its own mail.
 */
package com.meltarix.portal.ui.attachment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.Capability;
import com.meltarix.portal.cloud.SmartDriveActivityHelper;
import com.meltarix.portal.cloud.SmartDriveCredentials;
import com.meltarix.portal.database.providers.AttachmentProvider;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.event.PublicKeyAttachmentEvent;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.ui.NavigationDrawerDismisser;

import de.melvovel.mobile.android.mail.R;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * The attachments of the mail shown in the mail view, in its side drawer. A downloaded attachment
 * opens in an app that can show its type; a public key goes to the key import instead. One saved to
 * the cloud goes to the cloud's folder picker in insert mode, whose result the mail view shows.
 */
public class AttachmentListFragment extends Fragment {

    /**
     * Bundle keys that keep the ids across recreation; onCreate reads them back with the same
     * defaults as the fields.
     */
    private static final String ACCOUNT_ID_KEY = "AttachmentListFragment.accountId";
    private static final String MAIL_ID_KEY = "AttachmentListFragment.mailId";

    @Inject
    Tracker trackerHelper;
    @Inject
    MailProviderClient mailProviderClient;
    @Inject
    AccountProviderClient accountProviderClient;
    @Inject
    Context context;
    @Inject
    RxCommandExecutor rxCommandExecutor;

    private long accountId = -333L;
    /**
     * A negative mail id means none has been given yet, and loadAttachments does nothing while it
     * stays negative.
     */
    private long mailId = -1L;
    private AttachmentListAdapter adapter;
    private TextView titleView;
    /**
     * The load in flight; each new load and onDestroyView dispose it.
     */
    private Disposable loadDisposable;

    /**
     * Reloads on any change at or below the attachment URI, since registration asks for
     * descendants; with no Handler given, onChange is not posted to the main thread.
     */
    private final ContentObserver attachmentObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            loadAttachments();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentProvider.getApplicationComponent().inject(this);
        // Ids are restored only after recreation; a new fragment keeps the defaults until update
        // is called.
        if (savedInstanceState != null) {
            accountId = savedInstanceState.getLong(ACCOUNT_ID_KEY, -333L);
            mailId = savedInstanceState.getLong(MAIL_ID_KEY, -1L);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.attachment_list_fragment, container, false);
        titleView = view.findViewById(R.id.attachment_list_title);
        RecyclerView recyclerView = view.findViewById(R.id.attachment_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // A new adapter is made for each view; until this runs, loadAttachments returns early
        // because adapter is null.
        adapter = new AttachmentListAdapter();
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and removing in onStop limits events and change notifications to the
        // started state.
        EventBus.getDefault().register(this);
        context.getContentResolver().registerContentObserver(MailProvider.getAttachmentUri(context), true, attachmentObserver);
        // Loading on every start also picks up changes made while stopped, when the observer was
        // not registered.
        loadAttachments();
    }

    @Override
    public void onStop() {
        context.getContentResolver().unregisterContentObserver(attachmentObserver);
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Drops a pending load so its result does not reach the views of a destroyed layout.
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(ACCOUNT_ID_KEY, accountId);
        outState.putLong(MAIL_ID_KEY, mailId);
    }

    /**
     * Shows the attachments of another mail.
     */
    public void update(long accountId, long mailId) {
        this.accountId = accountId;
        this.mailId = mailId;
        loadAttachments();
    }

    private void loadAttachments() {
        if (mailId < 0 || adapter == null) {
            return;
        }
        // Copies are taken now, so the background query and the account id it stamps belong to the
        // same call even if update runs again meanwhile.
        final long currentAccountId = accountId;
        final long currentMailId = mailId;
        // Disposing the previous load keeps an older, slower query from overwriting the newer
        // result.
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        loadDisposable = Single.fromCallable(() -> {
            List<Attachment> attachments = new AttachmentProviderClient(context).getAllAttachmentsToView(currentMailId);
            for (Attachment attachment : attachments) {
                attachment.setAccountId(currentAccountId);
            }
            return attachments;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showAttachments, throwable -> Timber.e(throwable, "Could not load attachments"));
    }

    private void showAttachments(List<Attachment> attachments) {
        if (adapter == null || titleView == null) {
            return;
        }
        Account account = ComponentProvider.getApplicationComponent().getPreferences().getAccount(accountId);
        // The cloud button shows only when the account is found and lists the CLOUD capability;
        // the flag is set before the list, since setCloudAvailable alone does not redraw.
        adapter.setCloudAvailable(account != null && account.getCapabilities().contains(Capability.CLOUD));
        adapter.setAttachments(attachments);
        // The count picks the plural form and also fills its placeholder, for example three
        // attachments give the plural text with 3.
        titleView.setText(getResources().getQuantityString(R.plurals.attachment_list_title, attachments.size(),
                attachments.size()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AttachmentActionEvent event) {
        Attachment attachment = event.getAttachment();
        // Every registered subscriber gets each event, so one about another mail is ignored.
        if (attachment.getMailId() != mailId) {
            return;
        }
        // The provider's content URI with the attachment id appended as the last path segment.
        Uri uri = AttachmentProvider.getContentURI().buildUpon().appendPath(String.valueOf(attachment.getId())).build();
        if (attachment.getAction() == AttachmentListAdapter.ACTION_SAVE_CLOUD) {
            Account account = ComponentProvider.getApplicationComponent().getPreferences().getAccount(accountId);
            SmartDriveActivityHelper.startSmartDriveActivityInInsertMode(requireActivity(), new SmartDriveCredentials(
                    account.getUuid(), account.getAndroidAccount(), account.getMobileContextEndpoint()), attachment, uri.toString());
            return;
        }
        if (attachment.getAction() != AttachmentListAdapter.ACTION_OPEN) {
            return;
        }
        // A public key is not opened; its URI is posted for whatever handles
        // PublicKeyAttachmentEvent.
        if (isPublicKey(attachment)) {
            EventBus.getDefault().post(new PublicKeyAttachmentEvent(uri));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, attachment.getContentType());
        // Lets the receiving app read the content URI without a permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
            // The drawer closes only if an app was found and the host activity can dismiss it.
            if (getActivity() instanceof NavigationDrawerDismisser) {
                ((NavigationDrawerDismisser) getActivity()).dismissNavigationDrawer();
            }
        } catch (ActivityNotFoundException e) {
            // No app handles this content type, and the user is told with a toast.
            Timber.i(e, "No app to open %s", attachment.getContentType());
            Toast.makeText(requireContext(), R.string.error_open_file_unsupported_by_system, Toast.LENGTH_LONG).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AttachmentErrorEvent event) {
        if (event.getAttachment().getMailId() != mailId) {
            return;
        }
        // A missing connection gets its own message; every other error type shows the general load
        // failure.
        Toast.makeText(requireContext(), event.getErrorType() == AttachmentErrorEvent.ERROR_NO_CONNECTION
                ? R.string.toast_no_connection : R.string.msgAttachmentsCouldNotBeLoaded, Toast.LENGTH_LONG).show();
        // Reloading redraws the rows from stored state after the failure.
        loadAttachments();
    }

    private boolean isPublicKey(Attachment attachment) {
        // Either a name ending in .asc, matched case-sensitively, or the pgp-keys content type
        // marks a public key.
        return attachment.getName().endsWith(".asc") || "application/pgp-keys".equals(attachment.getContentType());
    }
}
