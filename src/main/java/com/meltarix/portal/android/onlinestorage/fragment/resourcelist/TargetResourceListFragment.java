/*
 * Lets the user pick a destination folder inside TargetOperationActivity, or a file when the
 * operation is select_file. onCreate restores or creates a root navigation manager, onCreateView
 * reads the operation from the host activity, and onViewCreated builds the content and file-action
 * managers and then loads the listing. Navigation through goUp, goDown or row taps keeps the
 * breadcrumb text in step. A copy or move result from the event bus closes the activity with
 * RESULT_OK when no item failed.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltarix.portal.android.onlinestorage.activity.TargetOperationActivity;
import com.meltarix.portal.android.onlinestorage.adapter.AbstractResourceViewHolder;
import com.meltarix.portal.android.onlinestorage.adapter.PowerMultiSelector;
import com.meltarix.portal.android.onlinestorage.adapter.TargetViewHolder;
import com.meltarix.portal.android.onlinestorage.adapter.ViewHolderCreator;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponsePartialInfoCompact;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.event.OperationFinishedEvent;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.AbstractChildrenOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.AbstractRestFSOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.CopyResourcesOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.MoveResourcesOperation;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;
import com.meltarix.portal.android.onlinestorage.utils.FileMode;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import timber.log.Timber;

public class TargetResourceListFragment extends BaseResourceListFragment {
    private ImageView btnCreateFolder;
    private TextView currentPath;
    /**
     * Operation name read from TargetOperationActivity in onCreateView. It stays null when the
     * host is any other activity, and the select_file checks below then treat it as a non-select
     * mode.
     */
    private String operation;

    @Override
    public void onCreate(Bundle instance) {
        super.onCreate(instance);
        // With no client, no navigation manager is set here, and later calls such as onViewCreated
        // read whatever getNavigationManager returns.
        if (null != getClient()) {
            setNavigationManager(new NavigationManagerFactory(getClient()).restoreOrCreateRoot(instance));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflatedView = inflater.inflate(R.layout.target_operation_fragment, container, false);
        bindView(inflatedView);

        setHasOptionsMenu(false);

        if (getActivity() instanceof TargetOperationActivity) {
            TargetOperationActivity targetOperationActivity = (TargetOperationActivity) getActivity();
            operation = targetOperationActivity.getOperation();
        } else {
            Timber.e("TargetResourceFragment is expected to be in TargetOperationActivity only");
        }

        // Folder creation is hidden only for select_file; any other operation, including a null
        // one, shows the button. INVISIBLE keeps the button's space in the layout.
        btnCreateFolder.setVisibility("select_file".equals(operation) ? View.INVISIBLE : View.VISIBLE);

        return inflatedView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reports the target-list screen each time the fragment comes back to the foreground.
        tracker.callTracker(TrackerSection.PI_TARGET_LIST);
    }

    private void bindView(View inflatedView) {
        btnCreateFolder = (ImageView) inflatedView.findViewById(R.id.btnCreateFolder);
        currentPath = (TextView) inflatedView.findViewById(R.id.currentPathTextView);

        // Both handlers go through the fragment's own goUp and onCreateFolder, so the breadcrumb
        // refresh in goUp also runs when the button is pressed.
        inflatedView.findViewById(R.id.btnFolderUp).setOnClickListener(v -> TargetResourceListFragment.this.goUp());
        inflatedView.findViewById(R.id.btnCreateFolder).setOnClickListener(v -> TargetResourceListFragment.this.onCreateFolder());
    }

    private ViewHolderCreator<?> createHolderCreator() {
        return new ViewHolderCreator<AbstractResourceViewHolder>() {
            @Override
            protected AbstractResourceViewHolder createHolder(View view, PowerMultiSelector powerMultiSelector) {
                // Read from the host activity on every holder creation. It is passed to each
                // TargetViewHolder together with the breadcrumb activity's get-content flag, and a
                // row tap resolves the adapter item at that position.
                List intentSources = ((TargetOperationActivity)getActivity()).getIntentSources();
                return new TargetViewHolder(view, powerMultiSelector, getBreadcrumbActivity().isGetContentMode(), intentSources,
                        position -> clickOnResource(getAdapter().getItem(position)));
            }
            @Override
            protected int getLayoutId() {
                return R.layout.row_base_file_list;
            }
        };
    }

    @Override
    protected ViewHolderCreator<?> getViewHolderCreator() {
        return createHolderCreator();
    }

    @Override
    public void openFile(Resource resource) {
        // Files open, in target-file mode, only when picking a file; for any other operation a
        // file tap does nothing.
        if ("select_file".equals(operation)) {
            openFile(resource, FileMode.MODE_TARGET_FILE);
        }
    }

    private void updatePathInfo() {
        currentPath.setText(getNavigationManager().getBreadcrumbInfo());
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The content manager needs the navigation manager from onCreate, and the file-actions
        // manager needs the content manager. These two lines must therefore stay in this order,
        // and both must come before reloadWithSpinner.
        setContentManager(new ContentManager(recyclerView, getNavigationManager(), getLoaderManager(), getUiManager(), getEmptyView(), getEmptyTextView(), getAdapter(), this));
        setFileActionsManager(new FileActionsManager(getNavigationManager(), getUiManager(), getContentManager()));
        reloadWithSpinner();
    }

    @Override
    public boolean goUp() {
        // The breadcrumb is refreshed whether or not the parent's navigation succeeded, and the
        // parent's result is returned unchanged.
        boolean goUpResult = super.goUp();
        updatePathInfo();
        return goUpResult;
    }

    @Override
    public void goDown(String name, String uri) {
        super.goDown(name, uri);
        updatePathInfo();
    }

    private void onCreateFolder() {
        getFileActionsManager().showNewFolderDialog();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OperationFinishedEvent operationFinishedEvent) {
        // Only copy and move completions are handled; any other finished operation is ignored by
        // this fragment.
        AbstractRestFSOperation operation = operationFinishedEvent.getOperation();
        if (operation instanceof CopyResourcesOperation) {
            onCopyFinished((CopyResourcesOperation) operation);
        } else if (operation instanceof MoveResourcesOperation) {
            onMoveFinished((MoveResourcesOperation) operation);
        }
    }

    private void onCopyFinished(CopyResourcesOperation operation) {
        processResult(operation);
    }

    private void onMoveFinished(MoveResourcesOperation operation) {
        processResult(operation);
    }

    private void processResult(AbstractChildrenOperation<ResponsePartialInfoCompact> operation) {
        // The progress dialog is hidden before the attached check, so it closes even when the
        // fragment is no longer added.
        getUiManager().hideProgressDialog();
        // countMultipartErrors gets the operation's own result. With 0 failed items the activity
        // reports RESULT_OK and finishes; with, say, 2 failed items it stays open and shows the
        // item-name error.
        int numberOfFoundErrors = operation.countMultipartErrors(operation.getResult());
        if (isAdded()) {
            if (numberOfFoundErrors == 0) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }

            if (numberOfFoundErrors > 0) {
                String errorMessage = getResources().getString(R.string.error_item_name);
                getUiManager().displaySnackbar(errorMessage);
            } else {
                String errorMessage = getResources().getString(R.string.error_http_generic);
                getUiManager().displaySnackbar(errorMessage);
            }
        }
    }

    @Override
    public boolean isFileViewModeList() {
        return true;
    }

    @Override
    protected void updateTitle(String title) {
    }
}
