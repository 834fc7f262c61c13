package com.meltarix.portal.android.onlinestorage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.meltarix.portal.android.onlinestorage.fragment.SmartDriveFragment;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.BaseResourceListFragment;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.utils.LoginHelper;

/**
 * Base for activities which show resources in a list.
 */
public abstract class BaseFileListActivity extends BaseActivity {

    private static final int CODE_UNLOCK = 200;

    private boolean mGetContentMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentProvider.getApplicationComponent().inject(this);
        // Computed once per creation from the launching intent; a later intent delivered through
        // onNewIntent does not change it.
        mGetContentMode = Intent.ACTION_GET_CONTENT.equals(getIntent().getAction());

        // Preset a cancelled result so that leaving without picking a file reports cancellation to
        // the caller.
        if (mGetContentMode) {
            setResult(RESULT_CANCELED, null);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowCustomEnabled(true);
        }

        // the lock screen is only shown when no login activity had to be started
        if (!LoginHelper.startLoginActivityIfNoAccountAvailable(this, getIntent())) {
            // Runs after injection above, because the host API comes from the same application
            // component.
            ComponentProvider.getApplicationComponent().getHostApi().getLockScreen().callLockScreen(this);
        }
    }

    /**
     * If the Activity is reused by a new Intent this method gets called.
     * The new Intent is stored so that {@link #getIntent()} delivers it from now on.
     *
     * @param intent The new intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without this, getIntent() would keep returning the intent that first created the
        // activity.
        setIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final boolean handled;
        // The home button goes back rather than up, so it follows whatever onBackPressed does in
        // subclasses.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a cancelled request with CODE_UNLOCK closes the activity; other results pass
        // through to super untouched.
        if (resultCode == RESULT_CANCELED && requestCode == CODE_UNLOCK) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public boolean isGetContentMode() {
        return mGetContentMode;
    }

    /**
     * @return the fragment which currently handles operations from the activity, or null if there is none.
     * Most of the operations will be done on this fragment.
     */
    public BaseResourceListFragment getContainerFragment() {
        // A SmartDriveFragment wraps the list fragment, so it is unwrapped below; any other
        // fragment, or none, yields null.
        final Fragment containerFragment = getSupportFragmentManager().findFragmentById(R.id.main_activity_fragment_container);
        final BaseResourceListFragment resourceListFragment;

        if (containerFragment instanceof BaseResourceListFragment) {
            resourceListFragment = (BaseResourceListFragment) containerFragment;
        } else if (containerFragment instanceof SmartDriveFragment) {
            resourceListFragment = ((SmartDriveFragment) containerFragment).getBaseResourceListFragment();
        } else {
            resourceListFragment = null;
        }
        return resourceListFragment;
    }

    public abstract void setDrawerIndicatorEnabled(boolean enableDrawer);
}
