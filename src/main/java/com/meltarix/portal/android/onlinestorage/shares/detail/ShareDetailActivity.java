/*
 * Shows and edits the sharing settings of one Resource passed in the launching intent: its
 * expiration, read-only or writable permission with a PIN, the copyable share URL, and stopping
 * the share. onCreate binds views, injects dependencies and builds the expiration and permission
 * dropdowns before it creates the ShareDetailViewModel, because the LiveData observers registered
 * there write into those adapters and views. User actions in the dropdowns, the PIN field and the
 * dialogs are sent to the view model, and its LiveData streams drive all screen updates back. Back
 * presses and dialog callbacks go through the view model, which decides whether the screen may
 * finish.
 */
package com.meltarix.portal.android.onlinestorage.shares.detail;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.lib.util.SoftwareKeyboardManager;
import com.meltarix.portal.android.onlinestorage.activity.BaseActivity;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.shares.ShareExpirityDecider;
import com.meltarix.portal.android.onlinestorage.shares.ShareLabelsProvider;
import com.meltarix.portal.android.onlinestorage.shares.spinner.SpinnerItemAdapter;
import com.meltarix.portal.android.onlinestorage.shares.spinner.SpinnerItemModel;
import com.meltarix.portal.android.onlinestorage.shares.spinner.SpinnerViewHolder;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;
import com.meltarix.portal.android.onlinestorage.utils.ErrorHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

import meltarix.portal.ColoredSnackbar;

