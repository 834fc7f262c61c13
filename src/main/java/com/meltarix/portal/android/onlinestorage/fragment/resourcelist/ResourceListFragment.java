/*
 * Drives the cloud tab's list of storage resources and the two floating buttons over it: the main
 * button opens an action bottom sheet for a new folder or a document import, and the quick-share
 * button shares the selected resource. onCreate injects dependencies, sets the navigation manager
 * and records the orientation. onCreateView wires the buttons, and onViewCreated builds the
 * content and file-action managers on top of the base class's views. Each onStart fetches a PCL
 * message off the main thread and either shows it in pclItemView or hides that view; onStop
 * disposes that fetch. Share-link queries live in a separate container that onPause clears.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.meltarix.android.pcl.persistance.PCLProvider;
import com.meltarix.android.pcl.ui.PCLActionExecutorProvider;
import com.meltarix.android.pcl.ui.PCLItemView;
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo;
import com.meltarix.portal.android.onlinestorage.fragment.HostTabSelectionListener;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.bottomsheet.ActionBottomSheetDialogFragment;
import com.meltarix.portal.android.onlinestorage.idling.IdlingHelper;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.pcl.OnlineStoragePclActionExecutor;
import com.meltarix.portal.android.onlinestorage.pcl.PCLDisplayFilterValidator;
import com.meltarix.portal.android.onlinestorage.pcl.PclDisplayer;
import com.meltarix.portal.android.onlinestorage.pcl.PclLocation;
import com.meltarix.portal.android.onlinestorage.shares.ShareLink;
import com.meltarix.portal.android.onlinestorage.shares.picker.SharingPickerActivity;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;
import com.meltarix.portal.android.onlinestorage.utils.FileMode;
import com.meltarix.portal.android.onlinestorage.utils.HostHelper;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import timber.log.Timber;

import meltarix.portal.ColoredSnackbar;

/**
 * UI controller for cloud tab
 */
