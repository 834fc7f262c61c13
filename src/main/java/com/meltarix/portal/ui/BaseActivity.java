/*
 * Shared base for the app's screens. On create it injects its dependencies, may block screenshots,
 * starts in-app billing setup and creates a UserActionPerformer; the billing setup callback may
 * query the store, whose answer rewrites the local product inventory. Between onResume and onPause
 * it is registered on the default EventBus, so it handles one-time-token jumps, forced logout,
 * storage and draft quota warnings, PGP key sync results and interception pages only while
 * resumed. An interception flag survives recreation through the saved state. PGP private key
 * password handling goes through a lazily set PrivateKeyPasswordDelegate shared by the key sync,
 * password entry and cancel callbacks.
 */
package com.meltarix.portal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.vending.billing.IabHelper;
import com.android.vending.billing.IabResult;
import com.android.vending.billing.Inventory;
import com.google.android.material.snackbar.Snackbar;
import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.adapter.UserActionPerformer;
import com.meltarix.portal.android.lib.brand.Brand;
import com.meltarix.portal.android.lib.brand.BrandHelper;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.event.ForceLogoutEvent;
import com.meltarix.portal.android.lib.ott.OTTJump;
import com.meltarix.portal.android.lib.ott.OTTJumpProgressFragment;
import com.meltarix.portal.billing.BillingData;
import com.meltarix.portal.billing.BillingProduct;
import com.meltarix.portal.billing.BillingUserInventory;
import com.meltarix.portal.commands.forceupdate.ForceUpdateCommand;
import com.meltarix.portal.event.DraftsAreOverLimitEvent;
import com.meltarix.portal.event.NoSpaceLeftEvent;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.interception.InterceptionController;
import com.meltarix.portal.interception.InterceptionFetchedEvent;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.notifications.launcher.LauncherBadge;
import com.meltarix.portal.service.pgp.PgpIntentService;
import com.meltarix.portal.service.pgp.PgpKeySyncResultEvent;
import com.meltarix.portal.tracking.AnalyticsTracker;
import com.meltarix.portal.tracking.ReachTracker;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.ui.dialog.GenericDialogFragment;
import com.meltarix.portal.ui.login.legacy.setup.SendToSettingsDialogFragment;
import com.meltarix.portal.ui.pgp.EnterPasswordDialogFragment;
import com.meltarix.portal.ui.pgp.PrivateKeyPasswordDelegate;
import com.meltarix.portal.ui.pgp.keychain.PublicKeySync;
import com.meltarix.portal.ui.pinlock.PinLockManager;

import de.melvovel.mobile.android.mail.R;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

import meltarix.portal.ColoredSnackbar;

/**
 * Subclasses set accountId and may override setupToolbar, getViewForSnackbar, performKeySyncEvent
 * and getScreenName to change the shared behavior.
 */
