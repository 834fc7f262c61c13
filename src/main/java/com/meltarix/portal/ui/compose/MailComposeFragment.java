/*
 * Builds a mail from the launch intent: a reply, reply to all, forward, continued draft, feedback,
 * shared public key, or content handed over by another app. It keeps the recipients, attachments
 * and quote while the user edits. On a fresh start the views are filled in onCreateView. After
 * recreation, the attachment list, quote, modified flag and draft id come back from the saved
 * state, and the text fields restore their own view state. Sending or saving first copies the
 * views into a MailValues snapshot on the main thread. The database and controller work then runs
 * on an io thread, and the activity finishes on success.
 */
package com.meltarix.portal.ui.compose;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.meltarix.android.pgp.controller.key.KeyManager;
import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.mail.compose.helper.HtmlMailBuilder;
import com.meltarix.portal.android.mail.compose.helper.WebUrlPattern;
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversRepo;
import com.meltarix.portal.cloud.SmartDriveActivityHelper;
import com.meltarix.portal.cloud.SmartDriveContentProviderHelper;
import com.meltarix.portal.cloud.SmartDriveCredentials;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.core.BodyFileHelper;
import com.meltarix.portal.core.controller.MessagingControllerFactory;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.event.stream.AppMessageDispatcher;
import com.meltarix.portal.helper.Address;
import com.meltarix.portal.helper.contacts.Contacts;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.intent.IntentMultiResponseManager;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.model.MailFeedback;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.ui.attachment.Attachment;
import com.meltarix.portal.ui.dialog.AskForAttachmentDownloadDialogFragment;
import com.meltarix.portal.ui.dialog.AttachmentCopyProgressFragment;
import com.meltarix.portal.ui.dialog.ChooseAddAttachmentActionDialogFragment;
import com.meltarix.portal.ui.dialog.ChooseEmailAddressDialogFragment;
import com.meltarix.portal.validation.EmailAddressValidator;

import de.melvovel.mobile.android.mail.R;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import meltarix.portal.ColoredSnackbar;
import timber.log.Timber;

/**
 * The mail being written: sender, recipients, subject, text, attachments and, for replies and
 * forwards, the quoted mail. Sending puts the mail into the account's outbox and hands it to the
 * account's messaging controller; a draft goes into the drafts folder and is saved on the server.
 */
public class MailComposeFragment extends Fragment implements AskForAttachmentDownloadDialogFragment.AskForAttachmentDownloadInterface {

    /**
     * Recipient types passed to pickContact and addRecipient to choose the To, Cc or Bcc field.
     */
    public static final int RECIPIENT_TO = 0;
    public static final int RECIPIENT_CC = 1;
    public static final int RECIPIENT_BCC = 2;

    /**
     * Intent actions that decide how initFromIntent fills the mail. Any other action, including
     * none, is treated as content shared by another app.
     */
    static final String ACTION_REPLY = "reply";
    static final String ACTION_REPLY_ALL = "reply_all";
    static final String ACTION_FORWARD = "forward";
    static final String ACTION_DRAFT = "draft";
    static final String ACTION_SHARE_PUBLIC_KEY = "share_publickey";
    static final String ACTION_FEEDBACK = "feedback";
    static final String ACTION_EXTENDED_FEEDBACK = "extended_feedback";
    static final String EXTRA_ACCOUNT = "account";
    static final String EXTRA_MAIL_ID = "mail_id";

    /**
     * Request codes checked in onActivityResult. The cloud picker's result arrives through the
     * activity and onCloudFileSelected instead.
     */
    private static final int REQUEST_PICK_ATTACHMENT = 1;
    private static final int REQUEST_PICK_CONTACT = 100;
    /**
     * Folder types passed to storeMail, which throws if the account has no folder of that type.
     */
    private static final int FOLDER_TYPE_DRAFTS = 1;
    private static final int FOLDER_TYPE_OUTBOX = 4;
    /**
     * Status written for every stored attachment, since storeMail only stores files that already
     * have a URI on the device.
     */
    private static final int ATTACHMENT_STATUS_DOWNLOADED = 2;
    /**
     * Number of characters of the plain text that storeMail keeps as the mail's preview.
     */
    private static final int PREVIEW_LENGTH = 100;
    /**
     * Keys for the state written in onSaveInstanceState and read back in onCreate.
     */
    private static final String STATE_ATTACHMENTS = "attachments";
    private static final String STATE_QUOTE = "quote";
    private static final String STATE_MODIFIED = "modified";
    private static final String STATE_DRAFT_ID = "draftId";

    @Inject
    CommandFactory commandFactory;
    @Inject
    AppMessageDispatcher messageDispatcher;
    @Inject
    Tracker trackerHelper;
    @Inject
    MailProviderClient mailProviderClient;
    @Inject
    FolderProviderClient folderProviderClient;
    @Inject
    AccountProviderClient accountProviderClient;
    @Inject
    AttachmentProviderClient attachmentProviderClient;
    @Inject
    IdentitiesProviderClient identitiesProviderClient;
    @Inject
    MailApplication mailApplication;
    @Inject
    PayMailManager payMailManager;
    @Inject
    MessagingControllerFactory messagingControllerFactory;
    @Inject
    PersistentCommandEnqueuer persistentCommandEnqueuer;
    @Inject
    Contacts contacts;
    @Inject
    IntentMultiResponseManager intentMultiResponseManager;
    @Inject
    KnownReceiversRepo knownReceiversRepo;

