/*
 * Hosts one child fragment at a time in a single container and switches it when the drawer or an
 * incoming intent calls showScreen. The chosen Screen is kept in a field, saved with the instance
 * state and restored in onCreate. onViewCreated shows it only when the container is empty, so a
 * child that the child fragment manager restored keeps its state. Back presses, refreshes and tab
 * selections are passed to the shown child when it is a file list or a tab listener.
 */
package com.meltarix.portal.android.onlinestorage.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.lib.moduleintegrator.module.AccountUiEvents;
import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleActionBarDrawerToggle;
import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleFragmentApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.BaseResourceListFragment;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.OfflineAvailableFilesListFragment;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.ResourceListFragment;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.TrashListFragment;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.modules.OnlineStorageIntentResolver;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineFragment;
import com.meltarix.portal.android.onlinestorage.shares.list.SharesFragment;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;
import com.meltarix.portal.android.onlinestorage.transfer.ui.TransferQueueFragment;

import javax.inject.Inject;

/**
 * The cloud tab of the host: shows one screen of the module at a time (files, photos, shares,
 * offline files, trash, transfers), as the navigation drawer picks it.
 */
public class SmartDriveFragment extends Fragment implements ModuleFragmentApi {

    /**
     * Intent extra whose mere presence sends the tab to a transfer screen; its boolean picks
     * uploads (true, also the default) or downloads.
     */
    private static final String EXTRA_SHOW_UPLOAD = "showUpload";
    /**
     * Put on the intent only when it leads to a transfer screen.
     */
    private static final String EXTRA_HANDLED = "HANDLED";
    /**
     * Bundle key under which the Screen is stored by its enum name.
     */
    private static final String STATE_SCREEN = "screen";

    /**
     * The screens of the tab.
     */
    public enum Screen {
        /**
         * The constant names are saved in the instance state and used as fragment tags, so a
         * renamed constant makes valueOf throw when an old saved name is restored.
         */
        FILES, PHOTOS, SHARES, OFFLINE_FILES, TRASH, UPLOADS, DOWNLOADS
    }

    @Inject
    OnlineStorageAccountManager accountManager;
    @Inject
    HostApi hostApi;
    @Inject
    Tracker tracker;
    @Inject
    OnlineStorageIntentResolver intentResolver;

    /**
     * The screen shown, or about to be shown. It stays FILES until another screen is picked or
     * restored.
     */
    private Screen screen = Screen.FILES;