public class BaseActivity extends AppCompatActivity implements IabHelper.OnIabSetupFinishedListener,
        IabHelper.QueryInventoryFinishedListener, SendToSettingsDialogFragment.SendToSettingsDialogInterface,
        PublicKeySync {
    /**
     * Bundle key under which onSaveInstanceState stores the interception flag and onCreate reads
     * it back.
     */
    public static final String INTERCEPTION_IN_PROGRESS_KEY = "INTERCEPTION_IN_PROGRESS";

    /**
     * Request code that onActivityResult matches to know the interception activity has returned.
     */
    private static final int INTERCEPTION_ACTIVITY_REQUEST_CODE = 6666;
    /**
     * Preference key read by useAGOFTracking; a missing value counts as true.
     */
    private static final String PREF_USE_AGOF = "preference_use_agof";

    /**
     * The injected fields are filled by the inject call in onCreate and must not be used before it
     * runs.
     */
    @Inject
    Tracker trackerHelper;
    @Inject
    Preferences preferences;
    @Inject
    LauncherBadge launcherBadge;
    @Inject
    PayMailManager payMailManager;
    @Inject
    BillingUserInventory localInventory;
    @Inject
    RxCommandExecutor rxCommandExecutor;
    @Inject
    ReachTracker reachTracker;
    @Inject
    PinLockManager pinLockManager;

    @Nullable
    protected UserActionPerformer userActionPerformer;

    /**
     * Starts at -333L. enterAccount skips that value, and getPrivateKeyPasswordDelegate then keeps
     * whatever delegate it already has.
     */
    protected long accountId = -333L;

    protected long folderId = -300L;

    private Toolbar toolbar;

    /**
     * Created in onCreate, then disposed and set to null in onDestroy.
     */
    @Nullable
    private IabHelper billingHelper;
    /**
     * Stays false until onIabSetupFinished reports success; it is also set to false when
     * startSetup throws.
     */
    private boolean isBillingSupported;
    private AnalyticsTracker tracker;
    /**
     * True from showInterception until the interception activity returns a result.
     */
    private boolean interceptionHandlingInProgress;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A fresh start (null bundle), or a bundle without the key, gives false.
        interceptionHandlingInProgress = savedInstanceState != null
                ? savedInstanceState.getBoolean(INTERCEPTION_IN_PROGRESS_KEY, false)
                : false;
        super.onCreate(savedInstanceState);
        // Must run before any use of the injected fields, such as localInventory in
        // onIabSetupFinished.
        ComponentProvider.getApplicationComponent().inject(this);

        if (!MailApplication.isScreenshotsEnabled()) {
          // FLAG_SECURE keeps the window out of screenshots and screen recordings.
          getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                  WindowManager.LayoutParams.FLAG_SECURE);
        }

        billingHelper = new IabHelper(this, BillingData.getBillingKey());
        billingHelper.enableDebugLogging(false);

        // If startSetup throws IllegalStateException, the failure is logged, billing stays
        // unsupported and the activity carries on.
        try {
            billingHelper.startSetup(this);
        } catch (IllegalStateException e) {
            Timber.e(e, "Failed to initialize billing helper");
            isBillingSupported = false;
        }

        userActionPerformer = new UserActionPerformer();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate has finished, so a subclass's content view that holds R.id.toolbar
        // is already set.
        setupToolbar();
    }

    @Nullable
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void onIabSetupFinished(IabResult result) {
        isBillingSupported = result.isSuccess();
        // The store is queried only when setup succeeded and the local inventory reports it needs
        // an update; the answer arrives in onQueryInventoryFinished.
        if (isBillingSupported && localInventory.needsUpdate()) {
            billingHelper.queryInventoryAsync(this);
        } else {
            Timber.d("Skipped billing inventory update");
        }
    }

    public boolean isBillingSupported() {
        return isBillingSupported;
    }

    public IabHelper getBillingHelper() {
        return billingHelper;
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        // On failure the local inventory and its update time are left as they were.
        if (result.isFailure()) {
            Timber.w("Querying purchase inventory failed");
            return;
        }

        // For every product, it is added only if some purchase matches its SKU regular expression
        // and the developer payload of that purchase verifies; otherwise it is removed. For
        // example, a matching purchase with a bad payload removes the product.
        for (BillingProduct product : BillingProduct.values()) {
            final String regex = product.getSkuRegularExpression();
            if (inventory.hasMatchingPurchase(regex) && BillingData.verifyDeveloperPayload(inventory.getMatchingPurchase(regex))) {
                localInventory.addProduct(product);
            } else {
                localInventory.removeProduct(product);
            }
        }

        Timber.d("Updated local billing inventory");
        // Recorded only after a successful query, which is what needsUpdate is later checked
        // against.
        localInventory.setUpdatedNow();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Paired with onStop under the same check, so the start and stop calls to reachTracker
        // stay balanced.
        if (useAGOFTracking()) {
            reachTracker.onActivityStart();
        }
    }


    protected void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registration is paired with unregister in onPause. Sticky subscribers receive any
        // pending sticky events when they register.
        EventBus.getDefault().register(this);
        enterAccount();
        trackerHelper.callIndexPixel(this);
        checkIsLocked();
        launcherBadge.resetShortcutBadgeCount();

        // Checks the sticky interception event again and passes it to its handler only while its
        // one-time token is still alive.
        InterceptionFetchedEvent event = EventBus.getDefault().getStickyEvent(InterceptionFetchedEvent.class);

        if (event != null && InterceptionController.isInterceptionOttAlive(event.getOttTimestamp())) {
            onEventMainThread(event);
        }

        rxCommandExecutor.execute(new ForceUpdateCommand(false));
        // Sends a screen event named by getScreenName on every resume.
        trackScreen();
    }

    protected void enterAccount() {
        // Skipped while accountId still holds its start value.
        if (accountId != -333L) {
            userActionPerformer.accountEntered(accountId);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (useAGOFTracking()) {
            reachTracker.onActivityStop();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Restored in onCreate, so an interception that is still open is not shown twice after
        // recreation.
        outState.putBoolean(INTERCEPTION_IN_PROGRESS_KEY, interceptionHandlingInProgress);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Null check and reset keep dispose from being called twice.
        if (billingHelper != null) {
            billingHelper.dispose();
            billingHelper = null;
        }

    }


    public boolean useAGOFTracking() {
        // Both the stored preference (true by default) and the resource feature flag must be true.
        return preferences.getPreferences().getBoolean(PREF_USE_AGOF, true) && hasAgofFeature();
    }

    public boolean hasAgofFeature() {
        return getResources().getBoolean(R.bool.feature_reach_tracking);
    }

    protected void checkIsLocked() {
        pinLockManager.showPinLockIfNeeded(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN) //NOPMD - Event is triggered but PMD cannot see it.
    public void onEventMainThread(OTTJump event) {
        // Removed first, so the jump is consumed once and not replayed when another activity
        // registers.
        EventBus.getDefault().removeStickyEvent(event);

        Account defaultAccount = preferences.getDefaultAccount();

        // The jump runs only when a default account exists and its brand's app name equals that of
        // the brand detected for the running application; otherwise the event is dropped.
        if (defaultAccount != null && TextUtils.equals(
                Brand.getAppBrandName(defaultAccount.getBrand()),
                Brand.getAppBrandName(BrandHelper.detectBrand(getApplication()))
        )) {
            payMailManager.setAdvertisementStatus(2,
                    defaultAccount);

            OTTJumpProgressFragment.newInstance(defaultAccount.getAndroidAccount(this),
                    defaultAccount.getOTTLoginUrl(),
                    event,
                    R.color.customChromeTabActionBarColor,
                    R.string.txtLoading,
                    R.string.txtLoading).show(getSupportFragmentManager(),
                    "OTTJumpProgress");

            // The tracking URL is optional and is sent only when present.
            if (event.getTrackingUrl() != null) {
                ComponentProvider.getApplicationComponent().getTracker().trackCustomUrl(event.getTrackingUrl());
            }
        }
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ForceLogoutEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        // Removed before reacting, so a later registration does not repeat the logout handling.
        userActionPerformer.reactOnForceLogout(event, this);
    }

    @Override
    public void resetWrongPasswordDialogInstance() {
        userActionPerformer.resetWrongPasswordInstance();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN) //NOPMD - Event is triggered but PMD cannot see it.
    public void onEventMainThread(NoSpaceLeftEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        // The view is whatever has focus; with no focused view the warning is not shown, although
        // the sticky event is already gone.
        View snackbarView = getViewForSnackbar();
        if (snackbarView != null) {
            ColoredSnackbar.make(snackbarView, R.string.yourDeviceHasNoStorageLeft, Snackbar.LENGTH_INDEFINITE).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//NOPMD - Event is triggered but PMD cannot see it.
    public void onEventMainThread(DraftsAreOverLimitEvent event) {
        // The dialog goes on the back stack, so Back dismisses it.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.addToBackStack(null);
        GenericDialogFragment dialog =
                GenericDialogFragment.newInstance(R.string.over_quota, R.string.drafts_over_mailbox_freespace,
                        android.R.string.ok, 0, true);
        dialog.show(ft, "GenericDialogFragment");
    }

    @Subscribe(threadMode = ThreadMode.MAIN) //NOPMD - Event is triggered but PMD cannot see it.
    public void onEventMainThread(PgpKeySyncResultEvent event) {
        performKeySyncEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(InterceptionFetchedEvent event) {
        Timber.d("InterceptionFetchedEvent is triggered");

        // Shown only when the account allows interception, the token is still alive and the
        // activity is not finishing.
        if (InterceptionController.isInterceptionAllowed(preferences.getAccount(event.getAccountUuid()))
                && InterceptionController.isInterceptionOttAlive(event.getOttTimestamp()) && !isFinishing()) {
            Timber.d("Showing the interception");
            showInterception(event.getInterceptionUrl(), event.getAccountUuid());
            // Removed only after showing, so an event that fails the checks stays sticky for a
            // later onResume.
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    private void showInterception(String url, String accountUuid) {
        // Set before starting the activity, so interceptionHandlingInProgress() already reports
        // true while it opens.
        interceptionHandlingInProgress = true;
        Intent intent = new Intent(this, InterceptionDialogActivity.class);
        intent.putExtra("com.meltarix.portal.ui.WebViewDialogActivity.EXTRA_URL", url);
        intent.putExtra("com.meltarix.portal.ui.WebViewDialogActivity.ACCOUNT_UUID", accountUuid);
        startActivityForResult(intent, INTERCEPTION_ACTIVITY_REQUEST_CODE);
        // Zero resources turn off the transition animation for the dialog activity.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == INTERCEPTION_ACTIVITY_REQUEST_CODE) {
            interceptionHandlingInProgress = false;
        }
    }

    /**
     * True while the dialog activity is open, or while a sticky interception with a live token is
     * still waiting to be shown.
     */
    protected boolean interceptionHandlingInProgress() {
        InterceptionFetchedEvent stickyEvent =
                EventBus.getDefault().getStickyEvent(InterceptionFetchedEvent.class);

        boolean stickyInterceptionAlive = stickyEvent != null
                && InterceptionController.isInterceptionOttAlive(stickyEvent.getOttTimestamp());

        return interceptionHandlingInProgress || stickyInterceptionAlive;
    }

    /**
     * Function that is responsible to handle the event that is related to Key sync event. Should be overwritten
     * if the Activity need to handle the key sync event on different way than simple show a error message.
     *
     * @param event PgpKeySyncResultEvent
     */
    protected void performKeySyncEvent(final PgpKeySyncResultEvent event) {
        // Action 1 prompts with the wrong-password flag and action 3 without it. Any other action
        // shows a snackbar only when the message is not -1 and either feedback was requested or
        // the message equals 1.
        if (1 == event.getAction()) {
            onAskForPrivateKeyPassword(true, true);
        } else if (3 == event.getAction()) {
            onAskForPrivateKeyPassword(false, true);
        } else if (event.getMessage() != -1) {
            if (event.getFeedbackRequested() || event.getMessage() == 1) {
                showErrorSnackbar(null, event.getMessage());
            }
        }
    }

    private void showErrorSnackbar(View.OnClickListener onClickListener, int message) {
        View snackbarView = getViewForSnackbar();
        if (snackbarView != null) {
            Snackbar s = ColoredSnackbar.make(snackbarView, message, Snackbar.LENGTH_LONG);
            if (onClickListener != null) {
                s.setAction(R.string.retry_action, onClickListener);

            }
            s.show();
        }
    }

    /**
     * returns the view, which should be used for showing a snackbar error message.
     *
     * @return view or null
     */
    public View getViewForSnackbar() {
        // Returns null when nothing has focus, and callers then skip their snackbar.
        return getCurrentFocus();
    }

    public long getAccountId() {
        return accountId;
    }

    public void onAskForPrivateKeyPassword(boolean isWrongPassword, boolean feedbackRequested) {
        // The tag lookup keeps a second password dialog from stacking on one that is already
        // shown.
        Fragment f = getSupportFragmentManager().findFragmentByTag("EnterPasswordDialogFragment");
        if (null == f) {
            //show password dialog
            EnterPasswordDialogFragment fragment = EnterPasswordDialogFragment.newInstance(accountId, isWrongPassword, true, feedbackRequested);
            fragment.show(getSupportFragmentManager(), "EnterPasswordDialogFragment");
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The hardware menu key toggles the toolbar overflow and is consumed; without a toolbar it
        // falls through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_MENU) && (toolbar != null)) {
            // toggle the toolbar's overflow menu
            if (toolbar.isOverflowMenuShowing()) {
                toolbar.hideOverflowMenu();
            } else {
                toolbar.showOverflowMenu();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onKeySync(long accountId, boolean feedbackRequested) {
        // The delegate is built only while the field is null; after that the stored one is reused.
        if (mPassHandlerDelegate == null) {
            mPassHandlerDelegate = getPrivateKeyPasswordDelegate(accountId);
        }

        // Without a stored password the user is prompted; otherwise PgpIntentService starts the
        // sync with that password.
        if (null == mPassHandlerDelegate.getPrivateKeyPassword()) {
            onAskForPrivateKeyPassword(false, feedbackRequested);
        } else {
            PgpIntentService.startActionSync(this, mPassHandlerDelegate.getPrivateKeyPassword(), accountId, feedbackRequested);
        }
    }

    @Override
    public void onPasswordEntered(String password, boolean hidePassword, boolean feedbackRequested) {
        // A null password simply prompts again.
        if (null == password) {
            onAskForPrivateKeyPassword(false, feedbackRequested);
        } else {
            if (mPassHandlerDelegate == null) {
                mPassHandlerDelegate = getPrivateKeyPasswordDelegate(accountId);
            }
            mPassHandlerDelegate.onPrivateKeyPasswordEntered(password, hidePassword, feedbackRequested);
            // Retries the sync, which starts PgpIntentService if the delegate now returns a
            // password.
            onKeySync(getAccountId(), feedbackRequested);
        }
    }

    @Override
    public void onCancelPrivateKeyPassword(final boolean feedbackRequested) {
        Timber.w("showNoPasswordSnackbar");
        View snackbarView = getViewForSnackbar();
        if (snackbarView != null) {
            // The snackbar stays until acted on; Retry clears any stored password and then prompts
            // again.
            Snackbar snackbar = ColoredSnackbar.make(snackbarView, R.string.pgp_error_wrong_password, Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction(R.string.retry_action, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //delete old password
                    if (mPassHandlerDelegate != null) {
                        mPassHandlerDelegate.setPrivateKeyPassword(null);
                    }

                    //and ask for it again
                    onAskForPrivateKeyPassword(false, feedbackRequested);
                }
            });
            snackbar.show();
        }
    }

    /**
     * Set lazily by onKeySync and onPasswordEntered, or directly through
     * setPrivateKeyPasswordDelegate.
     */
    private PrivateKeyPasswordDelegate mPassHandlerDelegate;

    protected PrivateKeyPasswordDelegate getPrivateKeyPasswordDelegate(long accountId) {

        // Returns a new, unstored delegate when none is set or when the stored one belongs to
        // another account; -333L keeps the stored one. Example: stored delegate for account 5 and
        // a call with 7 gives a new one, while a call with -333L gives the stored one.
        if (mPassHandlerDelegate == null || (accountId != -333L && mPassHandlerDelegate.getAccountId() != accountId)) {
            return new PrivateKeyPasswordDelegate(accountId);
        }
        return mPassHandlerDelegate;
    }

    public String getPrivateKeyPassword() {
        // Null when no delegate exists yet; the setter below does nothing in that case.
        return mPassHandlerDelegate != null ? mPassHandlerDelegate.getPrivateKeyPassword() : null;
    }

    public void setPrivateKeyPassword(String password) {
        if (mPassHandlerDelegate != null) {
            mPassHandlerDelegate.setPrivateKeyPassword(password);
        }
    }

    protected void setPrivateKeyPasswordDelegate(PrivateKeyPasswordDelegate privateKeyPasswordDelegate) {
        mPassHandlerDelegate = privateKeyPasswordDelegate;
    }

    public AnalyticsTracker getAnalyticsTracker() {
        // Taken from the application once and cached. The screen name is refreshed on every call,
        // so overrides of getScreenName apply.
        if (tracker == null) {
            tracker = ((MailApplication) getApplication()).getAnalyticsTracker();
        }

        tracker.setScreenName(getScreenName());
        return tracker;
    }

    protected void trackScreen() {
        getAnalyticsTracker().send(getAnalyticsTracker().createScreenEvent());
    }

    public String getScreenName() {
        // Default name for screens that do not override it.
        return "not_defined";
    }

}
