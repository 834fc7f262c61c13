/*
 * Hosts up to four module tabs inside a drawer layout with a bottom navigation bar. onCreate
 * settles the account and folder ids from saved state, the last used account or account migration,
 * loads the enabled modules and opens the restored or first tab. Tab selection runs through
 * handleTabSelection: it adds each module's main fragment to its fixed container on demand, caches
 * its API in the ModuleFragmentCache ViewModel, shows only that container and tells fragments when
 * they are selected or unselected. The drawer toggle and drawer fragment for the shown tab are
 * installed by LoadedFragmentInitializer, and burger/arrow changes by DrawerIndicatorChanger; both
 * are posted after a short delay on the shared Handler. Intents arriving in onResume or
 * onNewIntent go either to the messenger tab or to every module whose IntentResolver accepts them,
 * with the INTENT_HANDLED extra marking a handled intent.
 */
package com.meltarix.portal.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.meltarix.android.androiddesign.ui.SystemUiDecorator;
import com.meltarix.android.pcl.ui.PCLActionExecutor;
import com.meltarix.android.pcl.ui.PCLActionExecutorProvider;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.brand.Brand;
import com.meltarix.portal.android.lib.brand.BrandHelper;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostActivityApi;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;
import com.meltarix.portal.android.lib.moduleintegrator.module.AccountUiEvents;
import com.meltarix.portal.android.lib.moduleintegrator.module.IntentResolver;
import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleActionBarDrawerToggle;
import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleFragmentApi;
import com.meltarix.portal.android.lib.moduleintegrator.module.NavigationDrawerFragmentApi;
import com.meltarix.portal.android.lib.ott.OTTJump;
import com.meltarix.portal.android.lib.ott.OTTJumpProgressFragment;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.lib.util.SoftwareKeyboardManager;
import com.meltarix.portal.android.rating.ui.RatingCallback;
import com.meltarix.portal.android.rating.ui.RatingCallbackProvider;
import com.meltarix.portal.animation.BurgerAnimationConductor;
import com.meltarix.portal.commands.DoAdditionalServiceCommand;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.evernotejob.LocalPCLJob;
import com.meltarix.portal.helper.AccountHelper;
import com.meltarix.portal.helper.FolderHelper;
import com.meltarix.portal.helper.Interactions;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.interception.InterceptionController;
import com.meltarix.portal.manager.AgofConfigBlock;
import com.meltarix.portal.manager.ConfigHandler;
import com.meltarix.portal.modules.ModulesAdapter;
import com.meltarix.portal.pcl.MailPCLActionExecutor;
import com.meltarix.portal.push.PushProblemTracker;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.stats.AppStats;
import com.meltarix.portal.tracking.PerformanceTracker;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.tracking.TrackerSection;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.ui.maillist.view.MailListFragment;
import com.meltarix.portal.ui.rating.RatingDialogManager;
import com.meltarix.portal.ui.view.AnimatedBottomNavigationView;
import com.meltarix.portal.upselling.UpsellingOttJump;

import de.interrogare.lib.IRLSession;
import de.melvovel.mobile.android.mail.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Host Activity
 */
