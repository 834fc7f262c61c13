/*
 * Lets the user browse cloud drive folders, either to pick a file (select mode) or to choose the
 * folder for a passed-in file (insert mode). The factory methods pack credentials, mode, colours
 * and the file into arguments, which onCreate reads back. Once the activity exists, the drive is
 * initialised on a background task. A child SimpleResourcesFragment is then placed in the list
 * container, and a breadcrumb stack is seeded with the root or restored from saved state.
 * Navigation pushes and pops that stack, and refresh reloads the top folder, while the host
 * activity, which must implement FileSelectActivityInterface, receives the chosen file or folder.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.resourcebrowser;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.SmartDriveCredentials;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.SmartDriveProvider;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.BreadcrumbSegment;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment.NameDialogFragment;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.NameDialogCallback;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;

import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedList;

public class SmartDriveDialogFragment extends AbstractDialogFragment
        implements DialogInterface.OnKeyListener, View.OnClickListener, NameDialogCallback {

    public static final String TAG = "FileInsertOrSelectFragment";
    /**
     * Select mode hides the insert and create-folder buttons; insert mode shows the insert button
     * labelled as a save action.
     */
    public static final int MODE_SELECT = 0;
    public static final int MODE_INSERT = 1;
    private static final String KEY_MODE = "mode";
    private static final String KEY_SMART_DRIVE_CREDENTIALS = "credentials";
    private static final String KEY_UPLOADED_FILE = "attachmentName";
    private static final String KEY_COLOR_BUTTON = "key_color_button";
    private static final String KEY_COLOR_FOLDER_ICON = "key_color_folder_icon";
    /**
     * Bundle key under which the breadcrumb stack is saved and later restored.
     */
    private static final String KEY_PATH = "path";

    /**
     * Stack of folders with the current folder at the head (push, peek and pop all work on the
     * head); the root sits at the bottom, so a size of one means the root is shown.
     */
    private final Deque<BreadcrumbSegment> mPath;
    private String title;
    private int mode;

    private SmartDriveCredentials smartDriveCredentials;
    private int colorButton;
    private int colorFolderIcon;

    private FileSelectActivityInterface activity;
    /**
     * Set only after the background initialisation finishes; onResume relies on it before it
     * rebuilds a missing list fragment.
     */
    private boolean isSmartDriveInitialized;
    private final SmartDriveProvider smartDriveProvider;

    private ProgressBar loadFolderProgress;
    private Button reloadButton;
    private Button insertButton;
    private ImageView btnCreateFolder;
    private ImageView btnFolderUp;
    private Button abortButton;
    private TextView currentPath;

    /**
     * Null in select mode, because newSelectInstance passes no file.
     */
    UploadedInternalFile uploadedFile;

    public static SmartDriveDialogFragment newSelectInstance(SmartDriveCredentials smartDriveCredentials, int colorButton, int colorFolderIcon) {
        return getSmartDriveDialogFragment(smartDriveCredentials, colorButton, colorFolderIcon, null, MODE_SELECT);
    }

    public static SmartDriveDialogFragment newInsertInstance(SmartDriveCredentials smartDriveCredentials, int colorButton, int colorFolderIcon, UploadedInternalFile file) {
        return getSmartDriveDialogFragment(smartDriveCredentials, colorButton, colorFolderIcon, file, MODE_INSERT);
    }

    /**
     * Both public factories go through here so every instance has the same argument keys;
     * setCancelable(false) keeps the dialog open, and the back key is handled in onKey instead.
     */
    private static SmartDriveDialogFragment getSmartDriveDialogFragment(SmartDriveCredentials smartDriveCredentials, int colorButton, int colorFolderIcon, UploadedInternalFile file, int mode) {

        SmartDriveDialogFragment f = new SmartDriveDialogFragment();

        Bundle args = new Bundle();
        args.putParcelable(KEY_UPLOADED_FILE, file);
        args.putInt(KEY_MODE, mode);
        args.putParcelable(KEY_SMART_DRIVE_CREDENTIALS, smartDriveCredentials);
        args.putInt(KEY_COLOR_BUTTON, colorButton);
        args.putInt(KEY_COLOR_FOLDER_ICON, colorFolderIcon);

        f.setStyle(STYLE_NORMAL, R.style.ThemeSmartDriveDialog);
        f.setArguments(args);
        f.setCancelable(false);

        return f;
    }

    /**
     * The path and provider are created per instance, so a recreated fragment starts empty until
     * loadSimpleResourcesFragment fills the path.
     */
    public SmartDriveDialogFragment() {
        mPath = new LinkedList<>();
        smartDriveProvider = new SmartDriveProvider();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // Arguments are expected to come from the factory methods; missing colours fall back to
        // black for buttons and gray for folder icons.
        smartDriveCredentials = arguments.getParcelable(KEY_SMART_DRIVE_CREDENTIALS);
        mode = arguments.getInt(KEY_MODE);
        uploadedFile = (UploadedInternalFile) arguments.get(KEY_UPLOADED_FILE);
        colorButton = arguments.getInt(KEY_COLOR_BUTTON, Color.BLACK);
        colorFolderIcon = arguments.getInt(KEY_COLOR_FOLDER_ICON, Color.GRAY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.resource_dialog, container, false);

        loadFolderProgress = (ProgressBar) v.findViewById(R.id.loadFolderProgress);
        reloadButton = (Button) v.findViewById(R.id.buttonRetry);
        abortButton = (Button) v.findViewById(R.id.abortButton);
        insertButton = (Button) v.findViewById(R.id.insertButton);
        btnCreateFolder = (ImageView) v.findViewById(R.id.btnCreateFolder);
        btnFolderUp = (ImageView) v.findViewById(R.id.btnFolderUp);
        currentPath = (TextView) v.findViewById(R.id.currentPathTextView);

        return v;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // These steps need the views from onCreateView and the dialog, which is why they run here
        // rather than in onCreate.
        setOnClickListener();
        setupDialog();

        if (mode == MODE_INSERT) {
            insertButton.setVisibility(View.VISIBLE);
            insertButton.setText(R.string.txtSaveHere);
        } else {
            insertButton.setVisibility(View.GONE);
            btnCreateFolder.setVisibility(View.GONE);
        }

        loadFolderProgress.getIndeterminateDrawable().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);

        // The host activity is mandatory: without the interface the fragment fails fast instead of
        // failing later on a click.
        if (getActivity() instanceof FileSelectActivityInterface) {
            activity = (FileSelectActivityInterface) getActivity();
        } else {
            throw new IllegalArgumentException(getActivity().getClass().getSimpleName() + " must implement FileSelectActivityInterface");
        }

        // Initialise SmartDrive off the main thread, then show the resource list
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                smartDriveProvider.initSmartDrive(getActivity(), smartDriveCredentials);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (isAdded()) {
                    loadSimpleResourcesFragment(savedInstanceState);
                }
                isSmartDriveInitialized = true;
            }
        }.execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers initialisation finishing while the fragment was not added: the list is then built
        // fresh at the root, with no saved state.
        if (isSmartDriveInitialized && getListFragment() == null) {
            loadSimpleResourcesFragment(null);
        }
    }

    public void fileSelected(final String container, final String resourceUri, long size) {
        activity.fileSelected(container, resourceUri, size);
    }

    /**
     * The new segment becomes the current folder before the list reloads.
     */
    public void openContainer(final String resourceUri, final String container, final String title) {

        final BreadcrumbSegment pathSegment = BreadcrumbSegment.create(resourceUri, container, title);
        mPath.push(pathSegment);

        refresh();
    }

    public boolean isRoot() {
        return mPath.size() == 1;
    }

    /**
     * Returns false at the root so onKey can finish the activity; e.g. with the stack [sub, root],
     * one call pops to [root] and returns true, and the next call returns false.
     */
    public boolean goLevelUp() {

        if (!isRoot() && !mPath.isEmpty()) {

            mPath.pop();

            refresh();
            return true;
        }

        return false;
    }

    /**
     * Does nothing until the list fragment exists; at the root the path shows "/", otherwise the
     * segments are joined with "/" in stack order.
     */
    public void refresh() {
        if (getListFragment() != null) {

            getListFragment().performLoad(mPath.peek().name, true);

            final String pathString = mPath.size() == 1 ? "/" : TextUtils.join("/", mPath);
            currentPath.setText(pathString);
        }
    }

    private SimpleResourcesFragment getListFragment() {
        // The tag must match the one used in loadSimpleResourcesFragment.
        Fragment frag = getChildFragmentManager().findFragmentByTag("SimpleResourcesFragment");

        if (frag instanceof SimpleResourcesFragment) {
            return (SimpleResourcesFragment) frag;
        }

        return null;
    }

    public String getCurrentResourceUri() {
        // Returns an empty string before any segment has been pushed.
        return !mPath.isEmpty() ? mPath.peek().resource : "";
    }

    public boolean allowSelectFiles() {
        return mode == MODE_SELECT;
    }

    /**
     * The commit is asynchronous, so the path is filled here but no refresh is triggered directly.
     */
    private void loadSimpleResourcesFragment(Bundle savedInstanceState) {
        getChildFragmentManager().beginTransaction()
                .replace(R.id.list_frag, SimpleResourcesFragment.getInstance(colorFolderIcon), "SimpleResourcesFragment")
                .commit();

        mPath.clear();

        if (savedInstanceState != null) {
            // Saved segments are appended in head-first order, matching how onSaveInstanceState
            // copied them, so the current folder stays at the head.
            mPath.addAll(savedInstanceState.getParcelableArrayList(KEY_PATH));
        } else {
            mPath.push(BreadcrumbSegment.create(SmartDriveCommunicator.getAliases().getRoot(), ""));
        }
    }

    private void setOnClickListener() {
        reloadButton.setOnClickListener(this);
        insertButton.setOnClickListener(this);
        abortButton.setOnClickListener(this);
        btnCreateFolder.setOnClickListener(this);
        btnFolderUp.setOnClickListener(this);
        // The dialog's key listener is what turns the back key into folder navigation.
        getDialog().setOnKeyListener(this);
    }

    private void setupDialog() {
        if (mode == MODE_INSERT) {
            title = getString(R.string.txtInsertHere);
        } else if (mode == MODE_SELECT) {
            title = getString(R.string.txtSelectFile);
        }

        getDialog().setTitle(title);

        reloadButton.setTextColor(colorButton);
        insertButton.setTextColor(colorButton);
        abortButton.setTextColor(colorButton);
    }

    @Override
    public void onDestroyView() {
        // For a retained instance, the dismiss listener is cleared first so tearing down the
        // view's dialog does not dismiss the fragment.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setOnDismissListener(null);
        }

        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.insertButton) {

            SmartDriveCommunicator sdc = getSmartDriveCommunicator();

            // Insert is only visible in insert mode, so uploadedFile is set here; the file's name
            // is checked against the current folder for this account before the folder resource
            // and file id go to the host.
            if (!ResourceHelper.hasNameConflicts(getActivity().getContentResolver(), mPath.peek().resource, uploadedFile.getName(), sdc.getAccountId())) {
                activity.containerSelected(mPath.peek().resource, uploadedFile.getId());
            } else {
                Toast.makeText(getActivity(), R.string.error_name_conflict, Toast.LENGTH_SHORT).show();
            }
        } else if (view.getId() == R.id.abortButton) {
            // Cancelling finishes the whole host activity rather than only closing the dialog.
            getActivity().finish();
        } else if (view.getId() == R.id.btnCreateFolder) {
            // The new folder's name comes back through the NameDialogCallback methods below, with
            // onCreateFolder doing the work.
            NameDialogFragment.newCreateFolderInstance(getActivity(), getCurrentResourceUri()).show(getChildFragmentManager(), "dialog");
        } else if (view.getId() == R.id.btnFolderUp) {
            goLevelUp();
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the key-up of back is consumed, so one press moves up one folder, or finishes the
        // activity at the root.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {

            if (!goLevelUp()) {
                getActivity().finish();
            }

            return true;
        }
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The deque is copied head-first, which is the order loadSimpleResourcesFragment relies on
        // when restoring.
        outState.putParcelableArrayList(KEY_PATH, new ArrayList<>(mPath));
    }

    public SmartDriveCommunicator getSmartDriveCommunicator() {
        // Fetched from the provider on each call rather than cached in a field.
        return smartDriveProvider.getSmartDriveCommunicator(getActivity(), smartDriveCredentials);
    }

    @Override
    public void onNameIsNull() {
        Toast.makeText(getActivity(), R.string.txtPleaseEnterName, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onNameNotValid() {
        Toast.makeText(getActivity(), R.string.txtNameNotValid, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onNameTooLong() {
        Toast.makeText(getActivity(), R.string.txtNameTooLong, Toast.LENGTH_LONG).show();
    }

    /**
     * Renaming is not offered from this dialog, so the callback does nothing.
     */
    @Override
    public void onRename(String oldName, String newName) {

    }

    /**
     * Returns true only when the name is free, the device is online and the list fragment exists;
     * a conflict shows a toast, while being offline returns false without a message.
     */
    @Override
    public boolean onCreateFolder(String title, String resource) {

        boolean conflict = ResourceHelper.hasNameConflicts(getActivity().getContentResolver(), resource, title, getSmartDriveCommunicator().getAccountId());

        if (conflict) {
            Toast.makeText(getActivity(), R.string.txtFailedToCreateFolder, Toast.LENGTH_LONG).show();
        } else if (new ConnectivityManagerWrapper(getActivity()).isConnectedToInternet() && getListFragment() != null) {
            getListFragment().getClient().requestCreateContainer(resource, title);
            return true;
        }

        return false;
    }

    /**
     * Contract the host activity must implement to receive the user's choice.
     */
    public interface FileSelectActivityInterface {

        void fileSelected(String container, String resourceUri, long size);

        /**
         * Receives the chosen folder's resource and the id of the file being inserted.
         */
        void containerSelected(String downloadUri, Long id);
    }
}
