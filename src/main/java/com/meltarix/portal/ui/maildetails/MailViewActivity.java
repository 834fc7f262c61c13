/*
 * Shows mails in a swipeable pager, one MailViewFragment per page, with a toolbar of mail actions
 * and an end-side drawer that lists the shown mail's attachments. onCreate binds the views and
 * builds the pager adapter. It then loads the selection (mail, account, folder, search query,
 * filters, uuids) from saved state or the launching intent into a view model; when the view
 * model's mail list arrives non-empty, it feeds the adapter and jumps to the selected mail. Each
 * page reports back through onMailLoaded, which copies that mail's account, folder and flags into
 * fields that the menu and the delete, spam and reply actions then read. Pager callbacks preload
 * the neighbour page's body during drags and record swipe direction, and an event-bus handler
 * reads public key attachments and offers to import them.
 */
package com.meltarix.portal.ui.maildetails;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.meltarix.android.pgp.openpgp.PGPKeyRingCollectionWrapper;
import com.meltarix.android.pgp.openpgp.PGPKeyRingWrapper;
import com.meltarix.portal.adapter.UserActionPerformer;
import com.meltarix.portal.android.lib.util.DeviceUtils;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.cloud.SlimErrorType;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.event.PublicKeyAttachmentEvent;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.ui.BaseActivity;
import com.meltarix.portal.ui.NavigationDrawerDismisser;
import com.meltarix.portal.ui.attachment.AttachmentListFragment;
import com.meltarix.portal.ui.dialog.ConfirmDeleteMessageDialogFragment;
import com.meltarix.portal.ui.maillist.MailComposeStarter;
import com.meltarix.portal.ui.pgp.DecryptMailTaskFragment;
import com.meltarix.portal.ui.pgp.PrivateKeyPasswordDelegate;
import com.meltarix.portal.ui.pgp.PrivateKeyPasswordHandler;
import com.meltarix.portal.ui.pgp.PublicKeyImportDialogFragment;
import com.meltarix.portal.ui.pinlock.PinLockManager;

import de.melvovel.mobile.android.mail.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

import meltarix.portal.ColoredSnackbar;

import static android.widget.Toast.LENGTH_LONG;
import static android.widget.Toast.LENGTH_SHORT;
import static com.meltarix.portal.tracking.TrackerSection.ATTACHMENTLIST;
import static com.meltarix.portal.tracking.TrackerSection.ATTACHMENT_SAVED_CLOUD;
import static com.meltarix.portal.tracking.TrackerSection.INBOX_AD_DELETE;
import static com.meltarix.portal.tracking.TrackerSection.MAILVIEW_DELETE;
import static com.meltarix.portal.tracking.TrackerSection.MAILVIEW_FORWARD;
import static com.meltarix.portal.tracking.TrackerSection.MAILVIEW_LOCK_APP;
import static com.meltarix.portal.tracking.TrackerSection.MAILVIEW_MARK_AS_NOT_SPAM;
import static com.meltarix.portal.tracking.TrackerSection.MAILVIEW_MARK_AS_SPAM;
import static com.meltarix.portal.tracking.TrackerSection.MAILVIEW_MARK_AS_UNREAD;
import static com.meltarix.portal.tracking.TrackerSection.MAILVIEW_MOVE;
import static com.meltarix.portal.tracking.TrackerSection.MAILVIEW_NEXT;
import static com.meltarix.portal.tracking.TrackerSection.MAILVIEW_PREVIOUS;
import static com.meltarix.portal.tracking.TrackerSection.MAILVIEW_REPLY;
import static com.meltarix.portal.tracking.TrackerSection.MAILVIEW_REPLY_ALL;
import static com.meltarix.portal.tracking.TrackerSection.MAILVIEW_SWIPE_TO_NEXT_MAIL;
import static com.meltarix.portal.tracking.TrackerSection.MAILVIEW_SWIPE_TO_PREVIOUS_MAIL;

