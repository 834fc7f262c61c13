/*
 * Shows one mail: the header (sender, recipients, subject, date, avatar, trusted-sender seal and
 * logo, PGP icon, attachment count), the body in a WebView, and optional widgets for smart-inbox
 * content, PGP key import, read receipts and inbox ads. The mail arrives as a Parcelable in the
 * arguments or the saved state. onViewCreated builds a MailViewFragmentViewModel from it, and the
 * LiveData observers registered there drive every part of the UI. The fragment treats each
 * onCreateOptionsMenu that is not caused by its own star action as becoming visible; that path
 * marks the mail read, reports it to the host activity through MailViewFragmentCallback, and
 * starts loading the body URL. Links in the body are sent through a WebViewClient and a long-press
 * context menu to external apps, the clipboard or a share chooser.
 */
package com.meltarix.portal.ui.maildetails;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.QuickContactBadge;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.ShareCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.contacts.ContactBadgeHelper;
import com.meltarix.portal.helper.contacts.Contacts;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.ui.BaseActivity;
import com.meltarix.portal.ui.contactview.CircleTransform;
import com.meltarix.portal.ui.dialog.AskToSendDispositionConfirmationDialogFragment;
import com.meltarix.portal.ui.dialog.ChooseFolderDialogFragment;
import com.meltarix.portal.ui.maildetails.viewitem.AskForPasswordViewItem;
import com.meltarix.portal.ui.maildetails.viewitem.InboxAdViewItem;
import com.meltarix.portal.ui.maildetails.viewitem.MailBodyItem;
import com.meltarix.portal.ui.maildetails.viewitem.MailViewItem;
import com.meltarix.portal.ui.maildetails.viewitem.PgpSignatureViewItem;
import com.meltarix.portal.ui.maildetails.viewitem.PublicKeyImportWidgetItem;
import com.meltarix.portal.ui.maildetails.viewitem.SmartInboxMailType;
import com.meltarix.portal.ui.pgp.ActivatePGPOnMobileDialogFragment;
import com.meltarix.portal.ui.pgp.EnterPasswordDialogFragment;
import com.meltarix.portal.util.viewmodel.EventObserver;

import dagger.Lazy;

import de.melvovel.mobile.android.mail.R;

import io.reactivex.Completable;
import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Inject;

import timber.log.Timber;

import meltarix.portal.ColoredSnackbar;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;
import static android.widget.Toast.LENGTH_SHORT;

/**
 * The host activity must extend BaseActivity (checked in onCreate) and implement
 * MailViewFragmentCallback (checked in onAttach); otherwise an IllegalStateException is thrown.
 * The other interfaces let this fragment receive results from its child dialogs and scroll events
 * from MessageScrollView.
 */
