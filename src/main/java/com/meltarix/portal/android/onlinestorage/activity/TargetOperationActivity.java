/*
 * Dialog-style activity where the user picks a target for copy, move, add or file selection.
 * Callers start it through startActivityForCopy or startActivityForMove, which store the source
 * resources in the static DataHelper cache and put only the cache key, operation and source parent
 * into the intent. buildTargetOperationView adds the TargetResourceListFragment, then derives the
 * operation from extras or the intent action, and titles the dialog. The insert button and a
 * granted permission result both hand off to the container fragment's file actions manager, which
 * reads back getOperation, getIntentSources and getSourceContainer; the cached sources are dropped
 * once the activity finishes.
 */
package com.meltarix.portal.android.onlinestorage.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.TargetResourceListFragment;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.utils.DataHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import timber.log.Timber;

/**
 * Activity which takes over the target operations copy, move, add and file selection.
 */
public class TargetOperationActivity extends BaseFileListActivity implements View.OnClickListener {

    public static final String EXTRA_SOURCE_PARENT = "source_parent";
    public static final String EXTRA_OPERATION = "operation";
    /**
     * Request code for the login flow; onActivityResult either finishes or rebuilds the view when
     * it returns.
     */
    public static final int REQUESTCODE_LOGIN = 500;
    /**
     * Copy and move use distinct request codes so the calling fragment can tell the two results
     * apart.
     */
    public static final int CODE_SELECT_COPY_TARGET = 103;
    public static final int CODE_SELECT_MOVE_TARGET = 104;
    public static final String OPERATION_MOVE = "move";
    public static final String OPERATION_COPY = "copy";
    public static final String OPERATION_ADD = "add";
    public static final String OPERATION_SELECT_FILE = "select_file";

    /**
     * Id of the container the sources came from, read from EXTRA_SOURCE_PARENT; null when the
     * caller did not supply it.
     */
    private String sourceContainer;
    private String operation;
    private Button btnInsert;

    /**
     * Start this activity for result to be able to copy an resource.
     * Needs the selected items for the operation.
     *
     * @param fragment the fragment which requests the copy operation
     * @param openSources to copy
     * @param source_parent the container the sources come from
     */
    public static void startActivityForCopy(final Fragment fragment, final Collection<Resource> openSources, String source_parent) {
        startActivity(fragment, openSources, source_parent, OPERATION_COPY, CODE_SELECT_COPY_TARGET);
    }

    /**
     * Start this activity for result to be able to move an resource.
     *
     * @param fragment the fragment which requests the move operation
     * @param openSources to move
     * @param source_parent the container the sources come from
     */
    public static void startActivityForMove(final Fragment fragment, final Collection<Resource> openSources, String source_parent) {
        startActivity(fragment, openSources, source_parent, OPERATION_MOVE, CODE_SELECT_MOVE_TARGET);
    }

    /**
     * Resources are copied into an ArrayList and kept in DataHelper keyed by data type, so the
     * intent carries only that key; the same key is read in getIntentSources and cleared in
     * cleanDataHelper.
     */
    private static void startActivity(final Fragment fragment,
                                      final Collection<Resource> openSources,
                                      final String source_parent,
                                      final String operation,
                                      final int activityForResultCode) {
        final Intent targetOperationIntent = new Intent(fragment.getContext(), TargetOperationActivity.class);
        final ArrayList<Resource> sources = new ArrayList<>(openSources);
        DataHelper.putResources(DataHelper.DataType.SELECTABLE_ITEM, sources);
        targetOperationIntent.putExtra("INTENT_EXTRA_CACHE_DATA_TYPE", DataHelper.DataType.SELECTABLE_ITEM);
        targetOperationIntent.putExtra(EXTRA_OPERATION, operation);
        targetOperationIntent.putExtra(EXTRA_SOURCE_PARENT, source_parent);
        // Started from the fragment, so the result is delivered to that fragment with the given
        // request code.
        fragment.startActivityForResult(targetOperationIntent, activityForResultCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forces the window to fill the screen, since the layout is dialog-styled.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.cloud_activity_targetoperation_dialog);
        ComponentProvider.getApplicationComponent().inject(this);

        buildTargetOperationView();
    }