public class ResourceListFragment extends ResourceListWithOptionsMenuFragment
        implements PCLActionExecutorProvider, HostTabSelectionListener, ActionBottomSheetDialogFragment.OnEntryClickListener {
    public static final String TAG = "ResourceListFragment";
    /**
     * Wildcard type, so the document picker offers content of every type.
     */
    private static final String MIME_TYPE_GENERIC = "*/*";
    /**
     * Bundle key that onSaveInstanceState writes the current orientation under and onCreate reads
     * back.
     */
    private static final String LAST_KNOWN_ORIENTATION = "LAST_KNOWN_ORIENTATION";

    /**
     * Main button; opens the action sheet, is hidden while action mode runs and is shown again
     * when it ends.
     */
    private FloatingActionButton fab;
    /**
     * Shown only while onSelectionChanged finds a shareable selection; hidden again when action
     * mode finishes.
     */
    private FloatingActionButton fabQuickShare;
    /**
     * Holds the share-link query subscriptions. clear() in onPause cancels them and keeps the
     * container usable for later adds, which dispose() would not.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Inject
    PCLProvider pclProvider;
    @Inject
    OnlineStoragePclActionExecutor onlineStoragePclActionExecutor;
    @Inject
    ShareLink shareLink;
    @Inject
    PclDisplayer pclDisplayer;

    private PCLItemView pclItemView;
    /**
     * Tracks only the PCL fetch, started in onStart and disposed in onStop, separately from the
     * share queries.
     */
    private Disposable pclDisposable;
    /**
     * Orientation from the saved state, or from creation time; compared with the current
     * orientation when a PCL message is shown.
     */
    private int lastKnownOrientation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must run first, because the lines below and the base class use the injected
        // fields.
        ComponentProvider.getApplicationComponent().inject(this);
        setHasOptionsMenu(true);
        // The factory is handed the saved state so navigation can be restored on recreation rather
        // than always starting from a new root.
        NavigationManagerFactory factory = new NavigationManagerFactory(getClient());
        NavigationManager navigationManager = factory.restoreOrCreateRoot(savedInstanceState);
        setNavigationManager(navigationManager);

        // A restored value wins. Example: saved in portrait, recreated in landscape, this stays
        // portrait, so isResumedWithoutOrientationChange returns false. On a first start it equals
        // the current orientation, so it returns true.
        if (savedInstanceState != null && savedInstanceState.containsKey(LAST_KNOWN_ORIENTATION)) {
            lastKnownOrientation = savedInstanceState.getInt(LAST_KNOWN_ORIENTATION);
        } else {
            lastKnownOrientation = getResources().getConfiguration().orientation;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View root = inflater.inflate(R.layout.fragment_resource_list, container, false);

        fab = root.findViewById(R.id.fab);
        fabQuickShare = root.findViewById(R.id.fab_quick_share);

        ResourceListFragment fragment = this;

        // The sheet is shown under its TAG, which onClickBottomSheet later uses to find and remove
        // it.
        fab.setOnClickListener(view ->
                ActionBottomSheetDialogFragment.newInstance()
                        .show(fragment.getChildFragmentManager(), ActionBottomSheetDialogFragment.TAG));

        fabQuickShare.setOnClickListener(view -> fragment.quickShare());
        pclItemView = root.findViewById(R.id.pcl_item_view);

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the message is re-evaluated each time the fragment comes back
        // into view.
        displayPcl();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calls the tracker only when the host has the cloud tab selected, not on every resume.
        sendPixelIfCloudTabSelected();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels pending share-link queries, which also dismisses their progress dialog through
        // doOnDispose.
        disposables.clear();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Skips disposal when no fetch was started or it has already ended.
        if (pclDisposable != null && !pclDisposable.isDisposed()) {
            pclDisposable.dispose();
        }
    }

    private void sendPixelIfCloudTabSelected() {
        if (HostHelper.Companion.isCloudTabSelected(getActivity())) {
            tracker.callTracker(TrackerSection.PI_FILE_LIST);
        }
    }

    /**
     * Builds a Maybe around the provider call, filtered to the resource-list location. The call
     * runs on the io scheduler. If the fragment is no longer added, the filter turns the result
     * into an empty completion, so neither handler runs. Otherwise the result is handled on the
     * main thread. Errors are logged and reported, and the item view is left as it was.
     */
    private void displayPcl() {
        ResourceListFragment fragment = this;

        pclDisposable = Maybe.fromCallable(() -> pclProvider.getMessageToDisplay(new PCLDisplayFilterValidator(PclLocation.RESOURCE_LIST)))
                .filter((pclMessageOptional) -> fragment.isAdded())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((optionalPCLMessage) -> {
                    // Present: hand the message, executor, child fragment manager, view and
                    // orientation flag to the displayer. Absent: hide any earlier message.
                    if (optionalPCLMessage.isPresent()) {
                        fragment.pclDisplayer.displayPcl(optionalPCLMessage.getValue(), fragment.getPCLActionExecutor(),
                                fragment.getChildFragmentManager(), fragment.pclItemView, fragment.isResumedWithoutOrientationChange());
                    } else {
                        fragment.pclItemView.hide();
                    }
                }, (throwable) -> {
                    Timber.w(throwable, "Failed to fetch the pcl to display it");
                    CrashInfo.submitHandledCrash(throwable, "Failed to fetch the pcl to display");
                });
    }

    /**
     * True when the orientation has not changed since creation or the last saved state; false
     * after recreation in another orientation.
     */
    private boolean isResumedWithoutOrientationChange() {
        return lastKnownOrientation == getResources().getConfiguration().orientation;
    }

    /**
     * Stops any view Animation on the main button, then slides it back to translationY 0 with a
     * decelerating curve (factor 2), returning it to its resting spot.
     */
    private void resetFab() {
        Animation transfer = fab.getAnimation();
        if (transfer != null) {
            transfer.cancel();
        }

        ViewPropertyAnimator animator = fab.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));

        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        // The listener's callbacks are all empty, so nothing further happens when the animation
        // ends.
        animator.start();
    }

    @Override
    public OnlineStoragePclActionExecutor getPCLActionExecutor() {
        return onlineStoragePclActionExecutor;
    }

    @Override
    protected void setActionMenuItemsVisibility(Menu menu) {
        super.setActionMenuItemsVisibility(menu);
        // Runs after the base has set visibilities, so search ends up visible whatever the base
        // decided.
        menu.findItem(R.id.menu_search).setVisible(true);
    }

    @Override
    public void onClickBottomSheet(int menuItemId) {
        // Both ids are tracked before acting. An unmatched id only dismisses the sheet below.
        if (menuItemId == R.id.menu_new_folder) {
            tracker.callTracker(TrackerSection.UPLOAD_NEW_MANUAL_FOLDER);
            getFileActionsManager().showNewFolderDialog();
        } else if (menuItemId == R.id.menu_import_document) {
            tracker.callTracker(TrackerSection.UPLOAD_NEW_MANUAL_DOCUMENT);
            startGetContentIntent();
        }
        // The sheet is removed explicitly after handling the click; if it is no longer found,
        // nothing is removed.
        Fragment bottomSheetFragment = getChildFragmentManager().findFragmentByTag(ActionBottomSheetDialogFragment.TAG);
        if (bottomSheetFragment != null) {
            getChildFragmentManager().beginTransaction().remove(bottomSheetFragment).commit();
        }
    }

    private void startGetContentIntent() {
        // Asks for openable content of any type, with multiple selection allowed, through a
        // chooser titled from resources.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(MIME_TYPE_GENERIC);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);

        // The result returns to this fragment under request code 101.
        startActivityForResult(Intent.createChooser(intent,
                getString(R.string.get_content_chooser_title)), 101);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run after onCreateView, because it needs the recycler view and the empty views. The
        // content manager is created first, because the file-actions manager takes it.
        setContentManager(new ContentManager(getRecyclerView(), getNavigationManager(), getLoaderManager(),
                getUiManager(), getEmptyView(), getEmptyTextView(), getAdapter(), this));
        setFileActionsManager(new FileActionsManager(getNavigationManager(), getUiManager(), getContentManager()));
    }

    @Override
    protected void setUpRecyclerView(RecyclerView recyclerView) {
        super.setUpRecyclerView(recyclerView);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Below Lollipop, pad the list so the last item stays visible above the fab
            getRecyclerView().setPadding(0, 0, 0,
                    getResources().getDimensionPixelSize(R.dimen.list_view_fab_spacer));
            // Without this, the padding would clip items instead of letting them scroll into the
            // space above the button.
            getRecyclerView().setClipToPadding(false);
        }
    }

    @Override
    public void onStartActionMode() {
        super.onStartActionMode();
        fab.hide();
    }

    @Override
    public void onFinishActionMode(boolean isShowFabAsPrimaryAction) {
        super.onFinishActionMode(isShowFabAsPrimaryAction);
        fab.show();
        fabQuickShare.hide();
    }

    @Override
    protected void onLoadPerformed() {
        super.onLoadPerformed();
        // Each completed load slides the main button back, in case it was moved off its resting
        // position.
        resetFab();
    }

    @Override
    public void onSelectionChanged() {
        // Shown for any selected file, and for a folder only when shareLink reports a sharable
        // link. Example: a folder without a link hides the button. A null selection also hides it.
        // The isOrWillBe checks avoid restarting a show or hide that is already under way.
        Resource selectedResource = getAdapter().getSelectedResource();
        if (selectedResource != null && (shareLink.hasSharableLink(selectedResource) || !selectedResource.isContainer())) {
            if (fabQuickShare.isOrWillBeHidden()) {
                fabQuickShare.show();
            }
        } else {
            if (fabQuickShare.isOrWillBeShown()) {
                fabQuickShare.hide();
            }
        }
    }

    @SuppressLint("CheckResult")
    private void quickShare() {
        Resource selectedResource = getAdapter().getSelectedResource();
        if (selectedResource != null) {
            if (selectedResource.isContainer()) {
                tracker.callTracker(TrackerSection.QUICK_SHARE_CLICKED);
                showSharingPickerActivity(selectedResource);
            } else {
                // Signals IdlingHelper before openFile starts the download.
                IdlingHelper.onUiDownloadStarted();
                tracker.callTracker(TrackerSection.ITEM_SHARE);
                openFile(selectedResource, FileMode.MODE_SEND_VIA_INTENT);
                finishActionMode();
            }
        }
    }

    private void showSharingPickerActivity(final Resource selectedResource) {
        // The progress dialog appears only after a delay. It is cancelled when the query finishes,
        // fails or is disposed, so it never outlives the request.
        DelayedProgressDialogStarter progressStarter = new DelayedProgressDialogStarter();
        progressStarter.showDelayed(getResources(), getFragmentManager());
        ResourceListFragment fragment = this;

        disposables.add(shareLink.queryUrl(selectedResource)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doAfterTerminate(progressStarter::cancel)
                .doOnDispose(progressStarter::cancel)
                .subscribe(url -> {
                    Timber.d("quick share provided URL: %s", url);
                    SharingPickerActivity.start(fragment.getActivity(), url, selectedResource);
                    fragment.finishActionMode();
                }, throwable -> {
                    Timber.w(throwable, "quick share caused an Exception");
                    ColoredSnackbar.make(fragment.getView(), fragment.getString(R.string.quick_share_failed), 0).show();
                    fragment.finishActionMode();
                }));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written before super, so the value goes into the same bundle that onCreate reads back.
        outState.putInt(LAST_KNOWN_ORIENTATION, getResources().getConfiguration().orientation);
        super.onSaveInstanceState(outState);
    }
}
