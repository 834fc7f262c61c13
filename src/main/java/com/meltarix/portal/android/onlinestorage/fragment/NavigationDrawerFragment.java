/*
 * Builds the module's drawer entries and wires them to the host. Dependencies are injected in
 * onCreate, before onCreateView sets up the click listeners that use them. Each screen entry is
 * tracked, switches the host's current SmartDriveFragment to that screen if one is shown, and
 * closes the drawer. The other entries open account info, settings or the help page. The
 * space-left text is loaded again on every onResume and its load is disposed in onPause.
 * quotaDisposable and spaceLeft link the two.
 */
package com.meltarix.portal.android.onlinestorage.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostActivityApi;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.lib.moduleintegrator.module.NavigationDrawerFragmentApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.activity.AccountInfoActivity;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.QuotaDefinition;
import com.meltarix.portal.android.onlinestorage.modules.FileModule;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;
import com.meltarix.portal.android.onlinestorage.utils.CustomTabsLauncher;
import com.meltarix.portal.android.onlinestorage.utils.FileUtils;

import javax.inject.Inject;

import io.reactivex.disposables.Disposable;

/**
 * The module's entries in the host's navigation drawer: the screens of the cloud tab, the storage
 * space left of the selected account, the settings and the help page.
 */
public class NavigationDrawerFragment extends Fragment implements NavigationDrawerFragmentApi {

    public static final String TAG = "OnlineStorageNavigationDrawerFragment";

    @Inject
    Tracker tracker;
    @Inject
    OnlineStorageAccountManager onlineStorageAccountManager;
    @Inject
    FileModule fileModule;
    @Inject
    HostApi hostApi;
    @Inject
    RxCommandExecutor rxCommandExecutor;
    @Inject
    CustomTabsLauncher customTabsLauncher;

    /**
     * Set in onCreateView and written by showSpaceLeft; it exists by the time onResume runs.
     */
    private TextView spaceLeft;
    /**
     * The latest quota load, replaced on each resume and disposed in onPause so a late result does
     * not land after pausing.
     */
    private Disposable quotaDisposable;

    public static NavigationDrawerFragment newInstance(Bundle extras) {
        NavigationDrawerFragment fragment = new NavigationDrawerFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must finish before onCreateView and onResume, which use the injected fields.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cloud_fragment_navigation_drawer, container, false);
        spaceLeft = view.findViewById(R.id.drawer_space_left);
        // Each call pairs a drawer item with the screen it opens and the section it tracks.
        bindScreen(view, R.id.drawer_item_files, SmartDriveFragment.Screen.FILES, TrackerSection.DRAWER_ROOT_CLICK);
        bindScreen(view, R.id.drawer_item_photos, SmartDriveFragment.Screen.PHOTOS, TrackerSection.PI_PHOTO_TIMELINE);
        bindScreen(view, R.id.drawer_item_shares, SmartDriveFragment.Screen.SHARES, TrackerSection.PI_SHARE_ACTIVE);
        bindScreen(view, R.id.drawer_item_offline, SmartDriveFragment.Screen.OFFLINE_FILES,
                TrackerSection.DRAWER_OFFLINEAVAILABLE_CLICK);
        bindScreen(view, R.id.drawer_item_trash, SmartDriveFragment.Screen.TRASH, TrackerSection.DRAWER_TRASH_CLICK);
        bindScreen(view, R.id.drawer_item_transfers, SmartDriveFragment.Screen.UPLOADS,
                TrackerSection.DRAWER_UPDOWNLOADS_CLICK);
        // Opens account info for the selected account id; the drawer is closed first.
        view.findViewById(R.id.drawer_item_space_left).setOnClickListener(v -> {
            tracker.callTracker(TrackerSection.DRAWER_SPACE_LEFT_CLICK);
            closeDrawer();
            AccountInfoActivity.openActivity(getActivity(), onlineStorageAccountManager.getSelectedAccountId());
        });
        view.findViewById(R.id.drawer_item_settings).setOnClickListener(v -> {
            tracker.callTracker(TrackerSection.SETTINGS_OPEN);
            closeDrawer();
            startActivity(fileModule.getSettings().getIntentToSettingsActivity(requireContext()));
        });
        view.findViewById(R.id.drawer_item_help).setOnClickListener(v -> {
            tracker.callTracker(TrackerSection.PI_HELP);
            closeDrawer();
            // The help URL comes from a string resource and opens in a custom tab.
            customTabsLauncher.launch(getString(R.string.cloud_help_url), getActivity());
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading on every resume lets the text reflect changes made while the fragment was
        // paused.
        showSpaceLeft();
    }

    @Override
    public void onPause() {
        super.onPause();
        // quotaDisposable is null if no load was ever started, for example when no account was
        // selected.
        if (quotaDisposable != null) {
            quotaDisposable.dispose();
        }
    }

    private void bindScreen(View root, int viewId, SmartDriveFragment.Screen screen, TrackerSection section) {
        root.findViewById(viewId).setOnClickListener(v -> {
            tracker.callTracker(section);
            SmartDriveFragment smartDriveFragment = getSmartDriveFragment();
            // When the host's main fragment is not a SmartDriveFragment, the click is only tracked
            // and the drawer closed.
            if (smartDriveFragment != null) {
                smartDriveFragment.showScreen(screen);
            }
            closeDrawer();
        });
    }

    private SmartDriveFragment getSmartDriveFragment() {
        FragmentActivity activity = getActivity();
        // getActivity() is null when detached, and instanceof is false for null, so this returns
        // null then.
        if (activity instanceof HostActivityApi) {
            Fragment mainFragment = ((HostActivityApi) activity).getCurrentMainFragment();
            if (mainFragment instanceof SmartDriveFragment) {
                return (SmartDriveFragment) mainFragment;
            }
        }
        return null;
    }

    private void closeDrawer() {
        // The drawer closes only when the activity implements HostActivityApi; otherwise this does
        // nothing.
        if (getActivity() instanceof HostActivityApi) {
            ((HostActivityApi) getActivity()).closeDrawer();
        }
    }

    /**
     * The storage space left of the selected account, read from the local database, or from the
     * user info that is downloaded (and stored) when it is not there yet, as the account info does.
     */
    private void showSpaceLeft() {
        OnlineStorageAccount account = onlineStorageAccountManager.getSelectedAccount();
        // With no account the text is cleared and no load starts, so quotaDisposable keeps its
        // previous value.
        if (account == null) {
            spaceLeft.setText("");
            return;
        }
        quotaDisposable = rxCommandExecutor.execute(
                () -> {
                    // The stored content-size quota is used first; user info and system folders
                    // are downloaded only when none is stored.
                    QuotaDefinition stored = account.getUserAccountInfoManager().getQuotaDefinition(Contract.QUOTA_TYPES.CONTENT_SIZE, false);
                    return stored != null ? stored : account.getSmartDriveCommunicator().downloadUserInfosAndSystemFolders()
                            .getQuotas().get(Contract.QUOTA_TYPES.CONTENT_SIZE);
                },
                (QuotaDefinition quota) -> {
                    // The result can arrive after the fragment is detached, and requireContext
                    // would throw then, so it is dropped. The text is formatted from
                    // quota.getRemaining() and quota.getMax().
                    if (isAdded()) {
                        spaceLeft.setText(FileUtils.formatSpaceLeft(requireContext(), quota.getRemaining(), quota.getMax()));
                    }
                },
                new RxCommandExecutor.LogErrorAction(this));
    }
}