    /**
     * Resolved once in onCreate. It is null only when neither the intent's account nor a default
     * account exists, and onCreateView then finishes the activity.
     */
    protected Account account;
    /**
     * Attachment URIs in the order they were added, with no duplicates because initAttachment
     * checks first. showAttachments draws this list, and collectValues copies it when the mail is
     * stored.
     */
    private final ArrayList<Uri> attachments = new ArrayList<>();
    /**
     * Display strings for the sender choices. The spinner shows this exact list, so a spinner
     * position is an index into it.
     */
    private final List<String> senders = new ArrayList<>();
    /**
     * Holds the io and download subscriptions so that onDestroy can dispose of them, keeping their
     * callbacks away from a destroyed fragment.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private Spinner fromSpinner;
    private EditText toView;
    private EditText ccView;
    private EditText bccView;
    private EditText subjectView;
    private EditText bodyView;
    private TextView quoteView;
    private TextView signatureView;
    private LinearLayout attachmentsView;
    /**
     * HTML of the quoted original, shown below the text. It is null when there is none or when the
     * user has removed it.
     */
    private String quotedHtml;
    /**
     * Set by text edits after resume and by attachment, recipient and quote changes. Together with
     * isTyped, it decides whether back saves a draft.
     */
    private boolean modified;
    /**
     * Row id of the stored draft this mail belongs to, or -1 when there is none.
     * deleteReplacedDraft removes that row once a newer copy has been stored.
     */
    private long draftId = -1;
    /**
     * Field that the contact being picked will go to. pickContact sets it and onContactPicked
     * reads it when the result arrives.
     */
    private int contactPickRecipientType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentProvider.getApplicationComponent().inject(this);
        setHasOptionsMenu(true);
        final Intent intent = requireActivity().getIntent();
        final String accountUuid = intent.getStringExtra(EXTRA_ACCOUNT);
        // The account named in the intent wins. The default account is used only when the intent
        // names none or names an unknown one.
        account = accountUuid != null
                ? ComponentProvider.getApplicationComponent().getPreferences().getAccount(accountUuid) : null;
        if (account == null) {
            account = ComponentProvider.getApplicationComponent().getPreferences().getDefaultAccount();
        }
        // After recreation only non-view state is read back here; the text fields restore
        // themselves.
        if (savedInstanceState != null) {
            final ArrayList<Uri> saved = savedInstanceState.getParcelableArrayList(STATE_ATTACHMENTS);
            if (saved != null) {
                attachments.addAll(saved);
            }
            quotedHtml = savedInstanceState.getString(STATE_QUOTE);
            modified = savedInstanceState.getBoolean(STATE_MODIFIED);
            draftId = savedInstanceState.getLong(STATE_DRAFT_ID, -1);
        } else if (ACTION_DRAFT.equals(intent.getAction())) {
            draftId = intent.getLongExtra(EXTRA_MAIL_ID, -1);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.mail_compose_fragment, container, false);
        fromSpinner = view.findViewById(R.id.compose_from);
        toView = view.findViewById(R.id.compose_to);
        ccView = view.findViewById(R.id.compose_cc);
        bccView = view.findViewById(R.id.compose_bcc);
        subjectView = view.findViewById(R.id.compose_subject);
        bodyView = view.findViewById(R.id.compose_body);
        quoteView = view.findViewById(R.id.compose_quote);
        signatureView = view.findViewById(R.id.compose_signature);
        attachmentsView = view.findViewById(R.id.compose_attachments);
        view.findViewById(R.id.compose_add_to).setOnClickListener(v -> pickContact(RECIPIENT_TO));
        view.findViewById(R.id.compose_add_cc).setOnClickListener(v -> pickContact(RECIPIENT_CC));
        view.findViewById(R.id.compose_add_bcc).setOnClickListener(v -> pickContact(RECIPIENT_BCC));
        // Removing the quote counts as a change, so back then saves the draft without the quote.
        view.findViewById(R.id.compose_quote_remove).setOnClickListener(v -> {
            quotedHtml = null;
            showQuote();
            setModified(true);
        });