public class ShareDetailActivity extends BaseActivity implements InvalidPermissionPasswordResolverListener,
        SaveOnFinishErrorDialogFragment.Listener, StopSharingDialog.ClickListener {

    /**
     * Day counts turned into milliseconds with TimeUnit.DAYS.toMillis for the expiration choices;
     * for example, 7 days gives 604,800,000 ms.
     */
    private static final int ONE_WEEK = 7;
    private static final int ONE_MONTH = 30;
    private static final int ONE_YEAR = 365;

    /**
     * Maps each rejected PIN validity to its error string; handlePinValidity looks up every value
     * except VALID_PIN here.
     */
    private static final Map<SharePermissionPinValidity, Integer> PIN_ERRORS = new HashMap<>();

    /**
     * Key of the Parcelable Resource extra that both start methods write and onCreate reads back.
     */
    public static final String RESOURCE_EXTRA_KEY = "resource";
    /**
     * Set as the activity result when the user confirms stop sharing, so a caller that used
     * startShareDetailActivityForResult can react.
     */
    public static final int RESULT_CODE_STOP_SHARING_REQUESTED = 2;

    static {
        PIN_ERRORS.put(SharePermissionPinValidity.NON_ALPHANUMERIC_PIN, R.string.sharing_pin_is_not_alphanumeric);
        PIN_ERRORS.put(SharePermissionPinValidity.PIN_REQUIRED, R.string.sharing_pin_is_required);
        PIN_ERRORS.put(SharePermissionPinValidity.WRONG_LENGTH_PIN, R.string.sharing_pin_is_not_of_right_length);
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK so that a Context that is not an Activity can start this screen;
     * no result is returned on this path.
     */
    public static void startShareDetailActivity(Context context, Resource item) {
        Intent intent = new Intent(context, ShareDetailActivity.class);
        intent.putExtra(RESOURCE_EXTRA_KEY, item);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Result variant: without the new-task flag, the result, such as
     * RESULT_CODE_STOP_SHARING_REQUESTED, goes back to the calling activity under requestCode.
     */
    public static void startShareDetailActivityForResult(Activity activity, Resource item, int requestCode) {
        Intent intent = new Intent(activity, ShareDetailActivity.class);
        intent.putExtra(RESOURCE_EXTRA_KEY, item);
        activity.startActivityForResult(intent, requestCode);
    }

    @Inject
    ShareDetailViewModelFactory viewModelFactory;

    @Inject
    ShareLabelsProvider shareLabelsProvider;

    @Inject
    ShareExpirityDecider shareExpirityDecider;

    @Inject
    Tracker tracker;

    private TextView labelShareUrl;

    private Toolbar toolbar;
    private CollapsingToolbarLayout collapsingToolbar;

    private View root;
    private FloatingActionButton stateIndicator;
    private EditText etPin;
    private TextInputLayout tilPin;
    private TextView tvPermissionsExplanation;

    private View cvPermissionsLabel;
    private CardView cvPermissions;
    private CardView cvPermissionsList;
    private CardView cvExpirationList;
    private View dropdownPermission;
    private View dropdownExpiration;

    private TextView tvSubTitle;
    private View content;
    private TextView labelTitle;

    private ShareDetailViewModel viewModel;
    private SpinnerItemAdapter<Long> expirationAdapter;
    private SpinnerItemAdapter<Boolean> permissionsAdapter;
    private Resource sharedItem;
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_activity_sharedetail);
        bindView();
        ComponentProvider.getApplicationComponent().inject(this);

        // setupExpirationChooser reads sharedItem without a null check, so callers are expected to
        // pass the extra; only getShareName handles null.
        sharedItem = getIntent().hasExtra(RESOURCE_EXTRA_KEY) ? getIntent().getExtras().getParcelable(
                RESOURCE_EXTRA_KEY) : null;

        setupToolbar();
        setupShareUrlLabel();
        setupExpirationChooser();
        setupPermissionsChooser();
        initializeViewModel();
        // The view model outlives configuration changes, so the share detail is fetched only on
        // first creation and not again after a rotation.
        if (!viewModel.isViewModelInitialized()) {
            viewModel.requestShareDetail(sharedItem);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the settings page is tracked once per visit,
        // not once per creation.
        tracker.callTracker(TrackerSection.PI_SHARE_SETTINGS);
    }

    /**
     * Caches every view this screen touches; it must run before any setup method dereferences
     * these fields.
     */
    private void bindView() {
        labelShareUrl = findViewById(R.id.label_share_uri);
        root = findViewById(R.id.root);
        stateIndicator = findViewById(R.id.fab_state);
        cvPermissionsLabel = findViewById(R.id.tv_sharing_permissions_title);
        cvPermissions = findViewById(R.id.cv_permissions);
        cvPermissionsList = findViewById(R.id.cv_permissions_list);
        cvExpirationList = findViewById(R.id.cv_expiration_list);
        tvSubTitle = findViewById(R.id.label_sub_title);
        content = findViewById(R.id.ctr_content);
        collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        toolbar = findViewById(R.id.toolbar);
        labelTitle = findViewById(R.id.label_title);
        tvPermissionsExplanation = findViewById(R.id.tv_permissions_explanation);
        etPin = findViewById(R.id.et_pin);
        tilPin = findViewById(R.id.til_pin);
        dropdownPermission = findViewById(R.id.dropdown_permissions);
        dropdownExpiration = findViewById(R.id.dropdown_expiration);
        findViewById(R.id.stop_sharing).setOnClickListener(view -> onStopSharingClicked());
    }

    /**
     * Wires the PIN field and the permission dropdown. The IME "done" action commits the
     * permission together with the PIN, while typing only triggers validation.
     */
    private void setupPermissionsChooser() {
        tilPin.setErrorTextAppearance(R.style.SharePinError);
        etPin.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
        etPin.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            if (EditorInfo.IME_ACTION_DONE == actionId) {
                SoftwareKeyboardManager.hideSoftwareKeyboard(this);
                // Passes false here, while the dialog-driven paths retrySaveAndFinish and
                // onResetToReadableShare pass true.
                viewModel.updatePermissions(
                        new SharePermissions(permissionsAdapter.getCurrentItem(), etPin.getText().toString()), false);
                etPin.clearFocus();
                handled = true;
            }
            return handled;
        });
        etPin.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // only reacts to user input while the field has focus
                if (etPin.hasFocus()) {
                    viewModel.verifyPermissionPin(new SharePermissions(permissionsAdapter.getCurrentItem(),
                            s.toString()));
                }
            }
        });

        etPin.setOnFocusChangeListener((uselessView, hasFocus) -> {
            if (hasFocus) {
                tracker.callTracker(TrackerSection.SHARE_PIN_CLICKED);
            }
        });

        permissionsAdapter = new SpinnerItemAdapter<>(true);
        RecyclerView rvPermissions = cvPermissionsList.findViewById(R.id.list_dropdown);
        rvPermissions.setLayoutManager(new LinearLayoutManager(this));
        rvPermissions.setAdapter(permissionsAdapter);
        // Acts only when the tapped value differs from the current one. It pushes the new
        // permission to the view model and rebuilds the list so the choice comes first. The list
        // closes in either case.
        permissionsAdapter.setOnClickListener(model -> {
            Boolean writable = model.getItem();
            // Compares against the adapter's current item before populatePermissionsInfo replaces
            // the list.
            if (permissionsAdapter.getCurrentItem().booleanValue() != writable.booleanValue()) {
                SharePermissions permissions = new SharePermissions(writable, etPin.getText().toString());
                viewModel.updatePermissions(permissions, false);
                populatePermissionsInfo(permissions);

                if (writable) {
                    tracker.callTracker(TrackerSection.SHARE_WRITEABLE_SHARE);
                } else {
                    tracker.callTracker(TrackerSection.SHARE_READABLE_SHARE);
                }
            }

            cvPermissionsList.setVisibility(View.GONE);
        });

        // The card starts visible; the showPermission observer may hide it later.
        cvPermissions.setVisibility(View.VISIBLE);
        dropdownPermission.setVisibility(View.VISIBLE);
        dropdownPermission.setOnClickListener(v -> cvPermissionsList.setVisibility(View.VISIBLE));
    }

    /**
     * The first row stands for the current expiration and carries an absolute date, while the
     * later rows carry durations. setExpirationDate at the end of this method replaces that first
     * row with a null-valued item.
     */
    private void setupExpirationChooser() {
        List<SpinnerItemModel<Long>> items = new ArrayList<>();
        items.add(new SpinnerItemModel<>(shareLabelsProvider.getShareExpirationFullText(
                sharedItem.getShareExpirationDateMillis()), R.drawable.ic_access_time,
                sharedItem.getShareExpirationDateMillis()));
        items.add(new SpinnerItemModel<>(getString(R.string.sharing_expiration_one_week), R.drawable.ic_access_time,
                TimeUnit.DAYS.toMillis(ONE_WEEK)));
        items.add(new SpinnerItemModel<>(getString(R.string.sharing_expiration_one_month), R.drawable.ic_access_time,
                TimeUnit.DAYS.toMillis(ONE_MONTH)));
        items.add(new SpinnerItemModel<>(getString(R.string.sharing_expiration_one_year), R.drawable.ic_access_time,
                TimeUnit.DAYS.toMillis(ONE_YEAR)));

        // offer the "never expires" option only when the share currently never expires
        if (sharedItem.getShareExpirationDateMillis() == -1L) {
            items.add(new SpinnerItemModel<>(getString(R.string.sharing_never_expires), R.drawable.ic_access_time,
                    -1L));
        }

        expirationAdapter = new SpinnerItemAdapter<>(false);
        RecyclerView rvExpirations = cvExpirationList.findViewById(R.id.list_dropdown);
        rvExpirations.setLayoutManager(new LinearLayoutManager(this));
        rvExpirations.setAdapter(expirationAdapter);
        expirationAdapter.setList(items);
        expirationAdapter.setOnClickListener(model -> {
            // Choosing the null-valued first row, which is the current setting, only closes the
            // list.
            if (model.getItem() != null) {
                Long item = model.getItem();
                // Durations become absolute dates. Picking one week at time T stores T +
                // 604,800,000, while -1 stays -1.
                long expirationDate =
                        (item == -1L) ? -1L : System.currentTimeMillis() + item;
                setExpirationDate(expirationDate);

                viewModel.updateExpirationDate(expirationDate);
                tracker.callTracker(TrackerSection.SHARE_EXPIRATION_SETTINGS_CHANGED);
            }

            cvExpirationList.setVisibility(View.GONE);
        });

        dropdownExpiration.setOnClickListener(v -> cvExpirationList.setVisibility(View.VISIBLE));
        // Stays disabled until onShareCreated receives the share URI and enables it.
        dropdownExpiration.setClickable(false);
        setExpirationDate(sharedItem.getShareExpirationDateMillis());
    }

    /**
     * Swaps the indicator icon for an animated vector drawable and animates its tint from the
     * current color to the state's color. DONE turns yellow instead of green when the view model's
     * expiration date counts as expired.
     */
    public void setState(@NonNull IndicatorState state) {
        final int currentColor = stateIndicator.getBackgroundTintList().getDefaultColor();
        final int targetColor;
        final int indicatorDrawableResId;
        switch (state) {
            case LOADING:
                targetColor = getResources().getColor(R.color.general_yellow_H1);
                indicatorDrawableResId = R.drawable.avd_progress_indeterminate_circular;
                break;
            case DONE:
                boolean isExpired = shareExpirityDecider.isExpired(viewModel.getExpirationDateLiveData().getValue());
                targetColor = isExpired ? getResources().getColor(R.color.general_yellow_H1) : getResources().getColor(
                        R.color.general_green_H3);
                indicatorDrawableResId = R.drawable.avd_tick;
                break;
            case ERROR:
                targetColor = getResources().getColor(R.color.general_red_H2);
                indicatorDrawableResId = R.drawable.avd_cross;
                break;
            default:
                targetColor = Color.GREEN;
                indicatorDrawableResId = R.drawable.avd_progress_indeterminate_circular;
                Timber.e("Unknown state passed");
        }

        AnimatedVectorDrawableCompat avdc = AnimatedVectorDrawableCompat.create(this, indicatorDrawableResId);
        stateIndicator.setImageDrawable(avdc);
        avdc.start();

        // ArgbEvaluator blends each color channel separately, so the tint fades smoothly instead
        // of jumping through unrelated integer values.
        final ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), currentColor, targetColor);
        colorAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        colorAnimation.addUpdateListener(
                animator -> stateIndicator.setBackgroundTintList(ColorStateList.valueOf((Integer) colorAnimation.getAnimatedValue())));
        colorAnimation.start();
    }

    /**
     * Both a tap and a long press copy the URL. The long press returns false, so the event is not
     * consumed and the view's normal long-click handling still runs.
     */
    private void setupShareUrlLabel() {
        labelShareUrl.setOnClickListener(view -> handleUrlClick());
        labelShareUrl.setOnLongClickListener(view -> {
            handleUrlClick();
            return false;
        });
    }

    private void handleUrlClick() {
        // Puts the label's current text on the clipboard; before onShareCreated runs, this is
        // whatever the layout holds.
        ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(labelShareUrl.getText());
        tracker.callTracker(TrackerSection.SHARE_LINK_CLICKED);
        Toast.makeText(this, R.string.sharing_url_copied, Toast.LENGTH_SHORT).show();
    }

    /**
     * A one-shot global-layout listener moves the indicator down by half its height once its
     * height is known, then removes itself so it does not run on every layout. It is kept in a
     * field so the lambda can refer to itself.
     */
    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        onGlobalLayoutListener = () -> {
            stateIndicator.setTranslationY(stateIndicator.getHeight() / 2.0f);
            stateIndicator.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        };
        stateIndicator.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        collapsingToolbar.setTitleEnabled(false);
        collapsingToolbar.setTitle("");
        toolbar.setTitle(null);
        // The navigation icon exists only after setDisplayHomeAsUpEnabled(true), so this tint must
        // follow that call.
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.share_toolbar_up_action_color),
                PorterDuff.Mode.SRC_ATOP);

        labelTitle.setText(getShareName());
    }

    private void initializeViewModel() {
        // Each LiveData is observed with this activity as lifecycle owner, so after a rotation the
        // current values are delivered again and the restored UI matches the surviving view model.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(ShareDetailViewModel.class);
        viewModel.getShareUriLiveData().observe(this, this::onShareCreated);
        viewModel.getShouldDisplaySharePermissionLiveData().observe(this, this::showPermission);
        viewModel.getGeneralErrorLiveData().observe(this, this::showErrorMessage);
        viewModel.getCreateShareErrorLiveData().observe(this, this::showCreateShareError);
        viewModel.getExpirationDateLiveData().observe(this, this::setExpirationDate);
        viewModel.getShowPermissionLiveData().observe(this, this::populatePermissionsInfo);
        viewModel.getStateIndicatorLiveData().observe(this, this::setState);
        viewModel.getPermissionPinValidityLiveData().observe(this, this::handlePinValidity);
        viewModel.getConfirmationDialogLiveData().observe(this, this::showConfirmationDialog);
        // Null-safe unboxing; only an explicit true closes the screen.
        viewModel.getFinishOnSuccessLiveData().observe(this, (success) -> {
            if (success != null && success) {
                finishActivity();
            }
        });
        viewModel.getFinishOnSuccessErrorLiveData().observe(this, this::confirmFinishWithoutSaving);
    }

    private void finishActivity() {
        SoftwareKeyboardManager.hideSoftwareKeyboard(this);
        finish();
    }

    /**
     * Offers retrySaveAndFinish or ignoreAndFinish through the dialog's Listener callbacks below.
     */
    private void confirmFinishWithoutSaving(Boolean finishOnSuccessError) {
        if (finishOnSuccessError) {
            SaveOnFinishErrorDialogFragment.newInstance()
                    .show(getSupportFragmentManager(), SaveOnFinishErrorDialogFragment.class.getSimpleName());
        }
    }

    /**
     * Shows or hides the permission title and card together.
     */
    private void showPermission(Boolean shouldDisplay) {
        int viewVisibility = shouldDisplay ? View.VISIBLE : View.GONE;
        cvPermissionsLabel.setVisibility(viewVisibility);
        cvPermissions.setVisibility(viewVisibility);
    }

    /**
     * Closes any open dropdown before the dialog appears. It passes the current PIN validity so
     * the dialog can offer onFixPassword, onIgnorePasswordChange or onResetToReadableShare.
     */
    private void showConfirmationDialog(Boolean showDialog) {
        if (showDialog != null && showDialog) {
            cvPermissionsList.setVisibility(View.GONE);
            cvExpirationList.setVisibility(View.GONE);
            InvalidPermissionPasswordResolverDialogFragment.newInstance(viewModel.getPermissionPinValidityLiveData()
                    .getValue()).show(getSupportFragmentManager(), "ShareSaveConfirmationDialogFragment");
        }
    }

    /**
     * A null validity is not VALID_PIN, so it takes the lookup branch like the invalid values.
     */
    private void handlePinValidity(SharePermissionPinValidity validity) {
        if (SharePermissionPinValidity.VALID_PIN.equals(validity)) {
            tilPin.setError(null);
        } else {
            tilPin.setError(getString(PIN_ERRORS.get(validity)));
        }
    }

    private void showCreateShareError(ErrorType errorType) {
        // Stays indefinitely, and its retry action repeats the initial request for the same item.
        ColoredSnackbar.make(root, ErrorHelper.getErrorMessage(this, errorType), Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.notification_action_retry,
                        view -> viewModel.requestShareDetail(sharedItem)).show();
    }

    /**
     * Rebuilds the two-entry permission list with the active permission first and binds the
     * dropdown header to that entry. For example, a writable share with PIN "abc" gives [writable,
     * read-only], the "obligatory" hint and the field set to "abc".
     */
    private void populatePermissionsInfo(SharePermissions permissions) {
        List<SpinnerItemModel<Boolean>> sharePermissionsModels = new ArrayList<>();
        SpinnerItemModel<Boolean> readOnlyItem = new SpinnerItemModel<>(
                shareLabelsProvider.getSharePermissionText(false),
                R.drawable.ic_eye, false);
        SpinnerItemModel<Boolean> writablePermission = new SpinnerItemModel<>(
                shareLabelsProvider.getSharePermissionText(true),
                R.drawable.ic_cloud_upload, true);

        if (permissions.isWritable()) {
            sharePermissionsModels.add(writablePermission);
            sharePermissionsModels.add(readOnlyItem);
        } else {
            sharePermissionsModels.add(readOnlyItem);
            sharePermissionsModels.add(writablePermission);
        }

        new SpinnerViewHolder(dropdownPermission).bind(sharePermissionsModels.get(0));
        permissionsAdapter.setList(sharePermissionsModels);
        // Clears the EditText's own hint so that only the TextInputLayout hint set below is shown.
        etPin.setHint(null);

        if (!permissions.isWritable()) {
            tvPermissionsExplanation.setText(R.string.sharing_read_only_explanation);
            tilPin.setHint(getString(R.string.sharing_password_optional));
        } else {
            tvPermissionsExplanation.setText(R.string.sharing_writable_explanation);
            tilPin.setHint(getString(R.string.sharing_password_obligatory));
        }

        // An empty PIN leaves the field as it is, so resetting permissions never wipes text the
        // user typed.
        if (!StringUtils.isEmpty(permissions.getPin())) {
            etPin.setText(permissions.getPin());
        }
    }

    /**
     * Enables the expiration dropdown once a URI exists and hides the URL when the current
     * expiration date has passed; a null date keeps it visible.
     */
    private void onShareCreated(String shareUri) {
        dropdownExpiration.setClickable(true);
        labelShareUrl.setText(shareUri);

        boolean shouldDisplayLabelShareUrl = true;
        Long expirationTimeMillis = viewModel.getExpirationDateLiveData().getValue();

        if (expirationTimeMillis != null && shareExpirityDecider.isExpired(expirationTimeMillis)) {
            shouldDisplayLabelShareUrl = false;
        }
        setShareUrlVisible(shouldDisplayLabelShareUrl);
    }

    /**
     * Called on setup and for each expiration update. The first dropdown row gets a null value, so
     * choosing it changes nothing. It also refreshes the status subtitle and reveals the content
     * area.
     */
    private void setExpirationDate(Long date) {
        String optionLabel = shareLabelsProvider.getShareExpirationFullText(date);
        SpinnerItemModel<Long> expirationItem = new SpinnerItemModel<>(optionLabel, R.drawable.ic_access_time, null);
        expirationAdapter.replaceFirstItem(expirationItem);
        new SpinnerViewHolder(dropdownExpiration).bind(expirationItem);
        tvSubTitle.setText(shareLabelsProvider.getShareStatusText(shareExpirityDecider.isExpired(date)));
        content.setVisibility(View.VISIBLE);
    }

    private void onStopSharingClicked() {
        tracker.callTracker(TrackerSection.SHARE_DELETE_CLICKED);
        StopSharingDialog.newInstance().show(getSupportFragmentManager());
    }

    private void showErrorMessage(ErrorType errorType) {
        ColoredSnackbar.make(root, ErrorHelper.getErrorMessage(this, errorType), Snackbar.LENGTH_LONG).show();
    }

    private String getShareName() {
        String shareName = getString(R.string.drawer_menu_shares);
        if (sharedItem != null && !StringUtils.isEmpty(sharedItem.getName())) {
            shareName = sharedItem.getName();
        }
        return shareName;
    }

    /**
     * When a share detail is loaded, the view model decides from the current PIN text whether back
     * may leave now. Otherwise, its LiveData drives the dialogs or a later finish.
     */
    @Override
    public void onBackPressed() {
        if (viewModel.hasShareDetail()) {
            if (viewModel.onBackPress(etPin.getText().toString())) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Records the result code but does not finish here; the caller sees it whenever this screen
     * finishes.
     */
    @Override
    public void onDialogStopSharingClicked() {
        tracker.callTracker(TrackerSection.SHARE_DELETE_CONFIRMATION_CONFIRMED);
        viewModel.requestStopSharing(sharedItem);
        setResult(RESULT_CODE_STOP_SHARING_REQUESTED);
    }

    private void setShareUrlVisible(boolean shouldDisplayUrl) {
        final int isVisible = shouldDisplayUrl ? View.VISIBLE : View.GONE;
        labelShareUrl.setVisibility(isVisible);
    }

    /**
     * Resolver choice: focus the PIN field and open the keyboard so the user can correct it.
     */
    @Override
    public void onFixPassword() {
        etPin.requestFocus();
        SoftwareKeyboardManager.showSoftwareKeyboard(this, etPin);
    }

    @Override
    public void onIgnorePasswordChange() {
        finishActivity();
    }

    @Override
    public void onResetToReadableShare() {
        SharePermissions sharePermissions = new SharePermissions(false, "");
        populatePermissionsInfo(sharePermissions);
        viewModel.updatePermissions(sharePermissions, true);
    }

    @Override
    public void retrySaveAndFinish() {
        SharePermissions permissions = new SharePermissions(permissionsAdapter.getCurrentItem(),
                etPin.getText().toString());
        viewModel.updatePermissions(permissions, true);
    }

    @Override
    public void ignoreAndFinish() {
        finishActivity();
    }

    /**
     * States shown by the floating indicator through setState; any other value takes setState's
     * default branch and is logged.
     */
    public enum IndicatorState {
        LOADING,
        ERROR,
        DONE
    }
}