    public static SmartDriveFragment newInstance() {
        return new SmartDriveFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs first so that tracker, intentResolver and the other fields are set before
        // any callback uses them.
        ComponentProvider.getApplicationComponent().inject(this);
        if (savedInstanceState != null) {
            // FILES is the fallback for a bundle without the key; a stored name that matches no
            // constant makes valueOf throw.
            screen = Screen.valueOf(savedInstanceState.getString(STATE_SCREEN, Screen.FILES.name()));
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cloud_fragment_smartdrive, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After a configuration change the child fragment manager has already put the old child
        // back; replacing it here would recreate it and lose its state.
        if (getChildFragmentManager().findFragmentById(R.id.smartdrive_content) == null) {
            showScreen(screen);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_SCREEN, screen.name());
    }

    /**
     * Replaces the shown screen; picking the shown one again only tells it that it was selected.
     */
    public void showScreen(Screen newScreen) {
        Fragment current = getCurrentFragment();
        // Picking the shown screen again keeps its fragment and only notifies it, but transfer
        // screens are always rebuilt: picking UPLOADS while UPLOADS is shown creates a fresh
        // TransferQueueFragment. With an empty container (current null) the replace runs even for
        // the same screen.
        if (current != null && newScreen == screen && !isTransferScreen(newScreen)) {
            notifyTabSelected(current);
            return;
        }
        screen = newScreen;
        // commitNow runs the replace at once, so getCurrentFragment returns the new child as soon
        // as this returns. Like any commit, it throws if called after the state was saved.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.smartdrive_content, createFragment(newScreen), newScreen.name())
                .commitNow();
    }

    public Screen getScreen() {
        return screen;
    }

    private static boolean isTransferScreen(Screen screen) {
        return screen == Screen.UPLOADS || screen == Screen.DOWNLOADS;
    }

    /**
     * Builds a new fragment on every call. FILES, and any constant not listed, gets the ordinary
     * file list.
     */
    private Fragment createFragment(Screen screen) {
        switch (screen) {
            case PHOTOS:
                return new TimelineFragment();
            case SHARES:
                return new SharesFragment();
            case OFFLINE_FILES:
                return new OfflineAvailableFilesListFragment();
            case TRASH:
                return new TrashListFragment();
            case UPLOADS:
                return TransferQueueFragment.newInstance(true);
            case DOWNLOADS:
                return TransferQueueFragment.newInstance(false);
            case FILES:
            default:
                return new ResourceListFragment();
        }
    }

    private Fragment getCurrentFragment() {
        // The child fragment manager cannot be used before attach or after detach, so null is
        // returned then, and callers treat that as no screen shown.
        return isAdded() ? getChildFragmentManager().findFragmentById(R.id.smartdrive_content) : null;
    }

    /**
     * @return the file list that is shown, or null when another screen is shown
     */
    public BaseResourceListFragment getBaseResourceListFragment() {
        Fragment current = getCurrentFragment();
        return current instanceof BaseResourceListFragment ? (BaseResourceListFragment) current : null;
    }

    private void notifyTabSelected(Fragment fragment) {
        // Children that do not implement HostTabSelectionListener are left alone.
        if (fragment instanceof HostTabSelectionListener) {
            ((HostTabSelectionListener) fragment).onThisTabSelected();
        }
    }

    @Override
    public boolean onBackPressed() {
        BaseResourceListFragment listFragment = getBaseResourceListFragment();
        if (listFragment != null && listFragment.goUp()) {
            return true;
        }
        if (screen != Screen.FILES) {
            showScreen(Screen.FILES);
            return true;
        }
        return false;
    }

    @Override
    public boolean handleIntent(Activity activity, Intent intent) {
        // A null intent, or one the resolver rejects, is left to other modules. An accepted intent
        // with showUpload set to false opens DOWNLOADS, and one without the extra opens FILES.
        if (intent == null || !intentResolver.canHandleIntent(intent)) {
            return false;
        }
        if (intent.hasExtra(EXTRA_SHOW_UPLOAD)) {
            intent.putExtra(EXTRA_HANDLED, true);
            showScreen(intent.getBooleanExtra(EXTRA_SHOW_UPLOAD, true) ? Screen.UPLOADS : Screen.DOWNLOADS);
        } else {
            showScreen(Screen.FILES);
        }
        return true;
    }

    @Override
    public void onTabSelected() {
        // Tracks the file-list section on every selection, whichever screen is shown.
        tracker.callTracker(TrackerSection.PI_FILE_LIST);
        Fragment current = getCurrentFragment();
        if (current != null) {
            notifyTabSelected(current);
        }
    }

    @Override
    public void onTabUnselected() {
        // the shown screen stays as it is until the tab is selected again
    }

    @Override
    public ModuleActionBarDrawerToggle getActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar,
            int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        return new ModuleActionBarDrawerToggle(activity, drawerLayout, toolbar, openDrawerContentDescRes,
                closeDrawerContentDescRes);
    }

    @Override
    public void onBottomNavigationHidden() {
        // the screens keep their layout
    }

    @Override
    public void onBottomNavigationShown() {
        // the screens keep their layout
    }

    @Override
    public void onRefresh() {
        // Only file lists refresh; on photos, shares, offline, trash or transfer screens this does
        // nothing.
        BaseResourceListFragment listFragment = getBaseResourceListFragment();
        if (listFragment != null) {
            listFragment.onRefresh();
        }
    }

    @Override
    public AccountUiEvents getAccountEventListener() {
        // Passes an account chosen in the host straight on to the module's account manager.
        return account -> accountManager.onAccountSelected(account);
    }

    @Override
    public Fragment getFragment() {
        return this;
    }
}