    private void buildTargetOperationView() {
        btnInsert = findViewById(R.id.insertButton);
        Button btnAbort = findViewById(R.id.abortButton);
        btnInsert.setOnClickListener(this);
        btnAbort.setOnClickListener(this);

        // The tag check keeps a second list fragment from being added when the activity is
        // recreated or when this method runs again after login.
        if (getSupportFragmentManager().findFragmentByTag("list") == null) {
            // With no client available no list fragment is added, leaving the container empty
            // until buildTargetOperationView runs again.
            final boolean missingAccount = getClient() == null;
            if (!missingAccount) {
                final TargetResourceListFragment targetResourceListFragment = new TargetResourceListFragment();
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.main_activity_fragment_container, targetResourceListFragment, "list")
                        .commitAllowingStateLoss();
            }
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            operation = extras.getString(EXTRA_OPERATION);
        }
        // Operation resolution when no explicit extra is given: ACTION_SEND or
        // ACTION_SEND_MULTIPLE with a stream or cache key gives add; ACTION_GET_CONTENT without
        // those gives select file; any other case, such as ACTION_VIEW, is reported as a handled
        // crash with a toast and the activity finishes.
        if (operation == null) {
            String action = getIntent().getAction();
            if (!((Intent.ACTION_SEND.equals(action)
                    || Intent.ACTION_SEND_MULTIPLE.equals(action)) && hasUris())) {
                if (isGetContentMode()) {
                    operation = OPERATION_SELECT_FILE;
                } else {
                    CrashInfo.submitHandledCrash(new IllegalArgumentException(action),
                            "Opening TargetOperationActivity with unknown Action type. Intent: "
                                    + getIntent().toUri(0));
                    showToast(R.string.dialog_error_unsupported_file_type);
                    finish();
                }
            } else {
                operation = OPERATION_ADD;
            }
        }
        // Copy, move and select file get their own titles; add keeps the default title.
        updateTitle();
        sourceContainer = getIntent().getStringExtra(EXTRA_SOURCE_PARENT);
    }

    private void updateTitle() {
        if (OPERATION_COPY.equals(operation)) {
            setTitle(R.string.title_dialog_copy);
        } else if (OPERATION_MOVE.equals(operation)) {
            setTitle(R.string.title_dialog_move);
        } else if (OPERATION_SELECT_FILE.equals(operation)) {
            setTitle(R.string.txtSelectFile);
            // In select-file mode the insert button is hidden, leaving only abort.
            btnInsert.setVisibility(View.GONE);
        }
    }

    private boolean hasUris() {
        Bundle extras = getIntent().getExtras();
        // The cache-key extra also counts, so intents built by startActivity pass this check even
        // without EXTRA_STREAM.
        return extras != null && (extras.containsKey(Intent.EXTRA_STREAM)
                || extras.containsKey("INTENT_EXTRA_CACHE_DATA_TYPE"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the login result is handled here, and super is not called, so no other request code
        // reaches the base class handler.
        switch(requestCode) {
            case REQUESTCODE_LOGIN:
                if(resultCode == RESULT_CANCELED) {
                    finish();
                } else {
                    buildTargetOperationView();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setDrawerIndicatorEnabled(boolean enableDrawer) {
        // no drawer in this activity -> do nothing.
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.insertButton) {
            // Insert does not act itself; it triggers the operation on the current list fragment's
            // file actions manager, passing this activity as the source of operation, sources and
            // container.
            getContainerFragment().getFileActionsManager().triggerOperation(this);
        } else if (id == R.id.abortButton) {
            finish();
        } else {
            Timber.e("unknown element clicked");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // after operation has been called the information is not needed anymore.
        if (isFinishing()) {
            cleanDataHelper();
        }
    }

    private void cleanDataHelper() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Reads the same key that startActivity writes; both resources and URI lists for that
            // type are removed.
            DataHelper.DataType dataType = (DataHelper.DataType) extras.getSerializable("INTENT_EXTRA_CACHE_DATA_TYPE");
            if (dataType != null) {
                DataHelper.removeResources(dataType);
                DataHelper.removeUriList(dataType);
            }
        }
    }

    /**
     * wraps loading of the intent sources saved in the static class DataHelper.
     *
     * @return never return Null, in case of missing data it returns an empty list.
     */
    public List<Resource> getIntentSources() {
        // Stays null unless the cache key is present and DataHelper holds data for it, in which
        // case the empty-list fallback below applies.
        List<Resource> resources = null;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            DataHelper.DataType dataType = (DataHelper.DataType) extras.getSerializable("INTENT_EXTRA_CACHE_DATA_TYPE");
            if (dataType != null) {
                resources = DataHelper.getResources(dataType);
            } else {
                Timber.w("TargetOperationActivity was started with intent without INTENT_EXTRA_CACHE_DATA_TYPE extras");
            }
        }

        if (resources == null) {
            Timber.w("sources from DataHelper is null. Will use empty list instead to avoid NPE");
            resources = new ArrayList<>();
        }
        return resources;
    }

    public String getOperation() {
        return operation;
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Only the first grant result is checked; a denial shows a toast, while an empty result
        // array falls through to triggering the operation when a container fragment exists.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            showToast(R.string.upload_other_file_permission_snackbar_goto_settings);
        } else if (getContainerFragment() != null) {
            getContainerFragment().getFileActionsManager().triggerOperation(this);
        }
    }

    public String getSourceContainer() {
        return sourceContainer;
    }

    private void showToast(int res) {
        Toast toast = Toast.makeText(this, res, Toast.LENGTH_SHORT);
        toast.show();
    }
}
