/*
 * Runs the setup screen that opens when a mail widget is placed. It reads the widget id, has the
 * user pick an account and then a folder through two fragments swapped into one container, and
 * when done stores the choice, redraws the widget and returns the widget id. The fragments report
 * back through the three listener interfaces this class implements. The folder fragment reads the
 * chosen account back through getSelectedAccountId. The selection lives in three fields that
 * survive recreation via the saved-instance bundle, and subclasses supply the configuration
 * object, the tracking section and the widget redraw.
 */
package com.meltarix.portal.ui.appwidget.config;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.helper.refresh.MailRefresherProvider;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.tracking.TrackerSection;
import com.meltarix.portal.ui.BaseActivity;
import com.meltarix.portal.ui.appwidget.config.data.AppWidgetConfiguration;
import com.meltarix.portal.ui.appwidget.config.data.AppWidgetController;
import com.meltarix.portal.ui.login.LoginActivity;

import de.melvovel.mobile.android.mail.R;

import java.util.Collection;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Main class for the widget configuration.
 */
public abstract class AbstractAppWidgetConfigurationActivity extends BaseActivity implements
        AppWidgetAccountConfigFragment.OnAccountSelectedListener,
        AppWidgetFolderConfigFragment.AppConfigActivityInterface,
        AppWidgetFolderConfigFragment.OnFolderSelectedListener {

    /**
     * Bundle keys used by onSaveInstanceState to store the selection and by onCreate to read it
     * back, so both sides must use the same keys.
     */
    public static final String ACCOUNT_ID_KEY = "account_id";
    public static final String FOLDER_ID_KEY = "folder_id";
    public static final String APP_WIDGET_ID_KEY = "appWidget_id";

    @Inject
    Tracker trackerHelper;
    @Inject
    FolderProviderClient folderProviderClient;

    @Inject
    MailRefresherProvider mailRefresherProvider;

    /**
     * Zero means no account has been chosen yet, and onPostCreate relies on that to choose between
     * account and folder selection. Choosing the unified inbox stores -100 here.
     */
    protected long selectedAccountId = 0;
    protected long selectedFolderId = 0;
    /**
     * Taken from the launching intent's EXTRA_APPWIDGET_ID, falling back to INVALID_APPWIDGET_ID
     * when that extra is absent. It stays 0 if the intent carries no extras at all.
     */
    protected int appWidgetId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come before anything uses the injected fields, and ButterKnife binding
        // needs the layout to be set first, so these three steps keep this order.
        ComponentProvider.getApplicationComponent().inject(this);
        setContentView(R.layout.app_widget_config_activity);
        ButterKnife.bind(this);

        final Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            appWidgetId = bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // A restored bundle overrides the intent value, so after recreation the earlier selection
        // and widget id are kept.
        if (savedInstanceState != null) {
            selectedAccountId = savedInstanceState.getLong(ACCOUNT_ID_KEY);
            selectedFolderId = savedInstanceState.getLong(FOLDER_ID_KEY);
            appWidgetId = savedInstanceState.getInt(APP_WIDGET_ID_KEY);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Collection<Account> availableAccounts;
        availableAccounts = ComponentProvider.getApplicationComponent().getPreferences().getAvailableAccounts();

        // With no accounts the user is sent to login and this screen closes without setting a
        // result.
        if (availableAccounts.size() == 0) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }

        // A single account is picked automatically and the account list is skipped. For example,
        // one account with id 7 sets selectedAccountId to 7 and opens folder selection directly.
        if (availableAccounts.size() == 1) {
            for (Account account : availableAccounts) {
                selectedAccountId = account.getId();
            }
        }

        // Runs on every creation, including after rotation. A restored non-zero account id goes
        // straight to folder selection, and each time the container gets a fresh fragment
        // instance.
        if (selectedAccountId == 0) {
            startAccountSelection();
        } else {
            startFolderSelection();
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        outState.putLong(ACCOUNT_ID_KEY, selectedAccountId);
        outState.putLong(FOLDER_ID_KEY, selectedFolderId);
        outState.putInt(APP_WIDGET_ID_KEY, appWidgetId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();

        final ActionBar actionBar = getSupportActionBar();
        // Up navigation is turned off, so leaving goes through the abort button or the back key.
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);

        getToolbar().setBackgroundColor(getResources().getColor(R.color.appWidgetToolbarColor));
    }

    /**
     * Does nothing when no action bar is set.
     */
    void setToolbarTitle(String title) {
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    public long getSelectedAccountId() {
        return selectedAccountId;
    }

    private void startAccountSelection() {
        setToolbarTitle(getResources().getString(R.string.app_widget_select_account));

        this.getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, AppWidgetAccountConfigFragment.newInstance(),
                        AppWidgetAccountConfigFragment.TAG)
                .commit();
    }

    private void startFolderSelection() {
        setToolbarTitle(getResources().getString(R.string.choose_folder_title));

        this.getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, AppWidgetFolderConfigFragment.newInstance(),
                        AppWidgetFolderConfigFragment.TAG)
                .commit();
    }

    /**
     * Both selection paths, unified inbox and folder, end here. The configuration is stored before
     * the widget is redrawn, then the tracking event is sent with the screen name and the subclass
     * section, and the result is set last.
     */
    private void finishConfiguration() {
        saveAppWidgetConfiguration();
        updateAppWidget();
        trackerHelper.callEnhancedTracker(getScreenName(), selectedAccountId, getAppWidgetTrackerSectionAdded());
        finishActivity();
    }

    private void saveAppWidgetConfiguration(){
        AppWidgetController appWidgetController = new AppWidgetController();
        // The ids are narrowed from long to int to fit the configuration builder. The unified
        // inbox keeps its -100 through the cast.
        appWidgetController.saveConfig(buildAppWidgetConfiguration(appWidgetId, (int) selectedAccountId, (int) selectedFolderId));
    }

    /**
     * Implemented by each concrete activity; the two shown differ only in the boolean they pass to
     * AppWidgetConfiguration.
     */
    protected abstract AppWidgetConfiguration buildAppWidgetConfiguration(final int appWidgetId, final int accountId,
            final int folderId);

    protected abstract TrackerSection getAppWidgetTrackerSectionAdded();

    protected abstract void updateAppWidget();

    private void finishActivity(){
        // The widget host reads RESULT_OK together with EXTRA_APPWIDGET_ID to keep the newly
        // placed widget.
        final Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        setResult(RESULT_OK, resultValue);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown on this screen.
        return false;
    }

    @OnClick(R.id.abortButton)
    public void abortWidgetSetup(View abortButton) {
        // No result is set here, so unless the back handling sets one, the activity ends with the
        // default RESULT_CANCELED and the widget is not placed.
        onBackPressed();
    }

    @Override
    public void onAccountSelected(final long accountId) {
        Timber.d("onAccountSelected: " + accountId);
        this.selectedAccountId = accountId;
        // The folder fragment created here reads this id through getSelectedAccountId when it
        // builds its query, so the field must be set first.
        startFolderSelection();
    }

    @Override
    public void onUnifiedInboxSelected() {
        // account id used for the unified inbox
        selectedAccountId = -100L;
        // Skips folder selection. The folder id keeps its current value, normally 0.
        finishConfiguration();
    }

    @Override
    public void onFolderSelected(final long folderId){
        Timber.d("onFolderSelected: " + folderId);
        this.selectedFolderId = folderId;

        // Starts a refresh of the chosen folder. The folder is flagged as currently refreshing in
        // the provider only when refresh() reports true.
        if (mailRefresherProvider.getRefresher(selectedAccountId, selectedFolderId, false).refresh()) {
            folderProviderClient.updateFolderCurrentlyRefreshing(selectedFolderId, true);
        }
        finishConfiguration();
    }
}