public class MailViewActivity extends BaseActivity
        implements ViewPager.OnPageChangeListener,
        NavigationDrawerDismisser,
        ConfirmDeleteMessageDialogFragment.OnDeleteDialogListener,
        MailViewFragment.MailViewFragmentCallback, PrivateKeyPasswordHandler {

    public static final String ANALYTICS_SCREEN_NAME_MAIL_VIEW = "mail_view";
    /**
     * The launching intent and onSaveInstanceState use the same keys, so initViewModel reads
     * either source with the same getters.
     */
    public static final String CLICKED_MAIL_ID_KEY = "MailViewActivity.ClickedMailId";
    public static final String CLICKED_ACCOUNT_ID_KEY = "MailViewActivity.AccountId";
    public static final String FOLDER_ID_KEY = "MailViewActivity.FolderId";
    public static final String PAGER_SELECTION_FOLDER_ID_KEY = "MailViewActivity.pagerSelectionFolderId";
    public static final String QUERY_KEY = "MailViewActivity.Query";
    public static final String FILTER_KEY = "MailViewActivity.Filters";
    public static final String UUID_LIST_KEY = "MailViewActivity.Uuids";
    /**
     * Written to saved state only; the intent branch of initViewModel never reads it.
     */
    public static final String PRIVATE_KEY_PASSWORD_KEY = "PRIVATE_KEY_PASSWORD";
    private static final float MAILVIEW_FRAGMENT_THRESHOLD = 0.15f;

    /**
     * Optional binding; the key import handler skips its snackbars when this is null, and
     * getViewForSnackbar may return null.
     */
    @Nullable
    @BindView(R.id.mail_view_coordinator)
    protected CoordinatorLayout coordinatorLayout;

    /**
     * Holds amvMenu, whose menu initActionsMenu clears and rebuilds after every mail load.
     */
    @Nullable
    @BindView(R.id.mail_actions_toolbar)
    protected Toolbar mailActionsToolbar;

    /**
     * Drawer on the END side that holds the attachment list; onMailLoaded unlocks it or closes and
     * locks it per mail.
     */
    @BindView(R.id.drawer_layout)
    protected DrawerLayout navigationDrawer;

    /**
     * Looked up by the tag "AttachmentListFragment", so a recreated activity reuses the instance
     * the fragment manager kept instead of adding a second one.
     */
    protected AttachmentListFragment attachmentListFragment;

    @BindView(R.id.mail_fragment_pager)
    protected ViewPager pager;

    /**
     * Maps pager positions to page fragments; getCurrentFragment, getNextFragment and
     * getPreviousFragment pass its results on, and their callers null-check them.
     */
    private MailViewFragmentPagerAdapter adapter;

    /**
     * Action menu inside mailActionsToolbar; its item clicks go through onOptionsItemSelected like
     * action bar items.
     */
    protected ActionMenuView amvMenu;

    private float lastPageScrollValue = -1;

    @Inject
    MailProviderClient mailProviderClient;

    @Inject
    Tracker trackerHelper;

    @Inject
    MailComposeStarter mailComposeStarter;

    @Inject
    PinLockManager pinLockManager;

    @Inject
    PersistentCommandEnqueuer commandEnqueuer;

    /**
     * This flag and the two below describe the mail last reported by onMailLoaded and decide which
     * items initActionsMenu shows.
     */
    protected boolean mailIsNma = false;

    private boolean mailIsEncrypted = false;

    /**
     * Besides showing the unsubscribe item, this switches the spam action to asking for
     * unsubscribe consent first.
     */
    private boolean canUnsubscribeNewsletter;

    /**
     * Stays -1 until the first onMailLoaded, which sets it from getMailFolderType.
     */
    protected int currentMailFolderType = -1;

    /**
     * Last selected position; onPageSelected compares it with the new position to tell swipe
     * direction.
     */
    private int  previousPage = 0;

    /**
     * True from the moment a drag turns into settling until settling ends in idle. A button-driven
     * setCurrentItem goes from idle to settling without a drag, so it is never counted as a swipe.
     */
    private boolean userSwiped = false;

    /**
     * True only while the pager state is SCROLL_STATE_DRAGGING; onPageScrolled preloads neighbours
     * only then.
     */
    private boolean pagerSwiping = false;

    /**
     * Previous state of the {@link ViewPager}. Values define in {@link ViewPager}.
     */
    private int previousPagerState;

    /**
     * Holds selection and mail list across configuration changes; obtained through
     * MailViewActivityViewModelFactory in initViewModel.
     */
    MailViewActivityViewModel viewModel;

    @Override
    public void dismissNavigationDrawer() {
        // Closes the attachment drawer only if it is open; otherwise does nothing.
        if (navigationDrawer.isDrawerOpen(GravityCompat.END)) {
            navigationDrawer.closeDrawer(GravityCompat.END);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection runs before any view or injected field is used below.
        ComponentProvider.getApplicationComponent().inject(this);

        setContentView(R.layout.mail_view_activity);

        // Binding must precede every use of navigationDrawer, pager and mailActionsToolbar.
        ButterKnife.bind(this);

        navigationDrawer.setClickable(true);
        navigationDrawer.setDrawerShadow(R.drawable.attachment_slidein_shadow, GravityCompat.END);
        navigationDrawer.setScrimColor(getResources().getColor(R.color.navDrawerScrimColor));

        amvMenu = mailActionsToolbar.findViewById(R.id.amvMenu);
        amvMenu.setOnMenuItemClickListener(this::onOptionsItemSelected);

        // The adapter must exist before initViewModel, because the mail list observer registered
        // there writes into adapter and pager. initAttachmentList runs last because it may read
        // the view model's selected mail id.
        initFragmentPagerAdapter();
        initViewModel(savedInstanceState);
        initAttachmentList();
    }

    private void initFragmentPagerAdapter() {
        // Converts 20dp to pixels for the gap shown between neighbouring pages.
        pager.setPageMargin(DeviceUtils.dpToPx(this, 20));
        adapter = new MailViewFragmentPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
    }

    private void initViewModel(Bundle savedInstanceState) {
        viewModel = ViewModelProviders.of(this, new MailViewActivityViewModelFactory())
                .get(MailViewActivityViewModel.class);

        // Saved state wins over the intent, so after recreation the pager returns to the mail the
        // user paged to (onMailLoaded keeps the selected id current) rather than the one first
        // clicked.
        if (savedInstanceState != null) {
            viewModel.setSelectedMailId(savedInstanceState.getLong(CLICKED_MAIL_ID_KEY));
            viewModel.setAccountId(savedInstanceState.getLong(CLICKED_ACCOUNT_ID_KEY));
            viewModel.setFolderId(savedInstanceState.getLong(FOLDER_ID_KEY));
            viewModel.setPagerSelectedFolderId(savedInstanceState.getLong(PAGER_SELECTION_FOLDER_ID_KEY));
            viewModel.setSearchQuery(savedInstanceState.getString(QUERY_KEY));
            viewModel.setPrivateKeyPassword(savedInstanceState.getString(PRIVATE_KEY_PASSWORD_KEY));
            viewModel.setMailFilters(savedInstanceState.getStringArrayList(FILTER_KEY));
            viewModel.setMailUuids(savedInstanceState.getStringArrayList(UUID_LIST_KEY));
        } else {
            Bundle bundle = getIntent().getExtras();
            viewModel.setSelectedMailId(bundle.getLong(CLICKED_MAIL_ID_KEY));
            viewModel.setAccountId(bundle.getLong(CLICKED_ACCOUNT_ID_KEY));
            viewModel.setFolderId(bundle.getLong(FOLDER_ID_KEY));
            viewModel.setPagerSelectedFolderId(bundle.getLong(PAGER_SELECTION_FOLDER_ID_KEY));
            viewModel.setSearchQuery(bundle.getString(QUERY_KEY));
            viewModel.setMailFilters(bundle.getStringArrayList(FILTER_KEY));
            viewModel.setMailUuids(bundle.getStringArrayList(UUID_LIST_KEY));
        }
        // Observed with this activity as lifecycle owner, so LiveData stops delivering updates
        // once the activity is destroyed.
        viewModel.getMailList().observe(this, mailListUpdateObserver);
        setPrivateKeyPasswordDelegate(new PrivateKeyPasswordDelegate(accountId, viewModel.getPrivateKeyPassword()));

        viewModel.loadMails();
    }

    /**
     * Called after every mail load, so it clears the menu and inflates it again before setting
     * visibility. Most items follow MailViewMenuItemHelper, which decides from folder type, NMA
     * flag, account capabilities and encryption; the unsubscribe item follows
     * canUnsubscribeNewsletter alone.
     */
    protected void initActionsMenu(Menu menu) {
        mailActionsToolbar.setTitle(null);
        mailActionsToolbar.setVisibility(View.VISIBLE);

        menu.clear();

        getMenuInflater().inflate(R.menu.mail_view_options, menu);

        boolean moveCapable = userActionPerformer.isMoveCapable(accountId);
        boolean spamFolderAvailable = userActionPerformer.isSpamFolderAvailable(accountId);

        MailViewMenuItemHelper helper = new MailViewMenuItemHelper(currentMailFolderType, mailIsNma, moveCapable,
                spamFolderAvailable, mailIsEncrypted);

        menu.findItem(R.id.lock_app).setVisible(helper.isLockAppItemVisible());

        MenuItem reply = menu.findItem(R.id.reply);

        // Reply, reply-all and delete get the menu tint; delete's visibility is never changed
        // here, so it keeps its inflated setting.
        tintImage(reply);

        reply.setVisible(helper.isReplyItemVisible());

        MenuItem replyAll = menu.findItem(R.id.reply_all);

        tintImage(replyAll);

        replyAll.setVisible(helper.isReplyAllItemVisible());

        MenuItem delete = menu.findItem(R.id.delete);

        tintImage(delete);

        menu.findItem(R.id.forward).setVisible(helper.isForwardItemVisible());
        menu.findItem(R.id.mark_as_unread).setVisible(helper.isMarkAsUnreadVisible());
        menu.findItem(R.id.move).setVisible(helper.isMoveItemVisible());
        menu.findItem(R.id.spam).setVisible(helper.isSpamItemVisible());
        menu.findItem(R.id.no_spam).setVisible(helper.isNoSpamItemVisible());
        menu.findItem(R.id.print_mail).setVisible(helper.isPrintMailItemVisible());
        menu.findItem(R.id.unsubscribe_newsletter).setVisible(canUnsubscribeNewsletter);
    }

    protected void tintImage(MenuItem menuItem) {
        // mutate gives this icon its own drawable state, so the tint does not spread to other
        // users of the same drawable resource.
        Drawable icon = DrawableCompat.wrap(menuItem.getIcon()).mutate();
        DrawableCompat.setTint(icon, ContextCompat.getColor(this, R.color.mail_view_menu_color));
        menuItem.setIcon(icon);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cleans only when the activity is really finishing, not on a configuration change, so
        // temporary files survive rotation.
        if (isFinishing()) {
            cleanCacheDirectory(getApplicationContext());
        }
    }

    /**
     * Deletes only top-level cache files whose names start with "secure_attachment" or
     * "inlined_body_". listFiles returns null when the directory cannot be listed, and then
     * nothing happens. Failed deletes are only logged.
     */
    private void cleanCacheDirectory(Context context) {
        Timber.d("cleanCacheDirectory");
        File[] files = context.getCacheDir().listFiles();

        if (files != null) {
            for (File file : files) {
                if (file.getName().startsWith("secure_attachment") || file.getName().startsWith("inlined_body_")) {
                    boolean deleted = file.delete();
                    Timber.v("Clean up file %s, result: %s ", file.toString(), deleted);
                }
            }
        }
    }

    public void initAttachmentList() {
        attachmentListFragment =
                (AttachmentListFragment) getSupportFragmentManager().findFragmentByTag("AttachmentListFragment");

        // If it doesn't exist, create it
        if (attachmentListFragment == null) {
            attachmentListFragment = new AttachmentListFragment();

            FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
            tran.add(R.id.attachment_fragment_view, attachmentListFragment, "AttachmentListFragment");
            tran.commit();
        } else {
            attachmentListFragment.update(accountId, viewModel.getSelectedMailId());
        }
    }

    /**
     * Returns true for each id handled below and false otherwise, so other menu handling can still
     * run. Mail actions use viewModel.getSelectedMailId, which onMailLoaded sets to the page that
     * loaded last.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean success;

        switch (item.getItemId()) {
            case R.id.delete:
                cleanCacheDirectory(getApplicationContext());
                deleteMail();
                trackerHelper.callEnhancedTracker(getScreenName(), MAILVIEW_DELETE);
                success = true;
                break;

            case R.id.reply:
                mailComposeStarter.startReplyMessage(this, viewModel.getSelectedMailId());
                trackerHelper.callEnhancedTracker(getScreenName(), MAILVIEW_REPLY);
                success = true;
                break;

            case R.id.reply_all:
                mailComposeStarter.startReplyAllMessage(this, viewModel.getSelectedMailId());
                trackerHelper.callEnhancedTracker(getScreenName(), MAILVIEW_REPLY_ALL);
                success = true;
                break;

            case R.id.forward:
                mailComposeStarter.startForwardMessage(this, viewModel.getSelectedMailId());
                trackerHelper.callEnhancedTracker(getScreenName(), MAILVIEW_FORWARD);
                success = true;
                break;

            case R.id.previous:
                // Moves one page back with animation; ViewPager clamps the index, so on page 0
                // this stays on page 0.
                pager.setCurrentItem(pager.getCurrentItem() - 1, true);
                trackerHelper.callEnhancedTracker(getScreenName(), MAILVIEW_PREVIOUS);
                success = true;
                break;

            case R.id.next:
                pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                trackerHelper.callEnhancedTracker(getScreenName(), MAILVIEW_NEXT);
                success = true;
                break;

            case R.id.print_mail:
                getCurrentFragment().printMail(this);
                success = true;
                break;

            case R.id.lock_app:
                pinLockManager.setLocked();
                trackerHelper.callEnhancedTracker(getScreenName(), MAILVIEW_LOCK_APP);
                checkIsLocked();
                success = true;
                break;

            case R.id.mark_as_unread:
                commandEnqueuer.toggleUnread(accountId, viewModel.getSelectedMailId(), true);
                trackerHelper.callEnhancedTracker(getScreenName(), MAILVIEW_MARK_AS_UNREAD);
                // The activity finishes right after enqueuing, so the mail is not shown again,
                // which would mark it read.
                finish();
                success = true;
                break;
            case R.id.unsubscribe_newsletter:
                getCurrentFragment().askForUnsubscribeConsent(false);
                success = true;
                break;
            case R.id.spam:
                // With an unsubscribable newsletter, the current page first asks for consent with
                // the spam flag set and the activity stays open; otherwise the mail is marked as
                // spam and the activity closes.
                if (canUnsubscribeNewsletter) {
                    getCurrentFragment().askForUnsubscribeConsent(true);
                } else {
                    markMailAsSpam();
                    finish();
                }
                success = true;
                break;
            case R.id.no_spam:
                commandEnqueuer.setSpam(accountId, viewModel.getSelectedMailId(), false);
                // Quantity 1 selects the singular form of the moved-messages text, since only the
                // selected mail is moved.
                Toast.makeText(this, getResources().getQuantityString(R.plurals.messages_moved_toast, 1), LENGTH_SHORT)
                        .show();
                trackerHelper.callEnhancedTracker(getScreenName(), MAILVIEW_MARK_AS_NOT_SPAM);
                finish();
                success = true;
                break;

            case R.id.move:
                getCurrentFragment().moveMail();
                trackerHelper.callEnhancedTracker(getScreenName(), MAILVIEW_MOVE);

                success = true;
                break;
            case android.R.id.home:
                handleOnBackPressed();
                success = true;
                break;

            default:
                success = false;
                break;
        }

        return success;
    }

    /**
     * Enqueues the spam flag, toasts and tracks, but does not finish; the caller decides that.
     */
    private void markMailAsSpam() {
        commandEnqueuer.setSpam(accountId, viewModel.getSelectedMailId(), true);
        Toast.makeText(this, getResources().getQuantityString(R.plurals.messages_moved_toast, 1), LENGTH_SHORT)
                .show();
        trackerHelper.callEnhancedTracker(getScreenName(), MAILVIEW_MARK_AS_SPAM);
    }

    /**
     * Cancels the running decryption before removing the fragment; onPageSelected calls this, so
     * decryption stops once its page is left.
     */
    private void removeDecryptMailTaskFragment() {
        DecryptMailTaskFragment decryptMailTaskFragment = (DecryptMailTaskFragment) getSupportFragmentManager()
                .findFragmentByTag("DecryptMailTaskFragment");

        if (decryptMailTaskFragment != null) {
            decryptMailTaskFragment.cancelDecryption();
            getSupportFragmentManager().beginTransaction().remove(decryptMailTaskFragment).commit();
        }
    }

    private void handleOnBackPressed() {
        onBackPressed();
    }

    protected void deleteMail() {
        // Preference defaults to true, so the confirmation dialog appears unless the setting has
        // been turned off.
        if (getSharedPreferences("1und1MailerPreferences", 0).getBoolean("show_delete_confirmation", true)) {
            // show delete answer dialog first - make a new fragment transaction
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ConfirmDeleteMessageDialogFragment dialogFragment = ConfirmDeleteMessageDialogFragment
                    .newInstance(false);
            // Added to the back stack so the back key dismisses the dialog instead of closing the
            // activity.
            ft.addToBackStack(null);
            dialogFragment.show(ft, "ConfirmDeleteMessageDialogFragment");
        } else {
            directlyDeleteSelectedMails();
        }
    }

    @Override
    public void directlyDeleteSelectedMails() {
        Toast.makeText(this, getResources().getQuantityString(R.plurals.messages_deleted_toast, 1),
                LENGTH_LONG).show();
        commandEnqueuer.deleteMessageById(accountId, viewModel.getSelectedMailId());
        if (mailIsNma) {
            trackerHelper.callTracker(INBOX_AD_DELETE);
        }
        finish();
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        // Empty title leaves room for the custom view enabled below.
        getToolbar().setTitle("");
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }

    /**
     * Called by a page fragment once its mail is loaded; it makes this page's mail the one every
     * toolbar action applies to.
     */
    @Override
    public void onMailLoaded(final boolean unlockDrawer,
                             final long selectedId,
                             final long accountId,
                             final long folderId,
                             final boolean isNma,
                             final boolean encrypted,
                             final boolean canUnsubscribeNewsletter) {
        currentMailFolderType = getMailFolderType(selectedId);
        viewModel.setSelectedMailId(selectedId);
        // Compared before this.accountId is overwritten. A new account gets a fresh delegate
        // without a stored password, so a password entered for one account is not applied to
        // another.
        if (accountId != this.accountId) {
            setPrivateKeyPasswordDelegate(new PrivateKeyPasswordDelegate(accountId));
        }
        this.accountId = accountId;
        this.folderId = folderId;
        this.mailIsNma = isNma;
        this.mailIsEncrypted = encrypted;
        this.canUnsubscribeNewsletter = canUnsubscribeNewsletter;

        // With unlockDrawer the attachment list is refreshed for this mail; otherwise an open
        // drawer from the previous mail is closed and the drawer stays locked shut.
        if (unlockDrawer) {
            navigationDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            attachmentListFragment.update(accountId, selectedId);

        } else {
            if (navigationDrawer.isDrawerOpen(GravityCompat.END)) {
                navigationDrawer.closeDrawer(GravityCompat.END);
            }

            navigationDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        // Rebuilt last so the menu reflects all the fields assigned above.
        initActionsMenu(amvMenu.getMenu());
    }

    @Override
    public void updateAttachmentList() {
        if (attachmentListFragment != null) {
            attachmentListFragment.update(accountId, viewModel.getSelectedMailId());
        }
    }

    /**
     * Reads the "type" column of the mail's extended row; returns 7 when the cursor is null or
     * empty. The cursor is closed in finally even if reading it throws.
     */
    protected int getMailFolderType(final long mailid) {
        Cursor cursor = null;
        int result = 7;

        try {
            cursor = mailProviderClient.getMailExtended(mailid,
                    new String[] { "type" });

            if (cursor != null && cursor.moveToFirst()) {
                final int folderTypeKey = cursor.getColumnIndex("type");
                result = cursor.getInt(folderTypeKey);
            }
        } finally {
            Io.closeQuietly(cursor);
        }

        return result;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(CLICKED_MAIL_ID_KEY, viewModel.getSelectedMailId());
        outState.putLong(CLICKED_ACCOUNT_ID_KEY, viewModel.getAccountId());
        outState.putLong(FOLDER_ID_KEY, viewModel.getFolderId());
        outState.putLong(PAGER_SELECTION_FOLDER_ID_KEY, viewModel.getPagerSelectedFolderId());
        outState.putString(QUERY_KEY, viewModel.getSearchQuery());
        outState.putString(PRIVATE_KEY_PASSWORD_KEY, getPrivateKeyPassword());
        outState.putStringArrayList(FILTER_KEY, viewModel.getMailFilterStringList());
        // putStringArrayList needs an ArrayList, so the view model's uuid collection is copied
        // into one.
        outState.putStringArrayList(UUID_LIST_KEY, new ArrayList<>(viewModel.getDatabaseMailUuids()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 777 is handled here. RESULT_OK reports success; result code 1 reads
        // "key_result_error" (0 when absent) and maps it through SlimErrorType. Any other result
        // code is ignored. super is always called.
        if (requestCode == 777) {
            if (resultCode == RESULT_OK) {
                trackerHelper.callEnhancedTracker(ANALYTICS_SCREEN_NAME_MAIL_VIEW, ATTACHMENT_SAVED_CLOUD);
                Toast.makeText(this, R.string.tus_upload_ok, LENGTH_LONG).show();
            } else if (resultCode == 1) {
                int errorCode = data.getIntExtra("key_result_error", 0);
                SlimErrorType errorType = SlimErrorType.Companion.fromInt(errorCode);
                handleCloudAttachmentSaveError(errorType);
                Timber.e("Error while uploading attachment to cloud");
                Toast.makeText(this, R.string.tus_upload_error_transfer_general, LENGTH_LONG).show();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows one toast per known error type; any other type gets the general transfer error text.
     */
    protected void handleCloudAttachmentSaveError(SlimErrorType errorType) {
        switch (errorType) {
            case QUOTA_EXCEEDED:
                Toast.makeText(this, R.string.tus_upload_error_insufficient_storage, LENGTH_LONG).show();
                break;
            case FILE_NAME_CONFLICT:
                Toast.makeText(this, R.string.tus_upload_error_file_exists, LENGTH_LONG).show();
                break;
            case NAME_NOT_VALID:
                Toast.makeText(this, R.string.tus_upload_error_filename_not_valid, LENGTH_LONG).show();
                break;
            case NAME_TOO_LONG:
                Toast.makeText(this, R.string.tus_upload_error_filename_too_long, LENGTH_LONG).show();
                break;
            case NETWORK:
                Toast.makeText(this, R.string.alert_text_connection_unsuccessful, LENGTH_LONG).show();
                break;
            default:
                Toast.makeText(this, R.string.tus_upload_error_transfer_general, LENGTH_LONG).show();
                break;
        }
    }

    @Override
    public void onPrivateKeyPasswordEntered(final String privateKeyPassword,
                                            final boolean rememberPassword,
                                            final boolean rememberForAllAccounts) {
        // Stores the password through the current account's delegate per the remember flags, then
        // has the current page restart decryption with it; with no current page only the storing
        // happens.
        getPrivateKeyPasswordDelegate(accountId).onPrivateKeyPasswordEntered(
                privateKeyPassword,
                rememberPassword,
                rememberForAllAccounts
        );

        MailViewFragment mailViewFragment = getCurrentFragment();
        if (mailViewFragment != null) {
            mailViewFragment.restartDecrypting(privateKeyPassword, rememberPassword);
        }
    }

    @Override
    public void onNoPrivateKeyPasswordEntered(boolean rememberForAllAccounts) {
        // Records the refusal through the delegate and lets the current page show its missing-key
        // error.
        getPrivateKeyPasswordDelegate(accountId).onNoPrivateKeyPasswordEntered(rememberForAllAccounts);
        MailViewFragment mailViewFragment = getCurrentFragment();
        if (mailViewFragment != null) {
            mailViewFragment.showNoPrivateKeyError();
        }
    }

    @Nullable
    MailViewFragment getCurrentFragment() {
        // Returns null when the pager is not bound; otherwise returns whatever the adapter holds
        // for the current position.
        if (pager != null) {
            return adapter.getFragment(pager.getCurrentItem());
        }

        return null;
    }

    @Nullable
    private MailViewFragment getNextFragment() {
        if (pager != null) {
            // Position current + 1 can lie past the last page, so callers null-check the result.
            return adapter.getFragment(pager.getCurrentItem() + 1);
        }

        return null;
    }

    @Nullable
    private MailViewFragment getPreviousFragment() {
        if (pager != null) {
            // Position current - 1 is -1 on the first page, so callers null-check the result.
            return adapter.getFragment(pager.getCurrentItem() - 1);
        }

        return null;
    }

    @Override
    public void onAttachmentIconClick() {
        // Toggles the attachment drawer; only opening is tracked.
        if (navigationDrawer.isDrawerOpen(GravityCompat.END)) {
            navigationDrawer.closeDrawer(GravityCompat.END);
        } else {
            navigationDrawer.openDrawer(GravityCompat.END);
            trackerHelper.callEnhancedTracker(getScreenName(), ATTACHMENTLIST);
        }
    }


    /**
     * Runs on the main thread because it shows dialogs and snackbars. Reads the attachment URI in
     * read mode as a key ring collection and picks one of three outcomes. An empty collection
     * shows the import-failed snackbar. Exactly one ring whose master key type is "public" opens
     * the import dialog for the current account. Anything else, such as two rings or one private
     * ring, shows the only-one-key snackbar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PublicKeyAttachmentEvent event) {
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(ComponentProvider.getApplicationComponent()
                    .getApplicationContext()
                    .getContentResolver()
                    .openFileDescriptor(event.getUri(), "r")
                    .getFileDescriptor());

            PGPKeyRingCollectionWrapper publicKeyRing = PGPKeyRingCollectionWrapper.read(fileInputStream);
            List<PGPKeyRingWrapper> keyRings = publicKeyRing.getKeyRings();
            if (keyRings.isEmpty()) {
                // empty public key
                if (coordinatorLayout != null) {
                    // The drawer is closed first so the snackbar in the coordinator layout is not
                    // hidden behind it; the same order is used in the other branches.
                    dismissNavigationDrawer();
                    ColoredSnackbar.make(coordinatorLayout, R.string.pgp_public_key_import_failed,
                            Snackbar.LENGTH_LONG).show();
                }
            } else if (keyRings.size() == 1 && "public".equals(keyRings.get(0).getMasterKey().getType())) {
                // display import dialog
                DialogFragment importKeyFragment = PublicKeyImportDialogFragment.newInstance(accountId, keyRings.get
                        (0));
                importKeyFragment.show(getSupportFragmentManager(), "PublicKeyImportDialogFragment");
            } else {
                // more than one key or no public key at all
                if (coordinatorLayout != null) {
                    dismissNavigationDrawer();
                    ColoredSnackbar.make(coordinatorLayout, R.string.pgp_key_import_only_one_key,
                            Snackbar.LENGTH_LONG).show();
                }
            }

        } catch (IOException e) {
            if (coordinatorLayout != null) {
                dismissNavigationDrawer();
                ColoredSnackbar.make(coordinatorLayout, R.string.pgp_public_key_read_failed,
                        Snackbar.LENGTH_LONG).show();
            }
            Timber.i(e, "Error while trying to read public key");
        } finally {
            // Closes the stream whether reading succeeded or threw.
            Io.closeQuietly(fileInputStream);
        }
    }

    @Override
    public View getViewForSnackbar() {
        return coordinatorLayout;
    }

    /**
     * Replaces the inherited performer that initActionsMenu asks about move capability and spam
     * folder availability.
     */
    protected void setUserActionPerformer(UserActionPerformer userActionPerformer) {
        this.userActionPerformer = userActionPerformer;
    }

    /**
     * Acts only during a user drag. Example with current page 3: dragging toward the next mail
     * reports position 3 with a rising offset, and at 0.25 or more the next page's body is
     * scheduled to load. Dragging toward the previous mail reports position 2 with the offset
     * falling from 1, and at 0.75 or less the previous page is scheduled. Offsets between the
     * thresholds leave CURRENT, and nothing loads.
     */
    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        int currentPosition = pager.getCurrentItem();
        Timber.v("onPageScrolled(position = %s, positionOffset = %s, positionOffsetPixels = %s), currentPosition = "
                        + "%s", position, positionOffset, positionOffsetPixels, currentPosition);
        if (pagerSwiping) {
            PageToLoad pageTypeToLoad = PageToLoad.CURRENT;
            if (position < currentPosition && positionOffset <= 0.75) {
                pageTypeToLoad = PageToLoad.PREVIOUS;
            } else if (position == currentPosition && positionOffset >= 0.25) {
                pageTypeToLoad = PageToLoad.NEXT;
            }

            MailViewFragment fragment = null;

            switch (pageTypeToLoad) {
                case NEXT:
                    fragment = getNextFragment();
                    break;
                case PREVIOUS:
                    fragment = getPreviousFragment();
                    break;
                case CURRENT:
                    Timber.d("Current page - no loading needed");
                    break;
            }

            if (fragment != null) {
                Timber.v("onPageScrolled %s - mail body not shown, page to load %s", position, pageTypeToLoad);
                fragment.scheduleWebViewLoadingUrl();
                lastPageScrollValue = -1;
            }
        }
    }

    /**
     * Stops decryption of the page just left, tracks a swipe only when userSwiped is set, then
     * tells both neighbours at plus and minus one that their mail scrolled away.
     */
    @Override
    public void onPageSelected(final int position) {
        Timber.v("onPageSelected %s", position);
        removeDecryptMailTaskFragment();
        if (userSwiped) {
            // A strictly higher position counts as next; an equal or lower one is tracked as
            // previous.
            if (previousPage < position) {
                trackerHelper.callEnhancedTracker(getScreenName(), MAILVIEW_SWIPE_TO_NEXT_MAIL);
            } else {
                trackerHelper.callEnhancedTracker(getScreenName(), MAILVIEW_SWIPE_TO_PREVIOUS_MAIL);
            }
        }
        this.previousPage = position;

        MailViewFragment nextFragment = getNextFragment();
        if (nextFragment != null) {
            nextFragment.mailScrolledAway();
        }

        MailViewFragment previousFragment = getPreviousFragment();
        if (previousFragment != null) {
            previousFragment.mailScrolledAway();
        }
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
        // Each state change resets pagerSwiping, so it is true only while dragging. The
        // transitions below set userSwiped on dragging to settling and clear it on settling to
        // idle.
        pagerSwiping = state == ViewPager.SCROLL_STATE_DRAGGING;

        if (previousPagerState == ViewPager.SCROLL_STATE_DRAGGING && state == ViewPager.SCROLL_STATE_SETTLING) {
            userSwiped = true;

        } else if (previousPagerState == ViewPager.SCROLL_STATE_SETTLING && state == ViewPager.SCROLL_STATE_IDLE) {
            userSwiped = false;
        }

        // Kept for comparison with the next state change.
        previousPagerState = state;
    }

    @Override
    public String getScreenName() {
        return ANALYTICS_SCREEN_NAME_MAIL_VIEW;
    }

    /**
     * Empty lists are ignored and the pager keeps its pages. Removing all listeners before
     * re-adding this one keeps exactly one registration across repeated updates and silences
     * callbacks during notifyDataSetChanged. The listener is back before setCurrentItem, so
     * jumping to the selected position can reach onPageSelected.
     */
    private final Observer<List<Mail>> mailListUpdateObserver = list -> {
        if (list.size() > 0) {
            pager.clearOnPageChangeListeners();
            adapter.setMailList(list);
            adapter.setSelectedMail(viewModel.getSelectedMailId());
            adapter.notifyDataSetChanged();
            pager.addOnPageChangeListener(this);
            final int calculatedPageIndex = adapter.getSelectedPosition();
            Timber.v("updateAdapter, setCurrentItem %s", calculatedPageIndex);
            // set current item without animation
            pager.setCurrentItem(calculatedPageIndex, false);
        }
    };

    /**
     * Which neighbour onPageScrolled should schedule for loading; CURRENT means none.
     */
    private enum PageToLoad {
        CURRENT, NEXT, PREVIOUS
    }
}
