/*
 * Shows storage usage, file and folder counts and account actions for one online storage account
 * in a dialog-sized window. onCreate binds the views, injects dependencies, resolves the account,
 * opens the upselling screen once if asked to, and then starts DownloadUserInfoTask. That task
 * loads user info off the main thread and fills the quota texts and progress bars in
 * onPostExecute. The account id and the two flags userInfoWasLoaded and upsellingScreenWasOpened
 * are kept across recreation through onSaveInstanceState, so a recreated screen can reuse cached
 * info and does not reopen upselling.
 */
package com.meltarix.portal.android.onlinestorage.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.file.FileSizeFormatter;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.QuotaDefinition;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Userinfo;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;
import com.meltarix.portal.android.onlinestorage.transfer.notification.QuotaNotificationBuilder;
import com.meltarix.portal.android.onlinestorage.upselling.UpsellingPerformer;
import com.meltarix.portal.android.onlinestorage.utils.CustomTabsLauncher;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Dialog displaying current account statistics.
 *
 */
public class AccountInfoActivity extends AccountStateAwareActivity {

    /**
     * Intent extra whose mere presence, whatever its value, makes onCreate open the upselling
     * screen.
     */
    public static final String SHOULD_SHOW_UPSELLING_KEY = "upselling_key";
    public static final String UPSELLING_SCREEN_WAS_OPENED_KEY = "upsellingScreenWasOpened";
    public static final String ACCOUNT_ID_KEY = "account_id";

    /**
     * Saved-state key recording whether user info had been fetched, so the task can take the
     * communicator's last cached copy instead of downloading again.
     */
    private static final String USER_INFO_WAS_LOADED = "user_info_loaded";

    private ProgressBar progressSpaceUsed;
    private ProgressBar nodes;
    private TextView spaceUsed;
    private TextView spaceFree;
    private TextView spaceAll;
    private TextView filesAndFoldersCount;
    private TextView username;
    private Button buttonAccountDetails;
    private Button buttonLogout;
    private Button buttonUpselling;

    /**
     * Restored from saved state and read only by DownloadUserInfoTask.
     */
    private boolean userInfoWasLoaded;
    /**
     * Needed because the launching intent still carries SHOULD_SHOW_UPSELLING_KEY after
     * recreation; without this flag upselling would reopen on every rotation.
     */
    private boolean upsellingScreenWasOpened;
    private OnlineStorageAccount account;


    /**
     * Written in doInBackground and read in onPostExecute and onSaveInstanceState; AsyncTask runs
     * onPostExecute after doInBackground has returned.
     */
    Userinfo userInfo;

    @Inject
    OnlineStorageAccountManager onlineStorageAccountManager;

    @Inject
    Tracker tracker;

    @Inject
    UpsellingPerformer upsellingPerformer;

    @Inject
    QuotaNotificationBuilder quotaNotificationBuilder;

    @Inject
    CustomTabsLauncher customTabsLauncher;

    //-------------------------------
    // Lifecycle
    //-------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cloud_activity_accountinfo_dialog);
        bindView();
        // Injection must precede the account lookup below, which uses onlineStorageAccountManager.
        ComponentProvider.getApplicationComponent().inject(this);