public class HostActivity extends BaseActivity
        implements View.OnClickListener, PCLActionExecutorProvider, HostActivityApi, AccountUiEvents,
        RatingCallbackProvider, MailPCLActionExecutor.IntentStarter,
        AnimatedBottomNavigationView.BottomNavigationStateListener, UpsellingOttJump {
    /**
     * Request codes for started activities; onActivityResult does not inspect them but forwards
     * every result to the current main fragment, which can match on them.
     */
    public static final int REQUEST_CODE_MAIL_VIEW = 1234;
    public static final int REQUEST_CODE_MAIL_COMPOSE = 1235;
    /**
     * Boolean intent extra set once a module fragment reports it handled the intent;
     * handleModuleIntent skips intents that carry it, and it is kept in instance state so a
     * recreated activity does not route the same launch intent again on its next onResume.
     */
    protected static final String INTENT_HANDLED = "processed";
    /**
     * Key for saving and restoring the current account
     */
    protected static final String ACCOUNT_KEY = "HostActivity.ACCOUNT_KEY";
    /**
     * Key for saving and restoring the current folder
     */
    protected static final String FOLDER_KEY = "HostActivity.FOLDER_KEY";

    /**
     * Key for saving and restoring the position of the previously selected tab.
     */
    protected static final String PREVIOUSLY_SELECTED_TAB = "HostActivity.PREVIOUSLY_SELECTED_TAB";

    /**
     * Key for saving and restoring the position of the currently selected tab.
     */
    protected static final String CURRENTLY_SELECTED_POSITION = "HostActivity.CURRENTLY_SELECTED_POSITION";

    /**
     * Key for saving positionByFragmentTag as a Serializable and restoring it in onCreate.
     */
    protected static final String POSITION_BY_FRAGMENT_TAG = "HostActivity.POSITION_BY_FRAGMENT_TAG";

    /**
     * Preferences to hold surveylib-related information.
     *
     * @see #isAgofSurveyEnabled() and {@link #SUPPRESS_AGOF_SURVEY_DIALOG}.
     */
    public static final String AGOF_SURVEY_PREFERENCE = "AgofSurveyPreference";

    /**
     * Key to hold the information if the surveylib should display its dialog or not.
     *
     * @see #isAgofSurveyEnabled() and {@link #AGOF_SURVEY_PREFERENCE}.
     */
    public static final String SUPPRESS_AGOF_SURVEY_DIALOG = "suppressAgofSurveyDialog";

    /**
     * Minimum time between burger state changes.
     */
    private static final int BURGER_STATE_THROTTLE_TIME = 100;

    /**
     * Last position selected with operateOnTabContent true; -1 until the first selection, so the
     * first selection always counts as a change.
     */
    private int previouslySelectedPosition = -1;


    /**
     * Saved and restored with the instance state; onCreate replaces this map with whatever the
     * bundle holds.
     */
    private HashMap<Integer, String> positionByFragmentTag = new HashMap<>(4);

    /**
     * Bound by ButterKnife.bind in onCreate; isDrawerOpened tolerates it being null, closeDrawer
     * and openDrawer do not.
     */
    @BindView(R.id.drawer_layout)
    DrawerLayout navigationDrawer;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.container_toolbar)
    AppBarLayout appBarLayout;

    /**
     * List index is the tab position, the bottom navigation item id and the ModuleFragmentCache
     * key all at once; initModules replaces this empty list.
     */
    private List<ModulesAdapter> orderedEnabledModules = new ArrayList<>(4);

    /**
     * Position whose cached fragment counts as the main fragment; -1 until a tab is selected or
     * restored, and isMailModuleSelected treats 0 as the mail tab.
     */
    private int currentlySelectedPosition = -1;
    /**
     * Position whose drawer toggle and drawer fragment were last installed, so
     * onMainFragmentLoaded can skip reinstalling them for the same tab.
     */
    private int currentDrawerFragmentPosition = -1;

    /**
     * Supplied by the loaded tab fragment; null until LoadedFragmentInitializer first runs, and
     * showHamburger posts indicator changes only once it exists.
     */
    private ModuleActionBarDrawerToggle actionBarDrawerToggle;

    @Inject
    RatingDialogManager ratingDialogManager;

    @Inject
    RxCommandExecutor rxCommandExecutor;

    @Inject
    PerformanceTracker performanceTracker;

    @Inject
    Tracker trackerHelper;

    @Inject
    AppStats appStats;

    @Inject
    AccountProviderClient accountProviderClient;

    @Inject
    MailPCLActionExecutor mailPclActionExecutor;

    @Inject
    AgofConfigBlock agofConfigBlock;

    /**
     * Set only when onStart actually started a survey session, so onStop terminates only a started
     * session.
     */
    private boolean surveyWasInitialized = false;

    /**
     * Whether the toolbar indicator shows the burger (true) or the arrow; changed only by the two
     * runnables below, which animate only when the requested state differs from it.
     */
    private boolean isInBurgerState = true;

    /**
     * Created while the activity is constructed, so its posts run on that thread; it carries both
     * delayed runnables and onDestroy clears everything queued on it.
     */
    private Handler handler = new Handler();

    /**
     * Single reusable runnable; its fragment and position are set right before each post and read
     * when it runs.
     */
    private LoadedFragmentInitializer loadedFragmentInitializer = new LoadedFragmentInitializer();
    /**
     * Single reusable runnable that applies the indicator state last requested through
     * showHamburger.
     */
    private DrawerIndicatorChanger drawerIndicatorChanger = new DrawerIndicatorChanger();

    @BindView(R.id.bottom_navigation_linear_layout)
    AnimatedBottomNavigationView animatedBottomNavigationView;

    @BindView(R.id.tab_one)
    FrameLayout frameLayoutTabOne;
    @BindView(R.id.tab_two)
    FrameLayout frameLayoutTabTwo;
    @BindView(R.id.tab_three)
    FrameLayout frameLayoutTabThree;
    @BindView(R.id.tab_four)
    FrameLayout frameLayoutTabFour;

    /**
     * Filled by initTabs in position order, so tabLayouts.get(position) is the container
     * showFragment fills for that position.
     */
    private List<FrameLayout> tabLayouts = new ArrayList<>();

    /**
     * Tracks Crashes.
     */
    @Inject
    CrashManager crashManager;

    /**
     * Supplies the folder ids and push counts reported as tracking calls during onCreate.
     */
    @Inject
    PushProblemTracker pushProblemTracker;

    /**
     * Order matters: the theme is set before super.onCreate, injection happens before
     * performanceTracker is used, and the layout is bound before the toolbar is installed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        //Switch theme to normal mode.
        setTheme(R.style.Theme_Android_Mail_Material_TransparentToolbar);
        // Lays the decor view out for full-screen drawing, matching the transparent toolbar theme
        // set just above.
        SystemUiDecorator.prepareForFullScreen(getWindow().getDecorView());

        // Application setup and field injection must come before any injected field is read, such
        // as performanceTracker on the next lines.
        ComponentProvider.getApplicationComponent().getMailApplication().initAfterOnCreate();
        ComponentProvider.getApplicationComponent().inject(this);

        // The trace covers super.onCreate through the service calls but stops before the first tab
        // is opened.
        performanceTracker.startMeasureTime(getClass().getSimpleName() + ":onCreateTrace");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.host_activity);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        // Missing keys fall back to -333 and -300, the same values initAccountId and initFolderId
        // test, so an incomplete bundle still triggers a fresh lookup.
        if (savedInstanceState != null) {
            accountId = savedInstanceState.getLong(ACCOUNT_KEY, -333);
            folderId = savedInstanceState.getLong(FOLDER_KEY, -300);
            currentlySelectedPosition = savedInstanceState.getInt(CURRENTLY_SELECTED_POSITION, -1);
            previouslySelectedPosition = savedInstanceState.getInt(PREVIOUSLY_SELECTED_TAB, -1);
            //noinspection unchecked
            positionByFragmentTag = (HashMap<Integer, String>) savedInstanceState.getSerializable(POSITION_BY_FRAGMENT_TAG);
            // Copies the saved handled flag back onto the current intent so that the onResume
            // after recreation does not reroute an intent a module already processed.
            getIntent().putExtra(INTENT_HANDLED, savedInstanceState.getBoolean(INTENT_HANDLED));
        }

        // initAccountId may already have finished the activity; returning here keeps tabs and
        // modules from being built without an account.
        if (!initAccountId()) {
            return;
        }
        initFolderId();
        initModules();
        initTabs();

        checkForInterceptions();
        doAdditionalServiceCalls();

        // Background task: each folder id recorded by pushProblemTracker becomes one tracker call
        // carrying that id and its push count; any exception is only logged.
        rxCommandExecutor.execute(() -> {
            try {
                for (Map.Entry<String, Integer> entry : pushProblemTracker.getFolderIdSet().entrySet())
                    trackerHelper.callTracker(TrackerSection.NO_REFRESH_FOR_PUSH_HAPPENED_UNTIL_APP_START, "folderId=" + entry.getKey() + "&numberOfPushes=" + entry.getValue());
            } catch (Exception e) {
                Timber.e(e, "Error while submitting push problem pixel");
            }
        });

        performanceTracker.stopMeasureTime(getClass().getSimpleName() + ":onCreateTrace");
        // Uses the restored position or 0 and passes true so the tab's fragment is created and
        // shown, not only its navigation item selected.
        switchToTab(currentlySelectedPosition >= 0 ? currentlySelectedPosition : 0, true);

        appStats.incrementAppStartCount();
        // Lets the PCL executor start intents through this activity; the navigation listener added
        // next is removed again in onDestroy.
        mailPclActionExecutor.setIntentStarter(this);
        animatedBottomNavigationView.addBottomNavigationStateListener(this);
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending post, so neither delayed runnable touches the drawer
        // or toolbar after destruction.
        handler.removeCallbacksAndMessages(null);
        animatedBottomNavigationView.removeBottomNavigationStateListener(this);
        super.onDestroy();
    }

    /**
     * Runs the interception check only when config enables it and none is already in progress; the
     * callback only logs.
     */
    private void checkForInterceptions() {
        if (ConfigHandler.isInterceptionEnabled() && !interceptionHandlingInProgress()) {
            Timber.d("Checking for potential interceptions");
            InterceptionController.checkForInterceptions(new InterceptionController.OnInterceptionUrlCheckedListener() {
                @Override
                public void onInterceptionUrlChecked() {
                    Timber.d("onInterceptionUrlChecked done");
                }
            });
        }
    }

    private void doAdditionalServiceCalls() {
        // Runs DoAdditionalServiceCommand with a null argument on the command executor and logs on
        // completion.
        rxCommandExecutor.execute(new DoAdditionalServiceCommand(null), () -> Timber.d("finished additionalServiceCalls"));
    }

    /**
     * Only replaces -300 with the account's default folder, so it must run after initAccountId has
     * settled accountId.
     */
    private void initFolderId() {
        if (folderId == -300) {
            folderId = FolderHelper.getDefaultFolderId(accountId);
        }
    }

    /**
     * Resolves accountId in order: a restored id is kept as is, otherwise the last used id from
     * preferences is checked against the account provider, otherwise selectAccount picks one.
     * Example: the preference holds 7 and the provider returns an empty cursor, so
     * selectedAccountNotFound is true, accountId returns to -333 and selectAccount runs. Returns
     * false only after the activity was told to finish.
     */
    private boolean initAccountId() {
        Cursor cursor = null;
        if (accountId == -333) {
            accountId = preferences.getLastUsedAccountId(-333);
            if (accountId != -333) {
                try {
                    cursor = accountProviderClient.getAccount(accountId);
                    // Rejects the stored id when the provider gives no cursor (except for the id
                    // -100L), when the cursor has no row, or when the provider holds no accounts
                    // at all.
                    if ((cursor == null && accountId != -100L)
                            || selectedAccountNotFound(cursor) || noAccountsInDB()) {
                        accountId = -333;
                    }
                } catch (Exception x) {
                    Timber.i(x, "Exception while account id initialization");
                    accountId = -333;
                } finally {
                    // Runs on every path, including the exception branch that resets the id.
                    Io.closeQuietly(cursor);
                }
            }
        }
        // An id restored from saved state is not -333 and so reaches here without being checked
        // against the provider.
        if (accountId == -333) {
            if (!selectAccount()) {
                Timber.e("Wow some bad stuff is going on, there is no account");
                finish();
                return false;
            }
        }
        return true;
    }

    /**
     * A null cursor yields false here; the caller handles null in its first condition.
     */
    private boolean selectedAccountNotFound(Cursor cursor) {
        return cursor != null && !cursor.moveToFirst();
    }

    /**
     * True when the provider returns a null cursor or one with no rows; the cursor is closed
     * either way.
     */
    private boolean noAccountsInDB() {
        Cursor cursor = null;
        try {
            cursor = accountProviderClient.getAllAccounts();
            return !(cursor != null && cursor.getCount() > 0);
        } finally {
            if (cursor != null) {
                Io.closeQuietly(cursor);
            }
        }
    }

    /**
     * Item ids are positions (initModules adds them that way), so a tapped item maps straight to
     * handleTabSelection; fragments already in the containers, such as ones the FragmentManager
     * restored, are then registered in the cache.
     */
    void initTabs() {
        animatedBottomNavigationView.setOnNavigationItemSelectedListener(item -> {
            handleTabSelection(item.getItemId(), true);
            return true;
        });

        // Clearing first keeps repeated calls from appending the containers twice and shifting
        // positions.
        tabLayouts.clear();
        tabLayouts.add(frameLayoutTabOne);
        tabLayouts.add(frameLayoutTabTwo);
        tabLayouts.add(frameLayoutTabThree);
        tabLayouts.add(frameLayoutTabFour);

        findFragmentAndCache(R.id.tab_one, 0);
        findFragmentAndCache(R.id.tab_two, 1);
        findFragmentAndCache(R.id.tab_three, 2);
        findFragmentAndCache(R.id.tab_four, 3);
    }

    /**
     * Casts whatever fragment sits in the container to ModuleFragmentApi and stores it under the
     * position; the ViewModel cache outlives configuration changes.
     */
    private void findFragmentAndCache(@IdRes int containerViewId, int position) {
        ModuleFragmentApi moduleApi = (ModuleFragmentApi) getSupportFragmentManager().findFragmentById(containerViewId);
        if (moduleApi != null) {
            ModuleFragmentCache moduleFragmentCache = ViewModelProviders.of(this).get(ModuleFragmentCache.class);
            moduleFragmentCache.addFragmentApi(position, moduleApi);
        }
    }

    /**
     * With operateOnTabContent false it only makes sure the fragment exists and is cached, without
     * changing visibility, title or selection state. With true it shows the container, updates the
     * title, notifies the previous and new fragments, schedules the drawer setup and tracks the
     * change.
     */
    private void handleTabSelection(int position, boolean operateOnTabContent) {
        // Every selection resets the toolbar elevation to 7, whatever the previous tab had set.
        setToolbarElevation(7);

        displayFragmentForPosition(position, operateOnTabContent);

        if (operateOnTabContent) {
            // Protects the title lookup when the position is beyond the loaded module list.
            if (position < orderedEnabledModules.size()) {
                ModulesAdapter moduleAdapter = orderedEnabledModules.get(position);
                setTitle(moduleAdapter.getTabName());
            }

            // Example: moving from 0 to 2 calls onTabUnselected on tab 0, records 2 and clears the
            // toolbar text; selecting 2 again skips this block.
            if (previouslySelectedPosition != position) {
                ModuleFragmentApi previousModuleFragmentApi = getFragmentForPosition(previouslySelectedPosition);
                if (previousModuleFragmentApi != null) {
                    previousModuleFragmentApi.onTabUnselected();
                }
                previouslySelectedPosition = position;

                // Clears title and subtitle on the support action bar after setTitle above,
                // leaving the new tab to set its own text through updateToolbarTitle.
                resetToolbarTitle();
            }

            ModuleFragmentApi moduleFragmentApi = getFragmentForPosition(position);
            if (moduleFragmentApi != null) {
                // Called even when the position is unchanged; onMainFragmentLoaded itself skips
                // work when the drawer already belongs to this position.
                onMainFragmentLoaded(moduleFragmentApi, position);
                // onTabSelected and the tracking call happen once per real change; the tracker
                // section comes from the module type of the tab.
                if (currentlySelectedPosition != position) {
                    currentlySelectedPosition = position;
                    moduleFragmentApi.onTabSelected();
                    trackerHelper.callEnhancedTracker("host_activity",
                            (trackerHelper.getSectionByTabName(orderedEnabledModules.get(position).getModuleType())));
                }
            }
        }
    }

    /**
     * Empties both title and subtitle when an action bar is installed; does nothing otherwise.
     */
    private void resetToolbarTitle() {
        if (this.getSupportActionBar() != null) {
            ActionBar actionBar = this.getSupportActionBar();
            actionBar.setTitle("");
            actionBar.setSubtitle("");
        }
    }

    /**
     * Maps positions 0 to 3 onto containers tab_one to tab_four; other positions do nothing. Only
     * position 0 gets a bundle, for example account 5 and folder 12 under the MailListFragment
     * keys; the other tabs get an empty one.
     */
    private void displayFragmentForPosition(int position, boolean operateOnTabContent) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        if (position == 0) {
            Bundle bundle = new Bundle();
            bundle.putLong("MailListFragment.AccountId", accountId);
            bundle.putLong("MailListFragment.FolderId", folderId);
            showFragment(position, R.id.tab_one, supportFragmentManager, bundle, operateOnTabContent);
        } else if (position == 1) {
            showFragment(position, R.id.tab_two, supportFragmentManager, new Bundle(), operateOnTabContent);
        } else if (position == 2) {
            showFragment(position, R.id.tab_three, supportFragmentManager, new Bundle(), operateOnTabContent);
        } else if (position == 3) {
            showFragment(position, R.id.tab_four, supportFragmentManager, new Bundle(), operateOnTabContent);
        }
    }

    /**
     * If the container is empty and modules are loaded, the module at this position creates its
     * main fragment from the bundle, which is added with commitNow so it is attached and cached
     * before handleTabSelection reads it back; otherwise whatever the container holds is cached.
     * With operateOnTabContent all four containers are hidden and only this position's is shown.
     */
    private void showFragment(int position, @IdRes int idRes, FragmentManager supportFragmentManager, Bundle bundle, boolean operateOnTabContent) {
        Fragment fragment = supportFragmentManager.findFragmentById(idRes);
        ModuleFragmentCache moduleFragmentCache = ViewModelProviders.of(this).get(ModuleFragmentCache.class);
        if (fragment == null && !orderedEnabledModules.isEmpty()) {
            // The position must be below the module count here, since the list is indexed
            // directly.
            ModuleFragmentApi moduleFragmentApi = orderedEnabledModules.get(position).getMainFragment(bundle);
            supportFragmentManager.beginTransaction().add(idRes, moduleFragmentApi.getFragment()).commitNow();
            moduleFragmentCache.addFragmentApi(position, moduleFragmentApi);
        } else {
            moduleFragmentCache.addFragmentApi(position, (ModuleFragmentApi) fragment);
        }

        if (operateOnTabContent) {
            if (!tabLayouts.isEmpty()) {
                for (FrameLayout tab : tabLayouts) {
                    tab.setVisibility(View.GONE);
                }
                tabLayouts.get(position).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Saves everything onCreate reads back: ids, both positions, the tag map and the handled flag
     * of the current intent.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putLong(ACCOUNT_KEY, accountId);
        savedInstanceState.putLong(FOLDER_KEY, folderId);
        savedInstanceState.putInt(PREVIOUSLY_SELECTED_TAB, previouslySelectedPosition);
        savedInstanceState.putInt(CURRENTLY_SELECTED_POSITION, currentlySelectedPosition);
        savedInstanceState.putSerializable(POSITION_BY_FRAGMENT_TAG, positionByFragmentTag);
        if (getIntent() != null) {
            savedInstanceState.putBoolean(INTENT_HANDLED, getIntent().getBooleanExtra(INTENT_HANDLED, false));
        }
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Registered as the toolbar navigation click listener by LoadedFragmentInitializer, so tapping
     * the arrow acts like back.
     */
    @Override
    public void onClick(View view) {
        onBackPressed();
    }

    /**
     * Order: hide the keyboard, close an open drawer, let the current module fragment consume the
     * event, then pop the fragment back stack, and only then fall back to the default back
     * behaviour. If the main fragment is not a ModuleFragmentApi, for instance null before any tab
     * exists, back does nothing past the drawer check.
     */
    @Override
    public void onBackPressed() {
        SoftwareKeyboardManager.hideSoftwareKeyboard(this);
        if (isDrawerOpened()) {
            closeDrawer();
        } else {
            Fragment currentMainFragment = this.getCurrentMainFragment();
            if (currentMainFragment instanceof ModuleFragmentApi) {
                ModuleFragmentApi moduleFragmentApi = (ModuleFragmentApi) currentMainFragment;
                if (!moduleFragmentApi.onBackPressed()) {
                    if (!getSupportFragmentManager().popBackStackImmediate()) {
                        super.onBackPressed();
                    }
                }
            }
        }
    }

    /**
     * The survey session is tied to the started state: begun in onStart, ended in onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        initSurveyLib();
    }

    @Override
    protected void onStop() {
        super.onStop();
        terminateSurveyLib();
    }

    /**
     * Failures while starting the survey session are logged and do not interrupt onStart.
     */
    private void initSurveyLib() {
        try {
            if (isAgofSurveyEnabled()) {
                IRLSession.initIRLSession(this, getString(R.string.agof_appname), false);
                IRLSession.startSession();

                surveyWasInitialized = true;
            }
        } catch (Exception e) {
            Timber.i(e, "Agof Survey could not be initialized");
        }
    }

    /**
     * Requires all three: the config block enables it, the brand supports it and the user has not
     * suppressed it.
     */
    private boolean isAgofSurveyEnabled() {
        return agofConfigBlock.isSurveyEnabled() && brandSupportsSurvey() && !suppressAgofSurvey();
    }

    /**
     * Reads the flag from the private AGOF_SURVEY_PREFERENCE file; a missing value means not
     * suppressed.
     */
    private boolean suppressAgofSurvey() {
        return this.getSharedPreferences(AGOF_SURVEY_PREFERENCE, MODE_PRIVATE)
                .getBoolean(SUPPRESS_AGOF_SURVEY_DIALOG, false);
    }

    /**
     * A brand without a non-empty agof_appname string, or whose reachTracker disallows the survey,
     * never starts a session.
     */
    private boolean brandSupportsSurvey() {
        return this.getString(R.string.agof_appname).length() > 0 && reachTracker.isSurveyAllowed();
    }

    /**
     * Resets the flag after terminating so later stops without a new start do nothing.
     */
    private void terminateSurveyLib() {
        try {
            if (surveyWasInitialized) {
                IRLSession.terminateSession();
                surveyWasInitialized = false;
            }
        } catch (Exception e) {
            Timber.i(e, "Agof Survey could not be terminated");
        }
    }

    /**
     * When the provider holds no accounts, each account from preferences is added to it and a
     * folder listing is queued for the new id; with none in preferences either, account creation
     * starts, the activity finishes and false is returned. Then the first provider row's _id
     * becomes accountId. If no row comes back, id keeps the last migrated id or -333.
     */
    private boolean selectAccount() {
        Timber.v("Migrating accounts to UI DB");
        Cursor c = null;
        // Starts true so a null cursor from the provider also leads to migration.
        boolean migrate = true;
        try {
            c = accountProviderClient.getAllAccounts();
            if (c != null) {
                migrate = (c.getCount() == 0);
            }
        } finally {
            if (c != null) {
                Io.closeQuietly(c);
            }
        }
        long id = -333;

        if (migrate) {
            if (preferences.getAccounts().length <= 0) {
                // can happen whenever no accounts available
                Interactions.startCreateNewAccount(this, true, null);
                finish();
                return false;
            }
            Account[] accounts = preferences.getAccounts();
            for (Account account : accounts) {
                int brand = AccountHelper.getBrand(account);

                // The new row id is parsed from the last path segment of the returned Uri; a Uri
                // ending in 42 gives 42.
                Uri newAccountId = accountProviderClient.addAccount(account.getUuid(), account.getLoginName(), brand);
                id = Long.parseLong(newAccountId.getLastPathSegment());
                PersistentCommandEnqueuer enqueuer = new PersistentCommandEnqueuer();
                enqueuer.listFolders(id, true, true);
            }
        }

        // Reads the provider again after any migration and picks the first row, which need not be
        // the last account added.
        try {
            c = accountProviderClient.getAllAccounts();
            if (c != null && c.moveToFirst()) {
                id = c.getLong(c.getColumnIndex("_id"));
            }
        } finally {
            Io.closeQuietly(c);
        }

        accountId = id;

        // Tells the current module fragment about the chosen account, loaded from preferences by
        // id, only when such a fragment is already showing.
        if (getCurrentMainFragment() instanceof ModuleFragmentApi) {
            Account mailAccount = ComponentProvider.getApplicationComponent()
                    .getPreferences()
                    .getAccount(id);
            ((ModuleFragmentApi) getCurrentMainFragment()).getAccountEventListener()
                    .onAccountSelected(mailAccount);
        }

        return true;
    }

    @Override
    public boolean isDrawerOpened() {
        return navigationDrawer != null && navigationDrawer.isDrawerOpen(GravityCompat.START);
    }

    @Override
    public void closeDrawer() {
        navigationDrawer.closeDrawer(GravityCompat.START);
    }

    @Override
    public void openDrawer() {
        navigationDrawer.openDrawer(GravityCompat.START);
    }

    /**
     * showHamburger stores the requested state in drawerIndicatorEnabledIntermediate and posts
     * this runnable; run commits it and animates only when isInBurgerState differs. Because the
     * value is read when run executes, several requests within the delay end in the last requested
     * state.
     */
    private class DrawerIndicatorChanger implements Runnable {

        /**
         * Last committed state; LoadedFragmentInitializer compares it with the requested value to
         * see whether a change is still pending.
         */
        private boolean drawerIndicatorEnabled = true;

        private boolean drawerIndicatorEnabledIntermediate = true;

        @Override
        public void run() {
            // Commits the requested state before deciding whether an animation is needed.
            drawerIndicatorEnabled = drawerIndicatorEnabledIntermediate;
            if (!drawerIndicatorEnabled) {
                if (HostActivity.this.isInBurgerState) {
                    HostActivity.this.isInBurgerState = false;

                    // Animation to the arrow needs the action bar, the drawer and the current
                    // toggle.
                    BurgerAnimationConductor.animateToArrow(
                            HostActivity.this.getSupportActionBar(),
                            HostActivity.this.navigationDrawer,
                            HostActivity.this.actionBarDrawerToggle);
                }
            } else {
                if (!HostActivity.this.isInBurgerState) {
                    HostActivity.this.isInBurgerState = true;

                    BurgerAnimationConductor.animateToBurger(
                            HostActivity.this.navigationDrawer,
                            HostActivity.this.actionBarDrawerToggle);
                }
            }
        }

        /**
         * Only stores the request; nothing changes on screen until run executes.
         */
        public void setDrawerIndicatorEnabledIntermediate(boolean drawerIndicatorEnabledIntermediate) {
            this.drawerIndicatorEnabledIntermediate = drawerIndicatorEnabledIntermediate;
        }
    }

    /**
     * Installs the drawer toggle of the tab fragment set before posting: detaches the previous
     * toggle, asks the fragment for a new one, routes its navigation clicks to onClick, restores
     * the indicator state, syncs it, attaches it to the drawer, builds the drawer fragment for the
     * position and records that position.
     */
    private class LoadedFragmentInitializer implements Runnable {

        private ModuleFragmentApi loadedFragment;

        private int loadedFragmentPosition;

        @Override
        public void run() {
            // Detaching the old toggle keeps two toggles from reacting to drawer events at once.
            if (actionBarDrawerToggle != null) {
                HostActivity.this.navigationDrawer.removeDrawerListener(actionBarDrawerToggle);
            }

            actionBarDrawerToggle = loadedFragment.getActionBarDrawerToggle(
                    HostActivity.this,
                    navigationDrawer,
                    toolbar,
                    R.string.drawer_open, R.string.drawer_close);

            actionBarDrawerToggle.setToolbarNavigationClickListener(HostActivity.this);

            // Three cases: burger shown and committed but arrow requested re-posts the arrow
            // request so the new toggle animates; arrow committed and requested disables the new
            // toggle's indicator so it starts as an arrow, then requests the burger; anything else
            // marks the burger and requests it.
            if (isInBurgerState
                    && drawerIndicatorChanger.drawerIndicatorEnabled
                    && !drawerIndicatorChanger.drawerIndicatorEnabledIntermediate) {
                HostActivity.this.isInBurgerState = true;
                showHamburger(false);

            } else if (!drawerIndicatorChanger.drawerIndicatorEnabled
                    && !drawerIndicatorChanger.drawerIndicatorEnabledIntermediate) {
                HostActivity.this.isInBurgerState = false;
                actionBarDrawerToggle.setDrawerIndicatorEnabled(false);
                showHamburger(true);

            } else {
                HostActivity.this.isInBurgerState = true;
                showHamburger(true);
            }

            // Aligns the new toggle's icon with the drawer's open state before it starts
            // listening.
            actionBarDrawerToggle.syncState();
            navigationDrawer.addDrawerListener(actionBarDrawerToggle);
            initNavigationDrawer(loadedFragmentPosition);
            // Recorded last so onMainFragmentLoaded will not schedule another setup for the same
            // position.
            currentDrawerFragmentPosition = loadedFragmentPosition;
        }

        /**
         * Called by onMainFragmentLoaded just before the runnable is posted.
         */
        private void setLoadedFragment(ModuleFragmentApi loadedFragment) {
            this.loadedFragment = loadedFragment;
        }

        private void setLoadedFragmentPosition(int loadedFragmentPosition) {
            this.loadedFragmentPosition = loadedFragmentPosition;
        }
    }

    /**
     * Reuses a drawer fragment the FragmentManager already has under the module's drawer tag;
     * otherwise creates one and puts it into navigation_drawer_container tagged with its class's
     * canonical name, so the reuse lookup finds it only when those two names match. commit() would
     * throw if this delayed run lands after state was saved; commitAllowingStateLoss does not.
     */
    private void initNavigationDrawer(int position) {
        Fragment navDrawerFragment = findRestoredNavigationDrawerFragment(position);
        if (navDrawerFragment == null) {
            navDrawerFragment = getNavigationDrawerFragment(position);
            if (navDrawerFragment != null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.navigation_drawer_container,
                        navDrawerFragment,
                        navDrawerFragment.getClass().getCanonicalName());
                ft.commitAllowingStateLoss();
            } else {
                Timber.wtf("some bad stuff happened. This should not ever happen omg.");
            }
        }
    }

    /**
     * Returns null when no fragment carries the module's drawer tag.
     */
    private Fragment findRestoredNavigationDrawerFragment(int position) {

        Fragment fragment = null;
        ModulesAdapter moduleAdapter = orderedEnabledModules.get(position);
        if (moduleAdapter == null) {
            Timber.e("orderedEnabledModules.get(position) returned NULL");
        } else {
            String navigationDrawerFragmentTag = moduleAdapter.getNavigationDrawerFragmentTag();
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragment = fragmentManager.findFragmentByTag(navigationDrawerFragmentTag);
        }
        return fragment;
    }

    /**
     * For MAIL modules, the activity first takes the account and folder currently shown by the
     * MailListFragment, so the drawer opens on them; these fields are also what gets saved in
     * instance state. Other module types get an empty bundle.
     */
    private Fragment getNavigationDrawerFragment(int position) {
        Fragment fragment = null;
        ModulesAdapter moduleAdapter = orderedEnabledModules.get(position);
        if (moduleAdapter == null) {
            Timber.e("orderedEnabledModules.get(position) returned NULL");
        } else {
            Fragment currentMainFragment = getCurrentMainFragment();

            switch (moduleAdapter.getModuleType()) {
                case MAIL:
                    if (currentMainFragment instanceof MailListFragment) {
                        MailListFragment mailListFragment = (MailListFragment) currentMainFragment;
                        folderId = mailListFragment.getCurrentFolderId();
                        accountId = mailListFragment.getCurrentAccountId();
                    } else {
                        Timber.e("getNavigationDrawerFragment: getCurrentMainFragment() did not return an instance of MailListFragment");
                    }
                    Bundle args = new Bundle();
                    args.putLong("NavigationDrawerFragment.AccountId", accountId);
                    args.putLong("NavigationDrawerFragment.FolderId", folderId);

                    fragment = moduleAdapter.getNavigationDrawerFragment(args);
                    break;
                default:
                    Bundle bundle = new Bundle();
                    fragment = moduleAdapter.getNavigationDrawerFragment(bundle);
            }
        }
        return fragment;
    }

    /**
     * Two or more modules get one menu item each, whose id is the list position, titled and iconed
     * from the module; with fewer the bottom bar is hidden.
     */
    private void initModules() {
        orderedEnabledModules = ComponentProvider.getApplicationComponent().getMailApplication().getModulesManager()
                .getOrderedEnabledModules();
        if (isInMultiModuleMode()) {
            Menu menu = animatedBottomNavigationView.getMenu();

            for (int position = 0; position < orderedEnabledModules.size(); position++) {
                ModulesAdapter moduleFragmentAdapter = orderedEnabledModules.get(position);
                menu.add(0, position, 0, moduleFragmentAdapter.getTabName());
                menu.getItem(position)
                        .setIcon(moduleFragmentAdapter.getTabIcon());
            }

        } else {
            animatedBottomNavigationView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true if more than one module is enabled.
     * In this case a navigation bar (tabs) will be displayed.
     *
     * @return true if in multi module mode.
     */
    public boolean isInMultiModuleMode() {
        // Two or more enabled modules turn on the bottom navigation.
        return orderedEnabledModules.size() >= 2;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // The toggle is usually still null here because LoadedFragmentInitializer runs after a
        // delay; it syncs itself when it runs.
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        if (actionBarDrawerToggle != null) {
            actionBarDrawerToggle.syncState();
        }

        // Clears the up arrow and the title set by the theme; the drawer toggle manages the
        // navigation icon instead.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setTitle("");

        navigationDrawer.setClickable(true);
        navigationDrawer.setDrawerShadow(R.drawable.nine_patch_slide_in_shadow, GravityCompat.START);
        navigationDrawer.setScrimColor(getResources().getColor(R.color.navDrawerScrimColor));
        navigationDrawer.setStatusBarBackgroundColor(getResources().getColor(R.color.statusBarColor));
    }

    /**
     * Schedules the drawer setup only when no toggle exists yet or the drawer belongs to another
     * position, delayed by BURGER_STATE_THROTTLE_TIME so quick tab changes reach the runnable with
     * the latest fragment.
     */
    private void onMainFragmentLoaded(ModuleFragmentApi moduleFragmentApi, int position) {
        if (actionBarDrawerToggle == null || currentDrawerFragmentPosition != position) {
            loadedFragmentInitializer.setLoadedFragment(moduleFragmentApi);
            loadedFragmentInitializer.setLoadedFragmentPosition(position);
            handler.removeCallbacksAndMessages(loadedFragmentInitializer);
            handler.postDelayed(loadedFragmentInitializer, BURGER_STATE_THROTTLE_TIME);
        }
    }

    @Override
    protected void onResume() {
        // Each resume routes the stored intent again; the handled flag, or the null intent set for
        // messenger links, keeps it from being rerouted.
        super.onResume();
        handleIntent(getIntent());
        scheduleLocalPclJob();
        displayRatingDialog();
    }

    /**
     * Schedules the Local PCL job.
     */
    protected void scheduleLocalPclJob() {
        LocalPCLJob.schedule();
    }

    @Override
    public RatingCallback getRatingCallback() {
        return ratingDialogManager;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the current main fragment receives the result; fragments of other tabs do not.
        super.onActivityResult(requestCode, resultCode, data);

        Fragment currentMainFragment = getCurrentMainFragment();

        if (currentMainFragment != null) {
            currentMainFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Handles the new intent directly; getIntent() keeps returning the stored one.
        handleIntent(intent);
    }

    /**
     * Messenger links open the messenger tab, clear the stored intent so the next onResume returns
     * early, and are tracked; every other intent goes to the modules.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Timber.d("Received new Intent action: %s", intent.getAction());

        if (isDirectMessengerLink(intent)) {
            openTabByName("Messenger");
            setIntent(null);
            trackerHelper.callEnhancedTracker(getScreenName(), TrackerSection.MESSENGER_DEEP_LINK_RECEIVED);
            // getData() is non-null here because isDirectMessengerLink checked it; the optional id
            // is URL-encoded and sent together with the current time.
            String messageId = intent.getData().getQueryParameter("id");
            if (messageId != null) {
                trackerHelper.trackCustomUrl("http://tracking.example/s?name=mmsw.event.invitationOpened&id=" + Uri.encode(messageId)
                        + "&timestamp=" + System.currentTimeMillis() + "&ua=mma");
            }
        } else {
            handleModuleIntent(intent);
        }
    }

    /**
     * Every module whose resolver accepts a still-unhandled intent has its tab loaded quietly
     * (with the "do.not.open.tab" extra) or selected, then its fragment may handle the intent;
     * once one returns true, the handled flag stops later modules from matching in the same loop.
     */
    private void handleModuleIntent(Intent intent) {
        for (int position = 0; position < orderedEnabledModules.size(); position++) {
            ModulesAdapter moduleFragmentAdapter = orderedEnabledModules.get(position);
            IntentResolver intentResolver = moduleFragmentAdapter.getIntentResolver();
            if (!intent.getBooleanExtra(INTENT_HANDLED, false) && intentResolver.canHandleIntent(intent)) {
                if (intent.hasExtra("do.not.open.tab")) {
                    handleTabSelection(position, false);
                } else {
                    switchToTab(position);
                }

                ModuleFragmentApi moduleFragmentApi = getFragmentForPosition(position);
                if (moduleFragmentApi != null && moduleFragmentApi.handleIntent(this, intent)) {
                    intent.putExtra(INTENT_HANDLED, true);
                }
            }
        }
    }

    /**
     * True only for http or https URIs whose host matches the messenger host, compared ignoring
     * case.
     */
    private boolean isDirectMessengerLink(Intent intent) {
        String scheme = intent.getScheme();
        Uri intentData = intent.getData();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && intentData != null && "messenger.example".equalsIgnoreCase(intentData.getHost());
    }

    /**
     * Compares tab names exactly and calls switchToTab for each match.
     */
    private void openTabByName(String tabName) {
        for (int position = 0; position < orderedEnabledModules.size(); position++) {
            ModulesAdapter moduleFragmentAdapter = orderedEnabledModules.get(position);
            if (tabName.equals(moduleFragmentAdapter.getTabName())) {
                switchToTab(position);
            }
        }
    }

    protected void switchToTab(int position) {
        switchToTab(position, false);
    }

    /**
     * Always selects the navigation item whose id is the position; only with operateOnTabContent
     * true does it load and show the tab content itself.
     */
    protected void switchToTab(int position, boolean operateOnTabContent) {
        animatedBottomNavigationView.setSelectedItemId(position);
        if (operateOnTabContent) {
            handleTabSelection(position, true);
        }
    }

    private void displayRatingDialog() {
        // The rating dialog appears only while the mail tab at position 0 is selected and the
        // activity is not finishing.
        if (!isFinishing() && isMailModuleSelected()) {
            ratingDialogManager.displayRatingDialog(getSupportFragmentManager());
        }
    }

    boolean isMailModuleSelected() {
        return currentlySelectedPosition == 0;
    }

    @Override
    public Fragment getCurrentMainFragment() {
        // Null while no fragment API is cached for the current position, for example at -1 before
        // any tab was opened.
        ModuleFragmentApi moduleFragmentApi = getFragmentForPosition(currentlySelectedPosition);

        return moduleFragmentApi != null ? moduleFragmentApi.getFragment() : null;
    }

    private ModuleFragmentApi getFragmentForPosition(int position) {
        // The cache is an activity-scoped ViewModel, so every call gets the same instance, and it
        // outlives configuration changes.
        ModuleFragmentCache moduleFragmentCache = ViewModelProviders.of(this).get(ModuleFragmentCache.class);
        return moduleFragmentCache.getModuleApi(position);
    }

    @Override
    public void enableDrawer(boolean enabled) {
        // Locked closed means the drawer can neither be swiped nor stay open.
        if (enabled) {
            navigationDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            navigationDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    @Override
    public boolean isTabSelected(ModuleFragmentApi api) {
        Fragment currentMainFragment = getCurrentMainFragment();
        // Compares classes, not instances: any fragment of the same class as the main fragment
        // counts as selected.
        return currentMainFragment != null && api != null && currentMainFragment.getClass() == api.getClass();
    }

    @Override
    public boolean isTabSelected(NavigationDrawerFragmentApi api) {
        // Compares against the class of the fragment now in the drawer container.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.navigation_drawer_container);
        return fragment != null && api != null && fragment.getClass() == api.getClass();
    }

    @Override
    public void updateToolbarTitle(String titleRes) {
        ActionBar supportActionBar = getSupportActionBar();
        if (null != supportActionBar) {
            supportActionBar.setTitle(titleRes);
        }
    }

    @Override
    public void updateToolbarTitle(String titleRes, String subtitleRes) {
        ActionBar supportActionBar = getSupportActionBar();
        if (null != supportActionBar) {
            supportActionBar.setTitle(titleRes);
            supportActionBar.setSubtitle(subtitleRes);
        }
    }

    /**
     * enabled: show Hamburger on the left side of the toolbar.
     * else: show Arrow on the left side of the toolbar.
     *
     * @param enabled If true the drawer indicator is hamburger
     *                if false the drawer indicator is an arrow.
     */
    @Override
    public void showHamburger(boolean enabled) {
        // Without an action bar the request is dropped entirely.
        ActionBar supportActionBar = getSupportActionBar();
        if (null == supportActionBar) {
            return;
        }
        drawerIndicatorChanger.setDrawerIndicatorEnabledIntermediate(enabled);
        // Before the first toggle exists the request is only stored; LoadedFragmentInitializer
        // reads it when it installs the toggle.
        if (actionBarDrawerToggle != null) {
            handler.removeCallbacksAndMessages(drawerIndicatorChanger);
            handler.postDelayed(drawerIndicatorChanger, BURGER_STATE_THROTTLE_TIME);
        }
    }

    @Override
    public void setToolbarElevation(float elevation) {

        // On Lollipop and later the AppBarLayout's state list animator is removed so it cannot
        // override the elevation set next.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            appBarLayout.setStateListAnimator(null);
        }

        ViewCompat.setElevation(appBarLayout, elevation);
    }

    @Override
    public void ottJump(Account account, OTTJump ottJump) {
        // Only non-null accounts whose brand has the same app brand name as the running app get
        // the jump; others are ignored silently. Advertisement status 2 is set before a progress
        // dialog opens the account's OTT login URL, and the jump's tracking URL is reported when
        // present.
        if (account != null && TextUtils.equals(Brand.getAppBrandName(account.getBrand()), Brand.getAppBrandName(BrandHelper.detectBrand(getApplication())))) {
            payMailManager.setAdvertisementStatus(2, account);

            OTTJumpProgressFragment.newInstance(
                    account.getAndroidAccount(this),
                    account.getOTTLoginUrl(),
                    ottJump,
                    R.color.customChromeTabActionBarColor,
                    R.string.txtLoading,
                    R.string.txtLoading)
                    .show(getSupportFragmentManager(), "OTTJumpProgress");

            if (ottJump.getTrackingUrl() != null) {
                ComponentProvider.getApplicationComponent().getTracker().trackCustomUrl(ottJump.getTrackingUrl());
            }
        }
    }

    @Override
    public void onAccountSelected(HostAccount hostAccount) {
        // Every tab whose fragment is cached gets the account; tabs never opened are skipped.
        for (int position = 0; position < orderedEnabledModules.size(); position++) {
            ModuleFragmentApi moduleFragmentApi = getFragmentForPosition(position);
            if (moduleFragmentApi != null) {
                moduleFragmentApi.getAccountEventListener()
                        .onAccountSelected(hostAccount);
            }
        }
    }

    @Override
    public PCLActionExecutor getPCLActionExecutor() {
        return mailPclActionExecutor;
    }

    @Override
    public void showBottomNavigation() {
        // In single-module mode the bar is GONE, so show and hide requests are ignored.
        if (isInMultiModuleMode()) {
            animatedBottomNavigationView.show();
        }
    }

    @Override
    public void hideBottomNavigation() {
        if (isInMultiModuleMode()) {
            animatedBottomNavigationView.hide();
        }
    }

    @Override
    public void startActivityIntent(Intent intent) {
        // A missing target activity is only logged.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Timber.w(e, "No activity found");
        }
    }

    @Override
    public void bottomNavigationHidden() {
        // Only the current tab's fragment hears that the bottom bar was hidden.
        ModuleFragmentApi moduleFragmentApi = getFragmentForPosition(currentlySelectedPosition);
        if (moduleFragmentApi != null) {
            moduleFragmentApi.onBottomNavigationHidden();
        }
    }

    @Override
    public void bottomNavigationShown() {
        // Only the current tab's fragment hears that the bottom bar was shown.
        ModuleFragmentApi moduleFragmentApi = getFragmentForPosition(currentlySelectedPosition);
        if (moduleFragmentApi != null) {
            moduleFragmentApi.onBottomNavigationShown();
        }
    }

    @Override
    public String getScreenName() {
        // Used as the screen name for the messenger deep-link tracking call.
        return "host_activity";
    }

    public AccountUiEvents getUiAccountEventListener() {
        // The activity itself receives the account events and forwards them to every cached tab
        // fragment.
        return this;
    }
}