public class MailViewFragment extends Fragment implements MenuItem.OnMenuItemClickListener,
        AskToSendDispositionConfirmationDialogFragment.ConfirmationCallback,
        ChooseFolderDialogFragment.OnFolderChosenInterface,
        ScrollNotifier.ScrollListener,
        UnsubscribeNewsletterConsentCallback {

    /**
     * Used with ENCODING for every loadDataWithBaseURL call, so text bodies, ad bodies and
     * decryption-error bodies are all rendered as UTF-8 HTML.
     */
    public static final String CONTENT_TYPE = "text/html";
    /**
     * Compared with the WebView hit-test extra to hide "open in browser" and to refuse opening
     * local file links.
     */
    public static final String FILE_SCHEMA = "file://";
    private static final String ENCODING = "utf-8";
    /**
     * The arguments and the saved state use the same key, so onViewCreated reads the mail the same
     * way from either bundle.
     */
    private static final String MAIL_OBJECT = "MailViewFragment.Mail";
    /**
     * The mail UID is appended to this prefix to form the smart-inbox child fragment tag.
     * initSmartInboxView, mailDisplayedToUser and mailScrolledAway must all build the same string
     * to find the same child.
     */
    private static final String SMART_VIEW_FRAGMENT_TAG = "SMART_VIEW_FRAGMENT_TAG_";
    /**
     * Only the ratio DESIRED_FONT_SIZE / UNSTYLED_FONT_SIZE matters; configureWebView uses it to
     * scale the WebView text zoom.
     */
    private static final int DESIRED_FONT_SIZE = 14;
    private static final int UNSTYLED_FONT_SIZE = 13;
    /**
     * Key for the mailBodyShown flag. It is kept in both the arguments and the saved state, so a
     * fragment that already loaded its body loads it again straight from displayBody.
     */
    private static final String MAIL_BODY_SHOWN_KEY = "MailViewFragment.MailBodyShown";

    @Inject
    ContactBadgeHelper contactBadgeHelper;

    @Inject
    FeatureManager featureManager;

    @Inject
    SmartInboxViewFragmentFactory smartInboxViewFragmentFactory;

    @Inject
    Contacts contacts;

    @Inject
    protected CommandFactory commandFactory;

    @Inject
    Context context;

    /**
     * Lazy delays creating the sanitizer until the first context-menu or menu-item call to
     * sanitizeHitResultUri.
     */
    @Inject
    Lazy<WebViewHitResultUrlSanitizer> webViewHitResultUrlSanitizer;

    @BindView(R.id.layMVFcontainer)
    protected RelativeLayout layMVFRoot;

    @BindView(R.id.scroll_view)
    protected MessageScrollView scrollView;

    @BindView(R.id.details)
    protected ViewGroup detailsView;

    @BindView(R.id.cc_row)
    protected ViewGroup ccViewGroup;

    @BindView(R.id.cc)
    protected TextView ccView;

    @BindView(R.id.to_row)
    protected ViewGroup toViewGroup;

    @BindView(R.id.to)
    protected TextView toView;

    @BindView(R.id.bcc_row)
    protected ViewGroup bccViewGroup;

    @BindView(R.id.bcc)
    protected TextView bccView;

    @BindView(R.id.reply_to_row)
    protected ViewGroup replyToViewGroup;

    @BindView(R.id.txt_reply_to)
    protected TextView replyToView;

    @BindView(R.id.show_details)
    protected TextView showDetailsText;

    @BindView(R.id.label_subject)
    protected TextView labelSubject;

    @BindView(R.id.label_timestamp)
    protected TextView labelTimestamp;

    @BindView(R.id.txtFrom)
    protected TextView fromView;

    @BindView(R.id.txtCount)
    protected TextView txtAttachmentCount;

    @BindView(R.id.layLoading)
    protected LinearLayout loadingView;

    @BindView(R.id.show_external_content_always)
    protected Button showExternalContentAlwaysView;

    @BindView(R.id.show_external_content)
    protected Button showExternalContentView;

    @BindView(R.id.priority_icon)
    protected ImageView priorityIcon;

    @BindView(R.id.contact_avatar)
    protected QuickContactBadge contactPicture;

    @BindView(R.id.trusted_seal)
    protected ImageView trustedSealView;

    @BindView(R.id.trusted_logo)
    protected ImageView trustedLogoView;

    @BindView(R.id.txtMailEmptyText)
    protected TextView txtMailEmptyText;

    @BindView(R.id.txtSignature)
    protected TextView txtSignature;

    @BindView(R.id.layAttachment)
    protected LinearLayout layAttachmentIcon;

    @BindView(R.id.txtLoadingProgress)
    protected TextView loadingTextView;

    @BindView(R.id.pgp_icon)
    protected ImageView pgpIconView;

    @BindView(R.id.signature_divider)
    protected View signatureDivider;

    @BindView(R.id.sender_text)
    protected TextView senderTextView;

    @BindView(R.id.key_import_request)
    protected ViewGroup keyImportRequest;

    @BindView(R.id.pgp_invitation_text)
    protected TextView pgpInvitationText;

    @BindView(R.id.key_found_accept)
    protected Button acceptKeyButton;

    /**
     * Container into which initSmartInboxView commits the smart-inbox child fragment.
     */
    @BindView(R.id.smart_inbox_view)
    FrameLayout smartViewContainer;

    @BindView(R.id.progress)
    protected View keyImportProgress;

    @BindView(R.id.lock_image)
    protected View keyImportLockImage;

    @BindView(R.id.message_view)
    public MessageWebView webView;

    /**
     * Becomes true in fragmentMadeVisible. It decides whether onMailLoaded is sent to the activity
     * at once and whether the password dialog may be shown.
     */
    private boolean fragmentVisible = false;
    /**
     * Set when a password request arrives while the fragment is hidden; fragmentMadeVisible then
     * calls loadMail again so the request comes back while the fragment is showing.
     */
    private boolean loadWhenFragmentBecomesVisible = false;
    private boolean mailBodyShown = false;
    /**
     * loadInboxAdBody can be reached both from initInboxAdViews and from the observer added in
     * scheduleWebViewLoadingUrl. This flag keeps the ad HTML from being loaded into the WebView
     * more than once.
     */
    private boolean inboxAdLoaded = false;
    /**
     * Set when mailDisplayedToUser runs before the smart-inbox child exists; initSmartInboxView
     * then calls pageSelected once, right after adding the child.
     */
    private boolean shouldCallPageSelectedForSmartInboxFragment = false;
    /**
     * Holds the read-receipt command subscriptions; onDestroyView clears them.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private MailViewFragmentCallback activityCallback;
    private MailViewFragmentViewModel mailViewModel;
    /**
     * Cached from onPrepareOptionsMenu so initInboxAdViews can hide the star even when the menu
     * was built before the ad data arrived.
     */
    private MenuItem menuItemStar;
    /**
     * Makes initMail fill the header once per view; onDestroyView resets it so a recreated view is
     * filled again.
     */
    private boolean isInitialized;
    /**
     * Set by the star action so the onCreateOptionsMenu caused by invalidateOptionsMenu is not
     * taken as the fragment becoming visible.
     */
    private boolean menuAction = false;

    /**
     * Puts the mail and the body-shown flag into the arguments. onViewCreated reads them back when
     * there is no saved state.
     */
    public static MailViewFragment newInstance(Mail mail, boolean mailBodyShown) {
        final MailViewFragment newFragment = new MailViewFragment();
        final Bundle arguments = new Bundle();
        arguments.putParcelable(MAIL_OBJECT, mail);
        arguments.putBoolean(MAIL_BODY_SHOWN_KEY, mailBodyShown);
        newFragment.setArguments(arguments);
        return newFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens here so every @Inject field is set before the view callbacks use them.
        ComponentProvider.getApplicationComponent().inject(this);
        // Without an options menu, onCreateOptionsMenu is never called, and fragmentMadeVisible
        // depends on that call.
        setHasOptionsMenu(true);
        if (!(getActivity() instanceof BaseActivity)) {
            throw new IllegalStateException("add this callback to an Activity which extends from BaseActivity!");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        FragmentActivity activity = getActivity();
        if (activity instanceof MailViewFragmentCallback) {
            this.activityCallback = (MailViewFragmentCallback) activity;
        } else {
            throw new IllegalStateException("add this callback to an Activity which implements MailViewFragmentCallback!");
        }
    }

    private void initializeViewModel(Mail mail) {
        // ViewModelProviders returns the view model this fragment already owns if there is one;
        // the factory and its mail are used only the first time. Observers use the view lifecycle
        // owner, so they are removed with the view and are registered again on each onViewCreated.
        mailViewModel = ViewModelProviders.of(this, new MailViewFragmentViewModelFactory(mail)).get(MailViewFragmentViewModel.class);
        mailViewModel.getMailLiveData().observe(getViewLifecycleOwner(), this::displayMail);
        mailViewModel.getInboxAdLiveData().observe(getViewLifecycleOwner(), this::initInboxAdViews);
        mailViewModel.getKeyImportWidgetLiveData().observe(getViewLifecycleOwner(), this::handleKeyImportWidget);
        mailViewModel.getMessageLiveData().observe(getViewLifecycleOwner(),
                messageId -> ColoredSnackbar.make(layMVFRoot, messageId, LENGTH_SHORT).show());
        mailViewModel.getMailBodyItem().observe(getViewLifecycleOwner(), this::displayBody);
        mailViewModel.getPgpSignatureLiveData().observe(this.getViewLifecycleOwner(), this::displayPgpSignature);
        mailViewModel.getLoadExternalContent().observe(getViewLifecycleOwner(), this::setLoadExternalContent);
        // The LiveData value is a View visibility constant and is passed straight to
        // setVisibility.
        mailViewModel.getLoadExternalContentView().observe(getViewLifecycleOwner(), showExternalContentView::setVisibility);
        mailViewModel.getLoadExternalContentAlwaysView().observe(getViewLifecycleOwner(), showExternalContentAlwaysView::setVisibility);
        mailViewModel.getDispositionNotification().observe(getViewLifecycleOwner(), this::showDispositionNotification);
        // Wrapped in EventObserver, not observed directly, so openUnsubscribeChromeTab receives
        // the event's content.
        mailViewModel.getUnsubscribeUriEvent().observe(getViewLifecycleOwner(), new EventObserver<>(this::openUnsubscribeChromeTab));
        mailViewModel.getLoadingViewLiveData().observe(getViewLifecycleOwner(), loadingViewItem -> {
            loadingView.setVisibility(loadingViewItem.getShowLoading() ? VISIBLE : GONE);
            signatureDivider.setVisibility(loadingViewItem.getShowLoading() ? VISIBLE : GONE);
            // A positive value is a string resource id. Zero or below clears the text so earlier
            // progress text does not stay on screen.
            if (loadingViewItem.getLoadingViewText() > 0) {
                loadingTextView.setText(loadingViewItem.getLoadingViewText());
            } else {
                loadingTextView.setText("");
            }
        });
        // Shows the error in an indefinite snackbar, which stays until dismissed, and still
        // renders the body HTML that came with the error item.
        mailViewModel.getDecryptionErrorLiveData().observe(this.getViewLifecycleOwner(), item -> {
            showErrorSnackbar(item.getErrorMessage(), Snackbar.LENGTH_INDEFINITE);
            webView.setVisibility(VISIBLE);
            webView.loadDataWithBaseURL("http://", item.getMessageBody(), CONTENT_TYPE, ENCODING, null);
        });
        mailViewModel.getAskForPasswordViewItemLiveData().observe(getViewLifecycleOwner(), this::onAskForPrivateKeyPassword);
        mailViewModel.getAskForPgpActivationView().observe(getViewLifecycleOwner(), activationRequested -> {
            // Replaces the accept listener set in onCreateView. After activation is requested, the
            // same button opens the PGP activation dialog for the mail's account instead of
            // accepting the invite.
            acceptKeyButton.setOnClickListener(v -> ActivatePGPOnMobileDialogFragment.newInstance(mail.getAccountId()).show(getChildFragmentManager(),
                    "ActivatePGPOnMobileDialogFragment"));
        });
        // Passes the current visibility so the view model knows at creation whether the fragment
        // is showing; fragmentMadeVisible updates it later.
        mailViewModel.setFragmentVisible(fragmentVisible);
    }

    /**
     * Applies one PublicKeyImportWidgetItem. The lock image and the progress spinner take turns
     * while the key loads, and the invitation text names the key sender.
     */
    private void handleKeyImportWidget(PublicKeyImportWidgetItem keyImportWidgetItem) {
        if (keyImportWidgetItem.getShowKeyWidget()) {
            keyImportRequest.setVisibility(VISIBLE);
        } else {
            // INVISIBLE keeps the widget's space in the layout, unlike the GONE set in
            // onCreateView before any item arrives.
            keyImportRequest.setVisibility(INVISIBLE);
        }

        if (keyImportWidgetItem.isKeyLoading()) {
            keyImportLockImage.setVisibility(INVISIBLE);
            keyImportProgress.setVisibility(VISIBLE);
        } else {
            keyImportLockImage.setVisibility(VISIBLE);
            keyImportProgress.setVisibility(INVISIBLE);
        }

        pgpInvitationText.setText(getString(R.string.pgp_invitation_text, keyImportWidgetItem.getKeySender()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The WebView timer runs only between onResume and onPause.
        if (webView != null) {
            webView.scheduleTimer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any decryption that is running while the fragment is not in the foreground.
        mailViewModel.cancelDecryption();
        if (webView != null) {
            webView.cancelTimer();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear disposes the pending command subscriptions but keeps the container usable for a
        // later view.
        disposables.clear();
        isInitialized = false;
    }

    @Override
    public void onNotifierScroll(int y) {
        Rect rect = new Rect();
        scrollView.offsetDescendantRectToMyCoords(layMVFRoot, rect);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the view model's current mail, not the copy in the arguments, so a restored
        // fragment starts from the latest state the view model held.
        outState.putParcelable(MAIL_OBJECT, mailViewModel.getCurrentMail());
        outState.putBoolean(MAIL_BODY_SHOWN_KEY, mailBodyShown);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Saved state takes priority over the arguments. This way the restored mail and flag win
        // after a configuration change.
        if (savedInstanceState != null) {
            mailBodyShown = savedInstanceState.getBoolean(MAIL_BODY_SHOWN_KEY, false);
            initializeViewModel(savedInstanceState.getParcelable(MAIL_OBJECT));
        } else if (getArguments() != null) {
            mailBodyShown = getArguments().getBoolean(MAIL_BODY_SHOWN_KEY, false);
            initializeViewModel(getArguments().getParcelable(MAIL_OBJECT));
        }
        // Called after the observers are attached, so every emission from loading reaches them.
        mailViewModel.loadMail();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mail_view_fragment, container, false);
        // Binds all @BindView fields to the inflated layout. Any code that uses those fields must
        // run after this call.
        ButterKnife.bind(this, view);
        scrollView.addScrollListener(this);

        // The key-import widget starts hidden and is shown only when handleKeyImportWidget
        // receives an item asking for it.
        keyImportRequest.setVisibility(GONE);
        // Default action for the accept button; the PGP activation observer may replace it.
        acceptKeyButton.setOnClickListener(v -> mailViewModel.acceptInvite());

        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The custom client takes every link the user follows; see shouldOverrideUrlLoading.
        webView.setWebViewClient(new MessageWebViewWebClient());
        webView.setFocusable(false);

        setUpWebViewTitleBar();
        configureWebView();
        // Tells the custom scroll view which child scrolls on its own and which root it must not
        // intercept.
        scrollView.setInnerScrollableView(webView);
        scrollView.setNonInterseptableView(layMVFRoot);

        setExternalContentDescriptionIcon(view);
        return view;
    }

    private void setExternalContentDescriptionIcon(View view) {
        final Drawable externalContentIcon = AppCompatResources.getDrawable(view.getContext(), R.drawable.ic_show_images);
        showExternalContentAlwaysView.setCompoundDrawablesWithIntrinsicBounds(externalContentIcon, null, null, null);
        showExternalContentView.setCompoundDrawablesWithIntrinsicBounds(externalContentIcon, null, null, null);
    }

    /**
     * Scales text zoom by the ratio 14/13 and by the configuration fontScale. Example: a starting
     * text zoom of 100 gives 14*100/13 = 107 after integer division; with fontScale 1.3 that
     * becomes (int)(107*1.3) = 139.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView() {
        WebSettings webSettings = webView.getSettings();

        float screenDensity = getResources().getConfiguration().fontScale;
        int desiredFontSize = DESIRED_FONT_SIZE * webSettings.getTextZoom() / UNSTYLED_FONT_SIZE;
        int desiredZoomLevel = (int) (desiredFontSize * screenDensity);
        // disable scripting
        webSettings.setJavaScriptEnabled(false);
        // NORMAL layout keeps the HTML's own layout instead of reflowing text columns.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        webSettings.setTextZoom(desiredZoomLevel);

        // enable zooming
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        // Together these lay the page out at its own viewport width and then zoom out to fit the
        // screen; pinch zoom stays available because the zoom controls above are enabled.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        // Long-pressing the WebView then calls onCreateContextMenu below.
        registerForContextMenu(webView);
    }

    /**
     * Shows the signature title under the header. Tapping it repeats the title in a long toast, so
     * a truncated title can be read in full.
     */
    private void displayPgpSignature(PgpSignatureViewItem viewItem) {
        txtSignature.setText(viewItem.getSignatureTitle());
        txtSignature.setVisibility(VISIBLE);
        txtSignature.setOnClickListener(v -> Toast.makeText(getActivity(), viewItem.getSignatureTitle(), Toast.LENGTH_LONG).show());
        signatureDivider.setVisibility(VISIBLE);
    }

    /**
     * true allows network loads and automatic images; false blocks network loads and automatic
     * image loading. initInboxAdViews always passes true.
     */
    private void setLoadExternalContent(boolean showExternalContent) {
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setBlockNetworkLoads(!showExternalContent);
        webSettings.setLoadsImagesAutomatically(showExternalContent);
    }

    private void setUpWebViewTitleBar() {
        // The first button loads external content for this mail only, reloads the page so it is
        // fetched under the new settings, swaps itself for the "always" button, and starts the
        // inline attachment download.
        showExternalContentView.setOnClickListener(v -> {
            mailViewModel.setLoadExternalContentForMail();
            webView.reload();
            showExternalContentView.setVisibility(GONE);
            showExternalContentAlwaysView.setVisibility(VISIBLE);
            mailViewModel.triggerInlineAttachmentDownload();
        });

        // The "always" button records the sender in the known-sender database and hides itself.
        showExternalContentAlwaysView.setOnClickListener(v -> {
            this.showExternalContentAlwaysView.setVisibility(GONE);
            mailViewModel.addSenderToKnownDatabase();
        });
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menuItemStar = menu.findItem(R.id.star);
        if (menuItemStar != null) {
            // The star is hidden for inbox ads, and its icon follows the view model's starred
            // state each time the menu is prepared.
            menuItemStar.setVisible(!mailViewModel.isInboxAd());
            int starIcon = mailViewModel.isStarred() ? R.drawable.ic_star_selected : R.drawable.ic_star_unselected_toolbar;
            menuItemStar.setIcon(starIcon);
        }
    }

    /**
     * Used as the visibility signal. Example: tapping the star sets menuAction,
     * invalidateOptionsMenu rebuilds the menu, this call sees menuAction true and skips
     * fragmentMadeVisible, then resets the flag for the next real display.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Timber.v("onCreateOptionsMenu: Created for %s", mailViewModel.getCurrentMail().getSubject());

        inflater.inflate(R.menu.mail_view_actions, menu);

        if (!menuAction) {
            fragmentMadeVisible();
        }
        menuAction = false;
    }

    /**
     * Order matters here: visibility is recorded first so the later steps act as visible; a
     * deferred load is retried; the activity is updated; body loading is scheduled; the mail is
     * marked read; and only then is the view tracked.
     */
    private void fragmentMadeVisible() {
        Timber.v("fragmentMadeVisible: For %s", mailViewModel.getCurrentMail().getSubject());

        fragmentVisible = true;
        mailViewModel.setFragmentVisible(true);

        // Handles the case where onAskForPrivateKeyPassword was deferred while the fragment was
        // hidden.
        if (mailViewModel != null && loadWhenFragmentBecomesVisible) {
            mailViewModel.loadMail();
        }

        updateMailViewActivity();

        scheduleWebViewLoadingUrl();

        mailDisplayedToUser();

        mailViewModel.trackMailViewShown();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Returns false for items other than the star so the activity or other fragments can
        // handle them.
        boolean finished = true;

        switch (menuItem.getItemId()) {
            case R.id.star:
                menuAction = true;
                mailViewModel.toggleStar();
                requireActivity().invalidateOptionsMenu();
                break;
            default:
                finished = false;
        }

        return finished;
    }

    /**
     * Every mail emission updates the smart-inbox view and the attachment row; initMail fills the
     * header on the first emission only.
     */
    private void displayMail(MailViewItem mailViewItem) {
        if (mailViewItem.getSmartInboxMailType() != SmartInboxMailType.NONE) {
            initSmartInboxView(mailViewItem);
        }
        initMail(mailViewItem);
        initMailAttachments(mailViewItem);
    }

    private void initMail(MailViewItem mailViewItem) {

        // The header is filled once per view. Later mail emissions only update the
        // smart inbox view and the attachments in displayMail.
        if (isInitialized) {
            return;
        }

        isInitialized = true;

        senderTextView.setText(mailViewItem.getSender());
        labelTimestamp.setText(mailViewItem.getFormattedDate());
        labelSubject.setText(mailViewItem.getSubject());

        // Picture source order: cached contact picture, then the item's picture Uri, then null.
        // With null, Picasso makes no request and shows the placeholder.
        Uri matchingContactUri = contactBadgeHelper.findCachedContactPictureUri(mailViewItem.getFrom());

        if (matchingContactUri == null) {
            //TODO: get rid of optional.get
            matchingContactUri = mailViewItem.getContactPictureUri().isPresent() ? mailViewItem.getContactPictureUri().getValue() : null;
        }

        displayContactImage(mailViewItem.getSender(), mailViewItem.getContactColor(), matchingContactUri);
        setContactClick(mailViewItem.getFrom());
        fromView.setText(mailViewItem.getFrom());
        // Each recipient row becomes visible only when its value is present; absent rows keep
        // their layout visibility.
        mailViewItem.getReplyTo().ifPresent(replyTo -> {
            replyToViewGroup.setVisibility(VISIBLE);
            replyToView.setText(replyTo);
        });
        mailViewItem.getCc().ifPresent(cc -> {
            ccViewGroup.setVisibility(VISIBLE);
            ccView.setText(cc);
        });
        mailViewItem.getBcc().ifPresent(bcc -> {
            bccViewGroup.setVisibility(VISIBLE);
            bccView.setText(bcc);
        });
        mailViewItem.getTo().ifPresent(to -> {
            toViewGroup.setVisibility(VISIBLE);
            toView.setText(to);
        });
        mailViewItem.getPriorityIcon().ifPresent(icon -> {
            priorityIcon.setImageResource(icon);
            priorityIcon.setVisibility(VISIBLE);
        });

        mailViewModel.refreshFolderInCaseOfActivatedTnT();

        // When hidden, the activity is not told here; updateMailViewActivity reports from the
        // LiveData value once the fragment is shown.
        if (fragmentVisible) {
            // The newsletter flag is true only when the mail is a newsletter and has a non-empty
            // unsubscribe URI, so the activity can offer unsubscribe only when there is a target.
            activityCallback.onMailLoaded(mailViewItem.getHasAttachment(), mailViewItem.getMailId(), mailViewItem.getAccountId(), mailViewItem.getFolderId(), false, mailViewItem.isEncrypted(), mailViewItem.isNewsletter() && !StringUtils.isEmpty(mailViewItem.getNewsletterUnsubscribeUri()));
        }

        //trusted sender
        if (mailViewItem.isTrusted()) {
            initTrustedMailFields(mailViewItem);
        }

        //pgp mail
        if (mailViewItem.isEncrypted()) {
            pgpIconView.setVisibility(VISIBLE);
        }

    }

    // TODO: extract the actual responsibilities into separate components
    private void displayContactImage(String senderName, int contactColor, Uri contactPictureUri) {
        // setOverlay on QuickContactBadge exists from Lollipop on. Passing null removes the
        // overlay drawable painted over the picture.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            contactPicture.setOverlay(null);
        }
        // The sender's letter drawable serves as both placeholder and error image, so the avatar
        // is never blank, even when there is no picture Uri or loading fails.
        final Drawable fallback = contactBadgeHelper.generateCharacterDrawable(senderName, contactColor);

        Picasso
                .get()
                .load(contactPictureUri)
                .placeholder(fallback)
                .error(fallback)
                .transform(new CircleTransform())
                .into(contactPicture);
    }

    /**
     * The contact bundle supplies the email, and the bundle is also the extras for creating a
     * contact. true asks the badge to delay the contact lookup until it is tapped.
     */
    private void setContactClick(String from) {
        final Bundle bundle = contacts.createNewContactBundle(from);
        contactPicture.assignContactFromEmail(
                bundle.getString(ContactsContract.Intents.Insert.EMAIL),
                true,
                bundle);
    }

    /**
     * Shows the empty-text label or the WebView according to the body item, and loads a text body
     * as HTML. The body URL is loaded here only if the body was already scheduled as shown.
     */
    private void displayBody(MailBodyItem mailBodyItem) {
        Timber.d("mailbodyItem %s ", mailBodyItem.toString());

        txtMailEmptyText.setVisibility(mailBodyItem.isEmpty() ? VISIBLE : GONE);
        webView.setVisibility(mailBodyItem.isBodyReady() ? VISIBLE : GONE);

        mailBodyItem.getTextBody().ifPresent(content -> {
            Timber.d("text body %s ", content);
            // Empty text is skipped so an emission without text does not replace what the WebView
            // already shows.
            if (!StringUtils.isEmpty(content)) {
                webView.loadDataWithBaseURL("http://", content, CONTENT_TYPE, ENCODING, null);
            }
        });

        if (mailBodyShown) {
            loadWebViewUrl(mailBodyItem);
        }
    }

    /**
     * Runs at most once while mailBodyShown is false. The added observers get the current LiveData
     * values as soon as they are active, so an already loaded body or ad is shown at once. If the
     * flag was restored as true, displayBody and initInboxAdViews do the loading instead.
     */
    void scheduleWebViewLoadingUrl() {
        if (!mailBodyShown) {
            mailBodyShown = true;
            mailViewModel.getInboxAdLiveData().observe(getViewLifecycleOwner(), this::loadInboxAdBody);
            mailViewModel.getMailBodyItem().observe(getViewLifecycleOwner(), this::loadWebViewUrl);
        }
    }

    /**
     * Loads only a present body Uri; a body item without one leaves the WebView unchanged.
     */
    private void loadWebViewUrl(MailBodyItem mailBodyItem) {
        mailBodyItem.getBodyUri()
                .ifPresent(bodyUri -> {
                    Timber.d("html body uri %s ", bodyUri);
                    webView.loadUrl(bodyUri);
                });
    }

    /**
     * The tag check keeps a second child from being created for the same mail UID on later
     * emissions. commitNow attaches the child synchronously so pageSelected can be called on it
     * right away.
     */
    private void initSmartInboxView(final MailViewItem mailViewItem) {
        final String mailTag = SMART_VIEW_FRAGMENT_TAG + mailViewItem.getMailUid();

        final Fragment oldFragment = getChildFragmentManager().findFragmentByTag(mailTag);
        if (oldFragment == null) {
            final Fragment viewFragment = smartInboxViewFragmentFactory.getSmartViewFragment(mailViewItem, fragmentVisible);
            if (viewFragment != null) {
                getChildFragmentManager().beginTransaction().replace(R.id.smart_inbox_view, viewFragment, mailTag).commitNow();
                if (shouldCallPageSelectedForSmartInboxFragment) {
                    if (viewFragment instanceof SmartInboxViewTrackingCallback) {
                        ((SmartInboxViewTrackingCallback) viewFragment).pageSelected();
                        shouldCallPageSelectedForSmartInboxFragment = false;
                    }
                }
            }
        }
    }

    private void showDispositionNotification(boolean showDispositionNotification) {
        if (showDispositionNotification) {
            // The tag check keeps repeated emissions from stacking dialogs.
            // commitAllowingStateLoss lets the dialog be added even after the state was saved,
            // without throwing.
            if (getChildFragmentManager().findFragmentByTag("AskToSendDispositionConfirmationDialogFragment") == null) {
                DialogFragment dialogFragment = AskToSendDispositionConfirmationDialogFragment.newInstance();
                getChildFragmentManager().beginTransaction().add(dialogFragment, "AskToSendDispositionConfirmationDialogFragment").commitAllowingStateLoss();
            }
        }
    }

    /**
     * Sends the denial for this mail. The subscription is kept in disposables so onDestroyView
     * cancels it; errors are only logged.
     */
    @Override
    public void onDenyDispositionNotification() {
        Completable denyCommand = commandFactory
                .createDenyDispositionNotificationCommand(mailViewModel.getAccountId(), mailViewModel.getMailId());
        disposables.add(denyCommand.subscribe(() -> Timber.d("Read receipt denied."),
                new RxCommandExecutor.LogErrorAction(this)));
    }

    /**
     * On success a snackbar confirms the receipt was sent; errors are only logged.
     */
    @Override
    public void onSendDispositionNotification() {
        Completable dispositionNotificationCommand = commandFactory
                .createDispositionNotificationCommand(mailViewModel.getAccountId(), mailViewModel.getMailId());
        disposables.add(dispositionNotificationCommand.subscribe(() -> {
            ColoredSnackbar.make(layMVFRoot, R.string.read_receipt_send_snackbar_text, LENGTH_SHORT).show();
            Timber.d("Read receipt send.");
        }, new RxCommandExecutor.LogErrorAction(this)));
    }

    /**
     * Shows the attachment count for plain mails with attachments, and for encrypted mails only
     * after they are decrypted. Example: an encrypted mail with attachments that is not yet
     * decrypted fails both checks, so the row stays GONE. The activity's attachment list is
     * refreshed only once decryption has succeeded.
     */
    private void initMailAttachments(MailViewItem mailViewItem) {
        boolean hasAttachment = mailViewItem.getHasAttachment();
        if (normalMailHasAttachments(mailViewItem, hasAttachment) || encryptedMailHasAttachments(mailViewItem, hasAttachment)) {
            layAttachmentIcon.setVisibility(VISIBLE);
            txtAttachmentCount.setText(String.valueOf(mailViewItem.getAttachmentCount()));

            if (mailViewItem.getSuccessFullyDecrypted()) {
                activityCallback.updateAttachmentList();
            }
        } else {
            layAttachmentIcon.setVisibility(GONE);
        }
    }

    private boolean encryptedMailHasAttachments(MailViewItem mailViewItem, boolean hasAttachment) {
        return hasAttachment && mailViewItem.isEncrypted() && mailViewItem.getSuccessFullyDecrypted();
    }

    private boolean normalMailHasAttachments(MailViewItem mailViewItem, boolean hasAttachment) {
        return hasAttachment && !mailViewItem.isEncrypted();
    }

    /**
     * The seal is loaded when present. A brand logo replaces the sender text if it loads; without
     * a logo URL the sender text is set again.
     */
    private void initTrustedMailFields(MailViewItem mailViewItem) {
        //seal
        mailViewItem.getTrustedSealUrl().ifPresent(sealUrl -> loadTrustedSeal(sealUrl));

        //brand if logo then load it else load brand text
        mailViewItem.getTrustedBrandUrl()
                .ifPresentOrElse(brandUrl -> loadTrustedBrandLogo(brandUrl),
                        () -> senderTextView.setText(mailViewItem.getSender()));
    }

    /**
     * The URL is decoded before loading. If loading succeeds the sender text is hidden so the logo
     * takes its place; if it fails the logo view is hidden and the text stays.
     */
    private void loadTrustedBrandLogo(String logoUrl) {

        trustedLogoView.setVisibility(VISIBLE);

        Picasso
                .get()
                .load(Uri.decode(logoUrl))
                .placeholder(android.R.color.transparent)
                .into(trustedLogoView, new Callback() {
                    @Override
                    public void onSuccess() {
                        senderTextView.setVisibility(GONE);
                    }

                    @Override
                    public void onError(Exception e) {
                        trustedLogoView.setVisibility(GONE);
                    }
                });

    }

    /**
     * The seal view is shown at once with a transparent placeholder and hidden again if the image
     * fails to load.
     */
    private void loadTrustedSeal(String logoUrl) {
        trustedSealView.setVisibility(VISIBLE);
        Picasso
                .get()
                .load(Uri.decode(logoUrl))
                .placeholder(android.R.color.transparent)
                .into(trustedSealView, new Callback() {
                    @Override
                    public void onError(Exception e) {
                        trustedSealView.setVisibility(GONE);
                    }

                    @Override
                    public void onSuccess() {
                        //nothing to do yet
                    }
                });
    }

    /**
     * Fills the header for an inbox ad. It reports the item to the activity with isInboxAd true
     * and forces external content on. It hides the star, attachment and recipient rows, and draws
     * a letter avatar in a generated color with no picture. The body is loaded now only if it was
     * already scheduled as shown.
     */
    private void initInboxAdViews(InboxAdViewItem inboxAdViewItem) {
        String subject = inboxAdViewItem.getSubject();

        if (fragmentVisible) {
            activityCallback.onMailLoaded(inboxAdViewItem.getHasAttachment(), inboxAdViewItem.getMailId(), mailViewModel.getAccountId(), inboxAdViewItem.getFolderId(), true, false, false);
        }
        labelSubject.setText(subject);
        labelTimestamp.setText(inboxAdViewItem.getPromoText());

        // The seal view is made visible for every ad, but an image is loaded into it only when the
        // item has a seal URL.
        trustedSealView.setVisibility(VISIBLE);
        String senderName = inboxAdViewItem.getSender();
        int senderColor = contactBadgeHelper.generateContactColor(senderName);

        senderTextView.setText(inboxAdViewItem.getSender());
        fromView.setText(senderName);
        setLoadExternalContent(true);

        if (menuItemStar != null) {
            menuItemStar.setVisible(false);
        }

        layAttachmentIcon.setVisibility(GONE);
        ccViewGroup.setVisibility(GONE);
        toViewGroup.setVisibility(GONE);
        bccViewGroup.setVisibility(GONE);
        replyToViewGroup.setVisibility(GONE);

        displayContactImage(senderName, senderColor, null);

        if (mailBodyShown) {
            loadInboxAdBody(inboxAdViewItem);
        }
        inboxAdViewItem.getSealUrl().ifPresent(sealUrl ->
                Picasso.get()
                        .load(Uri.decode(sealUrl))
                        .fit()
                        .noFade()
                        .into(trustedSealView)
        );

    }

    /**
     * The value from getBodyUri is passed to loadDataWithBaseURL as HTML data. inboxAdLoaded makes
     * this a single load per fragment.
     */
    private void loadInboxAdBody(InboxAdViewItem inboxAdViewItem) {
        String body = inboxAdViewItem.getBodyUri();

        if (webView != null && !inboxAdLoaded) {
            Timber.v("loadInboxAdBody into webview");
            webView.setVisibility(VISIBLE);
            webView.loadDataWithBaseURL("http://", body, CONTENT_TYPE, ENCODING, null);
            inboxAdLoaded = true;
        }
    }

    @OnClick(R.id.layAttachment)
    public void attachmentIconClicked() {
        activityCallback.onAttachmentIconClick();
    }

    @OnClick(R.id.show_details)
    public void toggleHeaderDetails() {
        // Flips the details block between VISIBLE and GONE and sets the label to match the new
        // state.
        int visibility = detailsView.getVisibility() == VISIBLE ? GONE : VISIBLE;
        detailsView.setVisibility(visibility);
        showDetailsText.setText(detailsView.getVisibility() == VISIBLE ? R.string.hide_details : R.string.show_details);
    }

    /**
     * Entry point for the password dialog result; the retry action in showPasswordErrorSnackbar
     * calls it with a null password and saveHash false.
     */
    public void restartDecrypting(String decryptPassword, boolean saveHash) {
        mailViewModel.startDecrypting(decryptPassword, saveHash);
    }

    public void showNoPrivateKeyError() {
        showPasswordErrorSnackbar();
    }

    /**
     * Reads the header text as it is displayed, so a mail without a To row prints whatever the
     * hidden toView holds.
     */
    public void printMail(Context context) {
        String subject = labelSubject.getText().toString();
        String from = fromView.getText().toString();
        String to = toView.getText().toString();
        String date = labelTimestamp.getText().toString();
        mailViewModel.printMail(subject, from, to, date, context);
    }

    public void askForUnsubscribeConsent(boolean shouldAskForConsent) {
        // The flag is passed to the consent dialog; its answer comes back through
        // unsubscribeFromNewsletter or markAsSpamAnyway.
        UnsubscribeConsentDialogFragment.newInstance(shouldAskForConsent).show(getChildFragmentManager(), "UNSUBSCRIBE_CONSENT_DIALOG");
    }

    @Override
    public void unsubscribeFromNewsletter() {
        mailViewModel.unsubscribeFromNewsletter();
    }

    /**
     * Shows the singular "moved" message (quantity 1) and closes the activity after asking the
     * view model to mark the mail as spam.
     */
    @Override
    public void markAsSpamAnyway() {
        mailViewModel.markAsSpam();
        Toast.makeText(requireActivity(), getResources().getQuantityString(R.plurals.messages_moved_toast, 1), LENGTH_SHORT).show();
        requireActivity().finish();
    }

    /**
     * Opens the unsubscribe URI in a Custom Tab whose toolbar uses the app's color, not inside the
     * mail WebView.
     */
    private void openUnsubscribeChromeTab(String unsubscribeUri) {
        final CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                .setToolbarColor(getResources().getColor(R.color.customChromeTabActionBarColor))
                .build();
        customTabsIntent.launchUrl(requireActivity(), Uri.parse(unsubscribeUri));
    }

    /**
     * The chosen folder comes back through onFolderChosen.
     */
    public void moveMail() {
        ChooseFolderDialogFragment fragment = ChooseFolderDialogFragment.newInstance(mailViewModel.getAccountId(), mailViewModel.getFolderId());
        fragment.show(getChildFragmentManager(), "ChooseFolderDialogFragment");
    }

    @Override
    public void onFolderChosen(long targetFolderId) {
        // Moves the mail, shows the singular "moved" toast and finishes the activity, so the user
        // leaves the moved mail.
        mailViewModel.moveMail(targetFolderId);
        Toast.makeText(requireActivity(), getResources().getQuantityString(R.plurals.messages_moved_toast, 1), LENGTH_SHORT).show();
        requireActivity().finish();
    }

    /**
     * Implemented by the host activity; onAttach enforces this.
     */
    interface MailViewFragmentCallback {
        /**
         * isInboxAd, isEncrypted and isNewsletter come from the shown item; ads always pass false
         * for the last two.
         */
        void onMailLoaded(boolean hasAttachment, long mailId, long accountId, long folderId, boolean isInboxAd, boolean isEncrypted, boolean isNewsletter);

        void onAttachmentIconClick();

        void updateAttachmentList();
    }

    /**
     * WebViewClient to override url loading.
     */
    private final class MessageWebViewWebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlString) {
            final Uri uri = Uri.parse(urlString);
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndNormalize(uri);
            if (isIntentSafe(intent)) {
                startActivity(intent);
            } else {
                ColoredSnackbar.make(layMVFRoot, R.string.error_open_file_uri, LENGTH_SHORT).show();
            }
            return true;
        }

        /**
         * Accepts the intent only when at least one activity resolves it and its data is not a
         * file-scheme Uri.
         */
        private boolean isIntentSafe(final Intent intent) {
            final PackageManager packageManager = context.getPackageManager();
            boolean hasHandler = packageManager.queryIntentActivities(intent, 0).size() > 0;
            return !isFileUri(intent.getData()) && hasHandler;
        }

        private boolean isFileUri(final Uri validUri) {
            return validUri != null && validUri.getScheme() != null && validUri.getScheme().startsWith("file");
        }

        /**
         * A loading error asks the view model to download the mail body again.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            mailViewModel.downloadEmailBody();
        }
    }

    /**
     * Marks the mail read, tracks trusted mail, and tells the smart-inbox child it was selected.
     * If the child is not added yet, the flag lets initSmartInboxView send pageSelected later.
     */
    void mailDisplayedToUser() {
        if (mailViewModel != null) {
            mailViewModel.markMailAsRead();
            mailViewModel.trackTrustedMail();
            String tag = SMART_VIEW_FRAGMENT_TAG + mailViewModel.getCurrentMail().getUid();
            Fragment fragment = getChildFragmentManager().findFragmentByTag(tag);
            if (fragment instanceof SmartInboxViewTrackingCallback) {
                ((SmartInboxViewTrackingCallback) fragment).pageSelected();
            } else {
                shouldCallPageSelectedForSmartInboxFragment = true;
            }
        }
    }

    /**
     * Counterpart to mailDisplayedToUser: tells an existing smart-inbox child it is no longer
     * visible. Nothing is deferred when the child is absent.
     */
    void mailScrolledAway() {
        if (mailViewModel != null) {
            String tag = SMART_VIEW_FRAGMENT_TAG + mailViewModel.getCurrentMail().getUid();
            Fragment fragment = getChildFragmentManager().findFragmentByTag(tag);
            if (fragment instanceof SmartInboxViewTrackingCallback) {
                ((SmartInboxViewTrackingCallback) fragment).pageNotVisible();
            }
        }
    }

    /**
     * Reports whichever values the mail and inbox-ad LiveData already hold; if both hold one, the
     * activity gets two onMailLoaded calls, the ad last.
     */
    private void updateMailViewActivity() {
        if (fragmentVisible && mailViewModel != null && activityCallback != null) {
            MailViewItem current = mailViewModel.getMailLiveData().getValue();
            if (current != null) {
                activityCallback.onMailLoaded(current.getHasAttachment(), current.getMailId(), current.getAccountId(), current.getFolderId(), false, current.isEncrypted(), current.isNewsletter() && !StringUtils.isEmpty(current.getNewsletterUnsubscribeUri()));
            }
            InboxAdViewItem current2 = mailViewModel.getInboxAdLiveData().getValue();
            if (current2 != null) {
                activityCallback.onMailLoaded(current2.getHasAttachment(), current2.getMailId(), mailViewModel.getAccountId(), current2.getFolderId(), true, false, false);
            }
        }
    }

    /**
     * Visible and no dialog shown: opens the password dialog. Hidden: defers the request through
     * loadWhenFragmentBecomesVisible. Visible with a dialog already shown: does nothing.
     */
    private void onAskForPrivateKeyPassword(AskForPasswordViewItem askPassViewItem) {
        if (getChildFragmentManager().findFragmentByTag("EnterPasswordDialogFragment") == null && fragmentVisible) {
            final DialogFragment dialogFragment = EnterPasswordDialogFragment.newInstance(mailViewModel.getAccountId(), askPassViewItem.getShowError(), false, false);
            dialogFragment.show(getChildFragmentManager(), "EnterPasswordDialogFragment");
        } else if (!fragmentVisible) {
            loadWhenFragmentBecomesVisible = true;
        }
    }

    private void showErrorSnackbar(int message, int duration) {
        ColoredSnackbar.make(layMVFRoot, message, duration).show();
    }

    private void showPasswordErrorSnackbar() {
        final Snackbar snackbar = ColoredSnackbar.make(layMVFRoot, R.string.pgp_error_wrong_password, Snackbar.LENGTH_INDEFINITE);
        // Retry restarts decryption with a null password and saveHash false.
        snackbar.setAction(R.string.retry_action, view -> restartDecrypting(null, false));
        snackbar.show();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // The hit-test extra holds the URL of the link or image under the long press.
        WebView.HitTestResult hr = webView.getHitTestResult();
        String uriExtra = hr.getExtra();

        // Because sometimes src == null
        if (TextUtils.isEmpty(uriExtra)) {
            return;
        }

        // If image is an url linked image type should be hit Image.
        // If the url extra is a string type, the link is a normal type.
        if (hr.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE || hr.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
            // The menu is built only for link and image-link hits; other hit types get no entries.
            requireActivity().getMenuInflater().inflate(R.menu.message_webview_context_menu, menu);

            // No filesystem access.
            if (uriExtra.startsWith(FILE_SCHEMA)) {
                // Only remove item_open_in_browser
                MenuItem item_open_in_browser = menu.findItem(R.id.item_open_in_browser);
                item_open_in_browser.setVisible(false);
            }

            // The header and the copy and share actions show the sanitized URL, while "open in
            // browser" uses the raw extra.
            menu.setHeaderTitle(sanitizeHitResultUri(uriExtra));
            // Item clicks come back to onMenuItemClick, which reads the hit-test result again
            // rather than keeping this one.
            menu.findItem(R.id.item_open_in_browser).setOnMenuItemClickListener(this);
            menu.findItem(R.id.item_copy_url).setOnMenuItemClickListener(this);
            menu.findItem(R.id.item_share_link).setOnMenuItemClickListener(this);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        WebView.HitTestResult hr = webView.getHitTestResult();
        String uriExtra = hr.getExtra();

        // Because sometimes src == null
        if (TextUtils.isEmpty(uriExtra)) {
            return true;
        }

        switch (item.getItemId()) {
            case R.id.item_open_in_browser:
                // File URLs are refused, and a missing handler is caught so both cases end in the
                // same snackbar.
                if (!uriExtra.startsWith(FILE_SCHEMA)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriExtra));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ColoredSnackbar.make(layMVFRoot, R.string.error_open_file_uri, LENGTH_SHORT).show();
                    }
                } else {
                    ColoredSnackbar.make(layMVFRoot, R.string.error_open_file_uri, LENGTH_SHORT).show();
                }
                break;
            case R.id.item_copy_url:
                // If the clipboard service is unavailable, the copy is skipped and no toast is
                // shown.
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboardManager != null) {
                    ClipData clip = ClipData.newPlainText("mail_clip_data", sanitizeHitResultUri(uriExtra));
                    clipboardManager.setPrimaryClip(clip);
                    Toast.makeText(getContext(), getString(R.string.copied_to_clipboard), LENGTH_SHORT).show();
                }
                break;
            case R.id.item_share_link:
                // Opens a chooser to share the sanitized URL as plain text.
                ShareCompat.IntentBuilder.from(requireActivity())
                        .setType("text/plain")
                        .setChooserTitle(getString(R.string.share_via))
                        .setText(sanitizeHitResultUri(uriExtra))
                        .startChooser();
                break;
            default:
                break;
        }
        // Returns true for every item, including unknown ones, so the click is treated as handled.
        return true;
    }

    /**
     * Every sanitizing call goes through the injected sanitizer; the Lazy wrapper creates it on
     * the first call.
     */
    private String sanitizeHitResultUri(String uriExtra) {
        return webViewHitResultUrlSanitizer.get().sanitize(uriExtra);
    }
}