        setTitle(R.string.storage_info_title);
        // Stretches the window to full width while the height follows the content.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        if (savedInstanceState != null) {
            userInfoWasLoaded = savedInstanceState.getBoolean(USER_INFO_WAS_LOADED);
            upsellingScreenWasOpened = savedInstanceState.getBoolean(UPSELLING_SCREEN_WAS_OPENED_KEY, false);
        }

        Intent activityIntent = getIntent();
        // Account lookup order: intent extra, then saved state, then the selected account. An
        // unknown id closes the screen.
        if (activityIntent.hasExtra(ACCOUNT_ID_KEY)) {
            Bundle args = getIntent().getExtras();
            account = onlineStorageAccountManager.getAccount((AccountId) args.getParcelable(ACCOUNT_ID_KEY));
        } else if (savedInstanceState != null && savedInstanceState.containsKey(ACCOUNT_ID_KEY)) {
            account = onlineStorageAccountManager.getAccount((AccountId) savedInstanceState.getParcelable(ACCOUNT_ID_KEY));
        } else {
            account = onlineStorageAccountManager.getSelectedAccount();
        }
        // Leaving here matters because the rest of onCreate dereferences account in several
        // places.
        if (account == null) {
            finish();
            return;
        }

        // Opens at most once across recreations of this screen, and cancels the quota
        // notifications for the current account at the same moment.
        if (getIntent().hasExtra(SHOULD_SHOW_UPSELLING_KEY) && !upsellingScreenWasOpened) {
            upsellingPerformer.startInfoScreenUpselling(this);
            quotaNotificationBuilder.cancelNotifications(getAccountId());
            upsellingScreenWasOpened = true;
        }

        if (!account.isEligibleForUpselling()) {
            buttonUpselling.setVisibility(View.GONE);
        }

        username.setText(getString(R.string.info_account_name, getUsername()));
        Resources res = getResources();
        progressSpaceUsed.setProgressDrawable(res.getDrawable(R.drawable.storage_progressbar));
        nodes.setProgressDrawable(res.getDrawable(R.drawable.storage_progressbar));

        updateUserInfo();

        boolean isModuleAllowedToManageAccounts = ComponentProvider.getApplicationComponent().getHostApi()
                .isModuleAllowedToManageAccounts();
        // INVISIBLE rather than GONE keeps the logout button's space in the layout.
        buttonLogout.setVisibility(isModuleAllowedToManageAccounts ? View.VISIBLE : View.INVISIBLE);

        initAccountDetailsButton();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from upselling or the account page is tracked
        // again.
        tracker.callTracker(TrackerSection.PI_ACCOUNT_INFORMATION);
    }

    private void bindView() {
        progressSpaceUsed = (ProgressBar) findViewById(R.id.progressBar_Space);
        nodes = (ProgressBar) findViewById(R.id.progressBar_nodes);
        spaceUsed = (TextView) findViewById(R.id.TextView_storage_used_number);
        spaceFree = (TextView) findViewById(R.id.TextView_storage_free_number);
        spaceAll = (TextView) findViewById(R.id.TextView_storage_overall_number);
        filesAndFoldersCount = (TextView) findViewById(R.id.text_files_and_folders_count);
        username = (TextView) findViewById(R.id.TextView_account);
        buttonLogout = (Button) findViewById(R.id.button_logout);
        buttonUpselling = (Button) findViewById(R.id.button_upselling);
        buttonAccountDetails = (Button) findViewById(R.id.button_account_details);

        findViewById(R.id.button_storage_close).setOnClickListener(view -> finish());
        findViewById(R.id.button_upselling).setOnClickListener(view -> startUpselling());
        findViewById(R.id.button_logout).setOnClickListener(view -> logoutUser());
    }

    /**
     * Chooses the button title and the account page URL resource from the account's brand id;
     * several ids can share one entry, and an id without a case throws IllegalArgumentException,
     * which aborts onCreate.
     */
    private void initAccountDetailsButton() {
        int buttonTitle;
        int urlResource;

        // brand ids as delivered by the account
        int brand = account.getBrand();
        switch (brand) {
            case 0:
            case 5:
                buttonTitle = R.string.account_settings_my_mail_title_gmx;
                urlResource = R.string.my_account_url_gmx;
                break;
            case 1:
                buttonTitle = R.string.account_settings_my_mail_title_webde;
                urlResource = R.string.my_account_url_web;
                break;
            case 6:
                buttonTitle = R.string.account_settings_my_mail_title_gmx_com;
                urlResource = R.string.my_account_url_gmx_com;
                break;
            default:
                throw new IllegalArgumentException("Brand has no account details defined");
        }

        buttonAccountDetails.setText(buttonTitle);
        // The URL string is looked up from urlResource only when the button is tapped.
        buttonAccountDetails.setOnClickListener(
                view -> customTabsLauncher.launch(getResources().getString(urlResource), AccountInfoActivity.this)
        );
    }

    /**
     * Unlike the automatic open in onCreate, a manual tap is tracked and leaves
     * upsellingScreenWasOpened untouched, so it can be repeated.
     */
    private void startUpselling() {
        upsellingPerformer.startInfoScreenUpselling(this);
        tracker.callTracker(TrackerSection.ACTION_STATIC_UPSELLING);
    }

    /**
     * Sends request to the server for download user info and set progressBars.
     */
    private void updateUserInfo() {
        new DownloadUserInfoTask().execute();
    }

    /**
     * Deletion is delegated to the host by the account's UUID; this method does not finish the
     * activity.
     */
    private void logoutUser() {
        if (account != null) {
            ComponentProvider.getApplicationComponent().getHostApi().getModuleAccountEvents()
                    .deleteAccount(account.toHostAccount().getUuid());
        }
    }

    public String getUsername() {
        return account.getLoginName();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves whether info is present now rather than the restored flag, so a download that
        // failed or never finished leads to a fresh download after recreation.
        outState.putBoolean(USER_INFO_WAS_LOADED, userInfo != null);
        // The saved id is used on recreation only when the intent has no ACCOUNT_ID_KEY extra.
        outState.putParcelable(ACCOUNT_ID_KEY, account.getAccountId());
        outState.putBoolean(UPSELLING_SCREEN_WAS_OPENED_KEY, upsellingScreenWasOpened);
    }

    /**
     * The extra set here takes precedence over saved state in onCreate, so the opened screen
     * always shows this accountId.
     */
    public static void openActivity(Activity activity, AccountId accountId) {
        Intent intent = new Intent(activity, AccountInfoActivity.class);
        intent.putExtra(ACCOUNT_ID_KEY, accountId);
        activity.startActivity(intent);
    }

    //-----------------------------------------------------
    // Inner classes
    //-----------------------------------------------------

    /**
     * Asynchronously loads the user data, from the server if not already loaded.
     *
     */
    private class DownloadUserInfoTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            // The bars spin until onPostExecute sets real values; if loading yields nothing they
            // stay spinning.
            progressSpaceUsed.setIndeterminate(true);
            nodes.setIndeterminate(true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (account != null) {
                SmartDriveCommunicator smartDriveCommunicator = account.getSmartDriveCommunicator();
                // The cached copy is tried only after a recreation in which info had been loaded;
                // a null cache falls through to a full download.
                if (userInfoWasLoaded) {
                    userInfo = smartDriveCommunicator.getLastUserinfo();
                }
                if (userInfo == null) {
                    // Blocking network call, allowed here because doInBackground runs off the main
                    // thread; its result may be null.
                    userInfo = smartDriveCommunicator.downloadUserInfosAndSystemFolders();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // On null the texts stay empty and both bars stay indeterminate.
            if (userInfo == null) {
                Timber.w("userInfo is null. That should only happen if application is used with wrong credentials");
                //Something went wrong
                return;
            }

            Userinfo.Quotas quotas = userInfo.getQuotas();
            // The content-size quota feeds the three size texts and the upper bar; the
            // resource-count quota feeds the lower bar and the count text.
            QuotaDefinition contentSizeQuotaDefinition = quotas.get(Contract.QUOTA_TYPES.CONTENT_SIZE);
            spaceAll.setText(FileSizeFormatter.formatSize(contentSizeQuotaDefinition.getMax()));
            spaceUsed.setText(FileSizeFormatter.formatSize(contentSizeQuotaDefinition.getCurrent()));
            spaceFree.setText(FileSizeFormatter.formatSize(contentSizeQuotaDefinition.getRemaining()));
            setQuota(progressSpaceUsed, quotas.get(Contract.QUOTA_TYPES.CONTENT_SIZE));

            QuotaDefinition resourcesQuotaDefinition = quotas.get(Contract.QUOTA_TYPES.NUMBER_RESOURCES);
            setQuota(nodes, resourcesQuotaDefinition);

            // Current 120 and max 1000 are shown as "120 / 1000".
            filesAndFoldersCount.setText(resourcesQuotaDefinition.getCurrent() + " / " + resourcesQuotaDefinition.getMax());
        }

        private void setQuota(ProgressBar bar, QuotaDefinition qd) {
            bar.setIndeterminate(false);
            // The bar works in percent: max is fixed at 100 and progress takes getPercentage, so
            // 25 fills a quarter of the bar.
            bar.setMax(100);
            bar.setProgress(qd.getPercentage());
        }
    }
}