        // Without an account nothing can be stored or sent, so the activity closes. The remaining
        // setup is skipped because initSenders and the later steps read the account.
        if (account == null) {
            requireActivity().finish();
            return view;
        }
        initSenders();
        if (account.isSignatureUse() && !TextUtils.isEmpty(account.getSignature())) {
            signatureView.setText(account.getSignature());
            signatureView.setVisibility(View.VISIBLE);
        }
        // Only on a fresh start. After recreation the text fields restore their own state, and the
        // attachments and quote come from the saved bundle.
        if (savedInstanceState == null) {
            initFromIntent(requireActivity().getIntent());
        }
        final TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // text restored with the view state (before resume) is not an edit
                if (isResumed()) {
                    setModified(true);
                }
            }
        };
        // The watcher is attached after initFromIntent, so filling the fields from the intent does
        // not mark the mail as modified.
        for (EditText field : new EditText[]{toView, ccView, bccView, subjectView, bodyView}) {
            field.addTextChangedListener(watcher);
        }
        // Both run after the fields are filled, because initFromIntent may already have set
        // quotedHtml and attachments before any view could show them.
        showQuote();
        showAttachments();
        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(STATE_ATTACHMENTS, attachments);
        outState.putString(STATE_QUOTE, quotedHtml);
        // Text restored into the fields after recreation does not pass the watcher's isResumed
        // check. Any text present is therefore saved as a change here, so it still counts as one
        // after restore.
        outState.putBoolean(STATE_MODIFIED, modified || isTyped());
        outState.putLong(STATE_DRAFT_ID, draftId);
    }

    @Override
    public void onDestroy() {
        // Disposing drops pending send, save and download callbacks, which would otherwise call
        // requireActivity or touch views after the fragment is gone.
        disposables.dispose();
        super.onDestroy();
    }

    /**
     * The account's own address (with its sender name) first, then its other identities.
     */
    private void initSenders() {
        // The account's own address comes first, so spinner position 0 and the fallback in
        // collectValues both pick it.
        senders.add(new Address(account.getEmail(), account.getName()).toString());
        Cursor cursor = null;
        try {
            cursor = identitiesProviderClient.getAllIdentitiesForAccount(account.getId(), null);
            while (cursor != null && cursor.moveToNext()) {
                final String address = cursor.getString(cursor.getColumnIndexOrThrow("address"));
                // Identities with no address, or with the account's own address (ignoring case),
                // are skipped so that the account address is not offered twice.
                if (!TextUtils.isEmpty(address) && !address.equalsIgnoreCase(account.getEmail())) {
                    senders.add(new Address(address, cursor.getString(cursor.getColumnIndexOrThrow("name"))).toString());
                }
            }
        } finally {
            Io.closeQuietly(cursor);
        }
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_item, senders);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fromSpinner.setAdapter(adapter);
    }

    private void initFromIntent(Intent intent) {
        final String action = intent.getAction();
        final long mailId = intent.getLongExtra(EXTRA_MAIL_ID, -1);
        // All three actions read the original through EXTRA_MAIL_ID. An unknown id leaves the form
        // empty.
        if (ACTION_REPLY.equals(action) || ACTION_REPLY_ALL.equals(action) || ACTION_FORWARD.equals(action)) {
            initFromOriginal(action, mailId);
        } else if (ACTION_DRAFT.equals(action)) {
            initFromDraft(mailId);
        } else if (ACTION_FEEDBACK.equals(action) || ACTION_EXTENDED_FEEDBACK.equals(action)) {
            // Feedback takes its recipient, subject and body from MailFeedbackBuilder, and may
            // also carry files in EXTRA_STREAM.
            final MailFeedback feedback = new MailFeedbackBuilder().createMailFeedback();
            toView.setText(feedback.getTo());
            subjectView.setText(feedback.getSubject());
            bodyView.setText(feedback.getBody());
            addSharedAttachments(intent);
        } else if (ACTION_SHARE_PUBLIC_KEY.equals(action)) {
            subjectView.setText(R.string.compose_share_public_key_subject);
            bodyView.setText(R.string.compose_share_public_key_text);
            // If the key is missing or cannot be read, the mail gets no attachment; only the
            // subject and text are set.
            try {
                final Uri keyUri = KeyManager.fromAccountId(account.getId())
                        .getOwnPublicKeyFileUri(requireContext());
                if (keyUri != null) {
                    initAttachment(keyUri);
                }
            } catch (IOException e) {
                Timber.e(e, "Own public key could not be read");
            }
        } else {
            initFromSharedIntent(intent);
        }
    }

    /**
     * What another app hands over: a mailto: link or ACTION_SEND/SENDTO with its extras.
     */
    private void initFromSharedIntent(Intent intent) {
        final Uri data = intent.getData();
        // For a mailto link, the part before '?' is the recipient list. For example, a
        // scheme-specific part ADDR?subject=Hi puts the decoded ADDR into To.
        if (data != null && "mailto".equalsIgnoreCase(data.getScheme())) {
            final String recipients = data.getSchemeSpecificPart();
            final int query = recipients.indexOf('?');
            toView.setText(Uri.decode(query >= 0 ? recipients.substring(0, query) : recipients));
            final Uri parsable = Uri.parse("mailto://x" + (query >= 0 ? recipients.substring(query) : ""));
            if (parsable.getQueryParameter("subject") != null) {
                subjectView.setText(parsable.getQueryParameter("subject"));
            }
            if (parsable.getQueryParameter("body") != null) {
                bodyView.setText(parsable.getQueryParameter("body"));
            }
            if (parsable.getQueryParameter("cc") != null) {
                ccView.setText(parsable.getQueryParameter("cc"));
            }
        }
        // Recipient extras are appended after any mailto recipients, so both sources end up in the
        // fields. Subject and text extras replace the mailto values.
        appendRecipients(toView, intent.getStringArrayExtra(Intent.EXTRA_EMAIL));
        appendRecipients(ccView, intent.getStringArrayExtra(Intent.EXTRA_CC));
        appendRecipients(bccView, intent.getStringArrayExtra(Intent.EXTRA_BCC));
        if (intent.hasExtra(Intent.EXTRA_SUBJECT)) {
            subjectView.setText(intent.getStringExtra(Intent.EXTRA_SUBJECT));
        }
        if (intent.hasExtra(Intent.EXTRA_TEXT)) {
            bodyView.setText(intent.getCharSequenceExtra(Intent.EXTRA_TEXT));
        }
        addSharedAttachments(intent);
    }

    private void appendRecipients(EditText field, String[] addresses) {
        if (addresses != null) {
            for (String address : addresses) {
                appendRecipient(field, address);
            }
        }
    }

    /**
     * Files handed over by other apps are copied into the app first (AttachmentCopyProgressFragment),
     * the app's own files are attached as they are.
     */
    private void addSharedAttachments(Intent intent) {
        final List<Uri> streams = new ArrayList<>();
        // Only multiple-send and extended feedback carry a list. Any other intent carries at most
        // one stream.
        if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction()) || ACTION_EXTENDED_FEEDBACK.equals(intent.getAction())) {
            final ArrayList<Uri> list = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            if (list != null) {
                streams.addAll(list);
            }
        } else if (intent.getParcelableExtra(Intent.EXTRA_STREAM) instanceof Uri) {
            streams.add(intent.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        // The index keeps the dialog tags apart; for example, two shared files get tags ending in
        // 0 and 1.
        for (int i = 0; i < streams.size(); i++) {
            final Uri uri = streams.get(i);
            if (ACTION_EXTENDED_FEEDBACK.equals(intent.getAction())) {
                initAttachment(uri);
            } else {
                AttachmentCopyProgressFragment.newInstance(uri)
                        .show(requireActivity().getSupportFragmentManager(), "AttachmentCopyProgressFragment" + i);
            }
        }
    }

    /**
     * Reply, reply to all or forward: subject, recipients and the quoted original.
     */
    private void initFromOriginal(String action, long mailId) {
        // An original that cannot be found leaves the form empty, with no subject, recipients or
        // quote.
        final Mail original = mailProviderClient.getMailExtended(mailId);
        if (original == null) {
            return;
        }
        // A null subject becomes an empty string, so only the prefix is shown instead of the text
        // null.
        final String subject = original.getSubject() == null ? "" : original.getSubject();
        if (ACTION_FORWARD.equals(action)) {
            subjectView.setText(getString(R.string.compose_forward_prefix) + subject);
            addOriginalAttachments(mailId);
        } else {
            subjectView.setText(getString(R.string.compose_reply_prefix) + subject);
            // A reply goes to the Reply-To address when one is set, and otherwise to the sender.
            final String replyTo = TextUtils.isEmpty(original.getReplyTo()) ? original.getFrom() : original.getReplyTo();
            for (Address address : Address.parseUnencoded(replyTo)) {
                appendRecipient(toView, address.toString());
            }
            // Reply to all also adds the original To addresses to To and its Cc addresses to Cc.
            // It leaves out any address among the account's senders, so the user is not mailed a
            // copy of their own reply.
            if (ACTION_REPLY_ALL.equals(action)) {
                for (Address address : Address.parseUnencoded(original.getTo())) {
                    if (!isOwnAddress(address)) {
                        appendRecipient(toView, address.toString());
                    }
                }
                for (Address address : Address.parseUnencoded(original.getCc())) {
                    if (!isOwnAddress(address)) {
                        appendRecipient(ccView, address.toString());
                    }
                }
            }
        }
        // The quote is built for replies and forwards alike; the user can remove it afterwards.
        quotedHtml = buildQuote(original);
    }

    /**
     * Compares bare addresses, ignoring case and display names. Each sender entry is parsed again
     * because it holds Address.toString text rather than a bare address.
     */
    private boolean isOwnAddress(Address address) {
        for (String sender : senders) {
            for (Address own : Address.parseUnencoded(sender)) {
                if (own.getAddress().equalsIgnoreCase(address.getAddress())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * "On date, sender wrote:" and the original's text, as HTML.
     */
    private String buildQuote(Mail original) {
        final String from = Address.getFriendlyNames(Address.parseUnencoded(original.getFrom()));
        // A missing date gives an empty string. Otherwise the date and time are shown in the
        // device's formats, separated by a space.
        final String date = original.getDate() == null ? ""
                : DateFormat.getDateFormat(requireContext()).format(original.getDate()) + " "
                + DateFormat.getTimeFormat(requireContext()).format(original.getDate());
        String body = readBody(original.getBodyUri());
        // The stored body, which is HTML, is preferred. The plain text body is used only when that
        // is empty: it is HTML-encoded and its newlines become br tags.
        if (TextUtils.isEmpty(body) && original.getTextBody() != null) {
            body = TextUtils.htmlEncode(original.getTextBody()).replace("\n", "<br>");
        }
        // The header is HTML-encoded so that a sender name containing < or & stays text. The body
        // is inserted unchanged because it is already HTML.
        return "<br><div>" + TextUtils.htmlEncode(getString(R.string.compose_quote_header, date, from))
                + "</div><blockquote style=\"margin: 0 0 0 0.8ex; border-left: 1px solid #ccc; padding-left: 1ex;\">"
                + (body == null ? "" : body) + "</blockquote>";
    }

    private String readBody(String bodyUri) {
        if (bodyUri == null) {
            return null;
        }
        // A file: or content: value points at the stored body, which is read from there. Any other
        // non-null value is taken to be the body itself.
        if (bodyUri.startsWith("file:") || bodyUri.startsWith("content:")) {
            return BodyFileHelper.getDataFromFileUri(requireContext(), Uri.parse(bodyUri));
        }
        return bodyUri;
    }

    /**
     * A forward takes the original's attachments along; those not on the device yet can be
     * downloaded first.
     */
    private void addOriginalAttachments(long mailId) {
        boolean missing = false;
        // Inline attachments are skipped. Attachments already on the device are added at once. If
        // any are missing, a single dialog asks about the whole mail.
        for (Attachment attachment : attachmentProviderClient.getAllAttachmentsToView(mailId)) {
            if (attachment.getInline()) {
                continue;
            }
            if (attachment.getAttachmentLocalPathUri() != null) {
                // Added without calling showAttachments, because this runs inside onCreateView
                // before showAttachments draws the list.
                attachments.add(attachment.getAttachmentLocalPathUri());
            } else {
                missing = true;
            }
        }
        if (missing) {
            AskForAttachmentDownloadDialogFragment.newInstance(mailId)
                    .show(getChildFragmentManager(), AskForAttachmentDownloadDialogFragment.TAG);
        }
    }

    @Override
    public void downloadMissingAttachments(long mailId) {
        for (Attachment attachment : attachmentProviderClient.getAllAttachmentsToView(mailId)) {
            if (!attachment.getInline() && attachment.getAttachmentLocalPathUri() == null) {
                disposables.add(commandFactory.createDownloadAttachmentCommand(attachment)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(downloaded -> downloaded.ifPresent(value -> {
                            if (value.getAttachmentLocalPathUri() != null) {
                                initAttachment(value.getAttachmentLocalPathUri());
                            }
                        }), throwable -> showSnackbar(R.string.msgAttachmentsCouldNotBeLoaded)));
            }
        }
    }

    private void initFromDraft(long mailId) {
        final Mail draft = mailProviderClient.getMailExtended(mailId);
        if (draft == null) {
            return;
        }
        // Address and subject fields are copied unchanged. setText replaces their content, so
        // nothing is appended here.
        toView.setText(draft.getTo());
        ccView.setText(draft.getCc());
        bccView.setText(draft.getBcc());
        subjectView.setText(draft.getSubject());
        final String body = readBody(draft.getBodyUri());
        if (body != null) {
            // The body field holds plain text, so the stored HTML is turned back into text and
            // trimmed; bodyToHtml builds HTML again when the mail is stored.
            bodyView.setText(HtmlCompat.fromHtml(body, HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim());
        } else if (draft.getTextBody() != null) {
            bodyView.setText(draft.getTextBody());
        }
        // The quote stored with the draft is restored, so continuing a reply keeps the quoted
        // original.
        quotedHtml = draft.getQuotedBody();
        // Only attachments with a file on the device are taken over. Unlike a forward, no download
        // is offered for the others.
        for (Attachment attachment : attachmentProviderClient.getAllAttachmentsToView(mailId)) {
            if (attachment.getAttachmentLocalPathUri() != null) {
                attachments.add(attachment.getAttachmentLocalPathUri());
            }
        }
    }

    private void showQuote() {
        // During onCreateView getView() is still null, so the quote view's parent is used as the
        // container until the view exists.
        final View quoteContainer = getView() != null ? getView().findViewById(R.id.compose_quote_container)
                : quoteView != null ? (View) quoteView.getParent() : null;
        if (quoteContainer == null) {
            return;
        }
        if (TextUtils.isEmpty(quotedHtml)) {
            quoteContainer.setVisibility(View.GONE);
        } else {
            quoteView.setText(HtmlCompat.fromHtml(quotedHtml, HtmlCompat.FROM_HTML_MODE_LEGACY));
            quoteContainer.setVisibility(View.VISIBLE);
        }
    }

    // ----- attachments

    /**
     * Adds the file as an attachment of the mail.
     */
    public void initAttachment(Uri uri) {
        // Adding the same URI again is ignored, for example when a file is picked twice.
        if (!attachments.contains(uri)) {
            attachments.add(uri);
            showAttachments();
        }
    }

    private void showAttachments() {
        if (attachmentsView == null) {
            return;
        }
        // The whole list is rebuilt on every change. Each row's remove button drops its own URI
        // and rebuilds the list again.
        attachmentsView.removeAllViews();
        final LayoutInflater inflater = LayoutInflater.from(requireContext());
        for (final Uri uri : attachments) {
            final View row = inflater.inflate(R.layout.mail_compose_attachment, attachmentsView, false);
            ((TextView) row.findViewById(R.id.compose_attachment_name)).setText(getAttachmentName(uri));
            row.findViewById(R.id.compose_attachment_remove).setOnClickListener(v -> {
                attachments.remove(uri);
                setModified(true);
                showAttachments();
            });
            attachmentsView.addView(row);
        }
    }

    public void pickAttachment() {
        // Both pickers use the same request code, so onActivityResult treats their results alike.
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
                .addCategory(Intent.CATEGORY_OPENABLE), REQUEST_PICK_ATTACHMENT);
    }

    public void pickPhotoAttachment() {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE), REQUEST_PICK_ATTACHMENT);
    }

    /**
     * Picks a file of the account's cloud storage; it is linked in the text of the mail.
     */
    public void pickAttachmentFromSmartDrive() {
        // This picker is started through the activity, so its result reaches the activity's
        // onActivityResult, which passes it to onCloudFileSelected.
        SmartDriveActivityHelper.startSmartDriveActivityInFileSelectMode(requireActivity(),
                new SmartDriveCredentials(account.getUuid(), account.getAndroidAccount(), account.getMobileContextEndpoint()));
    }

    void onCloudFileSelected(int requestCode, int resultCode, Intent data) {
        // The activity passes every result here. Results with another request code, a cancel, or
        // no data are therefore ignored.
        if (requestCode != SmartDriveActivityHelper.MODE_SELECT || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        final String name = data.getStringExtra(SmartDriveActivityHelper.KEY_RESULT_NAME);
        final String resourceKey = data.getStringExtra(SmartDriveActivityHelper.KEY_RESULT_RESOURCE_KEY);
        // The download URL is requested from the content provider on an io thread. No file is
        // attached; a line of the form name: url is appended to the body instead.
        disposables.add(Single.fromCallable(() -> SmartDriveContentProviderHelper
                .requestNewDownloadUriFromContentProvider(requireContext().getContentResolver(), account, resourceKey))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(url -> {
                    bodyView.append("\n" + name + ": " + url + "\n");
                    setModified(true);
                }, throwable -> showSnackbar(R.string.msgAttachmentsCouldNotBeLoaded)));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one that returned no data, leaves the mail unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_PICK_ATTACHMENT && data.getData() != null) {
            // the file is copied into the app, which then calls initAttachment
            AttachmentCopyProgressFragment.newInstance(data.getData())
                    .show(requireActivity().getSupportFragmentManager(), "AttachmentCopyProgressFragment");
        } else if (requestCode == REQUEST_PICK_CONTACT && data.getData() != null) {
            onContactPicked(data.getData());
        }
    }

    private String getAttachmentName(Uri uri) {
        // For content URIs the resolver's display name is used. A missing row, a null name or a
        // query failure falls back to the URI's last path segment, for example report.pdf from a
        // path ending in /report.pdf.
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = requireContext().getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
                if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                    return cursor.getString(0);
                }
            } catch (RuntimeException e) {
                Timber.w(e, "No name for %s", uri);
            } finally {
                Io.closeQuietly(cursor);
            }
        }
        return uri.getLastPathSegment();
    }

    private long getAttachmentSize(Uri uri) {
        // For file URIs the size is taken from the file, and File.length gives 0 when the file
        // does not exist. Other URIs use the resolver's size column, and no row or a failure gives
        // 0.
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath()).length();
        }
        Cursor cursor = null;
        try {
            cursor = requireContext().getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null);
            return cursor != null && cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } catch (RuntimeException e) {
            return 0;
        } finally {
            Io.closeQuietly(cursor);
        }
    }

    private String getAttachmentMimeType(Uri uri) {
        // The resolver's type is used first. If there is none, the type is guessed from the file
        // name's extension, for example image/jpeg for a name ending in .jpg. If that also fails,
        // the generic application/octet-stream is used.
        final String type = requireContext().getContentResolver().getType(uri);
        if (type != null) {
            return type;
        }
        final String extension = MimeTypeMap.getFileExtensionFromUrl(getAttachmentName(uri));
        final String guessed = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return guessed != null ? guessed : "application/octet-stream";
    }

    // ----- recipients

    private void pickContact(int recipientType) {
        // The field is remembered until the picker's result comes back in onContactPicked.
        contactPickRecipientType = recipientType;
        startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), REQUEST_PICK_CONTACT);
    }

    /**
     * A contact with one address is added at once; for several the user chooses one.
     */
    private void onContactPicked(Uri contactUri) {
        final List<String> emails = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Reads every email row of the picked contact, using the contact id parsed from the
            // returned URI. A read failure is logged and handled like a contact with no address.
            cursor = requireContext().getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Email.ADDRESS},
                    ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                    new String[]{String.valueOf(ContentUris.parseId(contactUri))}, null);
            while (cursor != null && cursor.moveToNext()) {
                emails.add(cursor.getString(0));
            }
        } catch (RuntimeException e) {
            Timber.w(e, "Contact could not be read");
        } finally {
            Io.closeQuietly(cursor);
        }
        if (emails.isEmpty()) {
            showSnackbar(R.string.compose_contact_without_address);
        } else if (emails.size() == 1) {
            addRecipient(new Address(emails.get(0)), contactPickRecipientType);
        } else {
            ChooseEmailAddressDialogFragment.newInstance(emails, contactPickRecipientType)
                    .show(getChildFragmentManager(), "ChooseEmailAddressDialogFragment");
        }
    }

    public void addRecipient(Address address, int recipientType) {
        // Any type other than CC or BCC goes to To.
        final EditText field = recipientType == RECIPIENT_CC ? ccView : recipientType == RECIPIENT_BCC ? bccView : toView;
        appendRecipient(field, address.toString());
        setModified(true);
    }

    private static void appendRecipient(EditText field, String address) {
        final String current = field.getText().toString().trim();
        // Any trailing comma is dropped before a new address is added. For example, the text "a, "
        // becomes "a" after trim and replaceAll, then "a, b" once b is appended; an empty field
        // receives just b.
        field.setText(current.isEmpty() ? address : current.replaceAll(",\\s*$", "") + ", " + address);
    }

    // ----- state

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    private boolean isTyped() {
        // A null toView means the view was never created, so nothing counts as typed. The other
        // fields are set together with toView in onCreateView.
        return toView != null && (toView.length() > 0 || ccView.length() > 0 || bccView.length() > 0
                || subjectView.length() > 0 || bodyView.length() > 0);
    }

    /**
     * Back saves a mail that was changed as a draft.
     *
     * @return true if the fragment took care of back
     */
    boolean onBackPressed() {
        // A new mail with any text is saved. A continued draft is saved only if it was changed; an
        // unchanged draft with draftId 12 returns false, and the activity simply closes. An empty
        // new mail also returns false.
        if (account != null && (modified || (isTyped() && draftId < 0))) {
            saveDraft();
            return true;
        }
        return false;
    }

    // ----- menu

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.mail_compose_options, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        final int id = item.getItemId();
        if (id == R.id.compose_send) {
            send();
            return true;
        } else if (id == R.id.compose_attach) {
            final ChooseAddAttachmentActionDialogFragment dialog =
                    ChooseAddAttachmentActionDialogFragment.newInstance(this instanceof EncryptedMailComposeFragment);
            dialog.setAccount(account);
            dialog.show(requireActivity().getSupportFragmentManager(), ChooseAddAttachmentActionDialogFragment.TAG);
            return true;
        } else if (id == R.id.compose_save_draft) {
            saveDraft();
            return true;
        } else if (id == R.id.compose_discard) {
            discard();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // ----- send, save, discard

    /**
     * The recipients of all three fields; null if one of them is not a valid address (the user
     * is told which).
     */
    protected List<Address> getValidRecipients() {
        // Each field is parsed in turn. Text that yields no address at all, or any address that
        // fails isValidAddressOnly, stops the check. If all three fields are empty, the user is
        // told that a recipient is missing.
        final List<Address> recipients = new ArrayList<>();
        for (EditText field : new EditText[]{toView, ccView, bccView}) {
            final String text = field.getText().toString().trim();
            final Address[] addresses = Address.parseUnencoded(text);
            if (!text.isEmpty() && addresses.length == 0) {
                showSnackbar(R.string.compose_error_invalid_recipient);
                return null;
            }
            for (Address address : addresses) {
                if (!EmailAddressValidator.isValidAddressOnly(address.getAddress())) {
                    showSnackbar(R.string.compose_error_invalid_recipient);
                    return null;
                }
                recipients.add(address);
            }
        }
        if (recipients.isEmpty()) {
            showSnackbar(R.string.compose_error_no_recipient);
            return null;
        }
        return recipients;
    }

    protected void send() {
        final List<Address> recipients = getValidRecipients();
        if (recipients == null) {
            return;
        }
        // A plain mail passes no PGP type, so collectValues keeps the quote.
        sendMail(recipients, bodyToHtml(), null);
    }

    /**
     * Puts the mail into the outbox and hands it to the account's controller, which sends it.
     */
    protected void sendMail(List<Address> recipients, String bodyHtml, String pgpType) {
        // The intent values, the account and the snapshot are all taken on the main thread. The io
        // work uses only these captured values and never reads the views.
        final Intent intent = requireActivity().getIntent();
        final String action = intent.getAction();
        final long originalId = intent.getLongExtra(EXTRA_MAIL_ID, -1);
        final Account sendingAccount = account;
        final MailValues values = collectValues(bodyHtml, pgpType);
        disposables.add(Completable.fromAction(() -> {
            // The outbox row must exist first, because its id is what the controller sends. The
            // original is then marked as answered or forwarded both locally and through a queued
            // command, and the older draft is removed before sending.
            final long mailId = storeMail(values, FOLDER_TYPE_OUTBOX);
            for (Address recipient : recipients) {
                knownReceiversRepo.addOrIncrementKnownReceiver(recipient.getPersonal(), recipient.getAddress());
            }
            if (ACTION_REPLY.equals(action) || ACTION_REPLY_ALL.equals(action)) {
                mailProviderClient.updateMailAnsweredState(originalId, true);
                persistentCommandEnqueuer.markMailAsAnswered(sendingAccount.getId(), originalId);
            } else if (ACTION_FORWARD.equals(action)) {
                mailProviderClient.updateMailForwardedState(originalId, true);
                persistentCommandEnqueuer.markMailAsForwarded(sendingAccount.getId(), originalId);
            }
            deleteReplacedDraft(sendingAccount);
            messagingControllerFactory.getController(sendingAccount).sendMessage(sendingAccount, mailId);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    // The toast uses the application context because the activity finishes right
                    // after it.
                    Toast.makeText(mailApplication, R.string.compose_sending, Toast.LENGTH_SHORT).show();
                    requireActivity().setResult(Activity.RESULT_OK);
                    requireActivity().finish();
                }, throwable -> {
                    // On failure the activity stays open with its content, so the user can send
                    // again.
                    Timber.e(throwable, "Mail could not be sent");
                    showSnackbar(R.string.compose_error_sending);
                }));
    }

    /**
     * Puts the mail into the drafts folder and has it saved on the server.
     */
    protected void saveDraft() {
        final Account draftAccount = account;
        final MailValues values = collectValues(bodyToHtml(), null);
        disposables.add(Completable.fromAction(() -> {
            // The new draft is stored before the old one is deleted, so a failure while storing
            // leaves the old draft in place. draftId then points at the new row for any later
            // save.
            final long newDraftId = storeMail(values, FOLDER_TYPE_DRAFTS);
            deleteReplacedDraft(draftAccount);
            draftId = newDraftId;
            messagingControllerFactory.getController(draftAccount).saveDraft(draftAccount, newDraftId);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    // Cleared before finishing, so the finished mail no longer counts as changed.
                    modified = false;
                    Toast.makeText(mailApplication, R.string.compose_draft_saved, Toast.LENGTH_SHORT).show();
                    requireActivity().finish();
                }, throwable -> {
                    Timber.e(throwable, "Draft could not be saved");
                    showSnackbar(R.string.compose_error_saving_draft);
                }));
    }

    private void discard() {
        // Only a stored draft is deleted. Text that was never saved is dropped when the activity
        // finishes.
        if (draftId >= 0) {
            persistentCommandEnqueuer.deleteMessageById(account.getId(), draftId, true);
        }
        modified = false;
        requireActivity().finish();
    }

    /**
     * The draft this mail was continued from is replaced by the mail that is sent or saved now.
     */
    private void deleteReplacedDraft(Account draftAccount) {
        if (draftId >= 0) {
            persistentCommandEnqueuer.deleteMessageById(draftAccount.getId(), draftId, true);
            // Reset to -1 so that the same row is not deleted a second time by a later save or
            // send.
            draftId = -1;
        }
    }

    protected String bodyToHtml() {
        // Builds the HTML body from the plain text of the body field, with web links made
        // clickable.
        return new HtmlMailBuilder(new WebUrlPattern()).setText(bodyView.getText().toString()).shouldLinkify(true).build();
    }

    protected String getPlainBody() {
        return bodyView.getText().toString();
    }

    protected EditText[] getRecipientFields() {
        return new EditText[]{toView, ccView, bccView};
    }

    private MailValues collectValues(String bodyHtml, String pgpType) {
        final MailValues values = new MailValues();
        // Math.max turns AdapterView's -1 for no selection into the first sender. If the sender
        // list is empty, the bare account address is used.
        values.from = senders.isEmpty() ? account.getEmail() : senders.get(Math.max(0, fromSpinner.getSelectedItemPosition()));
        values.to = toView.getText().toString().trim();
        values.cc = ccView.getText().toString().trim();
        values.bcc = bccView.getText().toString().trim();
        values.subject = subjectView.getText().toString();
        values.bodyHtml = bodyHtml;
        values.plainText = bodyView.getText().toString();
        // The signature is included only while it is shown. It is HTML-encoded, its newlines
        // become br tags, and a break is placed before it.
        values.signatureHtml = signatureView.getVisibility() == View.VISIBLE
                ? "<br>" + TextUtils.htmlEncode(signatureView.getText().toString()).replace("\n", "<br>") : null;
        // Encrypted mails, which have a PGP type, are stored without the quote.
        values.quotedHtml = pgpType == null ? quotedHtml : null;
        values.pgpType = pgpType;
        // The list is copied, so later changes to the attachments in the UI do not affect the
        // snapshot being stored.
        values.attachments = new ArrayList<>(attachments);
        return values;
    }

    /**
     * A new mail row in the account's folder of the given type, with its attachments.
     *
     * @return the row id
     */
    private long storeMail(MailValues values, int folderType) {
        final MailFolder folder = folderProviderClient.getMailFolderByType(account.getId(), folderType);
        if (folder == null) {
            // This exception fails the surrounding Completable, so send or save shows its error
            // snackbar.
            throw new IllegalStateException("The account has no folder of type " + folderType);
        }
        final long now = System.currentTimeMillis();
        // Only the first PREVIEW_LENGTH characters are kept: a 250-character text gives a
        // 100-character preview, while a 40-character text is kept whole.
        final String preview = values.plainText.length() > PREVIEW_LENGTH
                ? values.plainText.substring(0, PREVIEW_LENGTH) : values.plainText;
        // The chosen sender is passed for both sender arguments. The attachment flag is true when
        // at least one attachment is present.
        final Uri uri = mailProviderClient.addMailToDraftsOrOutbox(values.bodyHtml, folder.getId(), account.getId(),
                values.subject, values.from, values.from, values.to, values.cc, values.bcc, now,
                DateFormat.getDateFormat(mailApplication).format(now), DateFormat.getTimeFormat(mailApplication).format(now),
                values.signatureHtml, values.quotedHtml, preview, !values.attachments.isEmpty(), false, false, 0,
                false, values.pgpType, 3, false, false, true);
        // The new row's id is the last path segment of the URI returned by the insert.
        final long mailId = ContentUris.parseId(uri);
        for (Uri attachment : values.attachments) {
            // Name, MIME type and size are read from each URI now. The URI string itself is stored
            // as the attachment's file reference, with the downloaded status.
            attachmentProviderClient.addAttachment(null, null, mailId, getAttachmentName(attachment),
                    getAttachmentMimeType(attachment), getAttachmentSize(attachment), 0, null, null,
                    ATTACHMENT_STATUS_DOWNLOADED, false, attachment.toString(), null);
        }
        return mailId;
    }

    protected void showSnackbar(int message) {
        final View anchor = getView();
        // Once the view is gone, for example after the activity has finished, no snackbar is
        // shown.
        if (anchor != null) {
            ColoredSnackbar.make(anchor, message, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * What is stored of the mail, read on the main thread.
     */
    private static class MailValues {
        String from;
        String to;
        String cc;
        String bcc;
        String subject;
        String bodyHtml;
        String plainText;
        String signatureHtml;
        String quotedHtml;
        String pgpType;
        /**
         * Starts as an empty list; collectValues always replaces it with a copy of the
         * attachments.
         */
        List<Uri> attachments = Collections.emptyList();
    }
}
