/*
 * Full-screen browser for one storage resource, opened through the static startActivity helpers
 * with a breadcrumb segment and an optional target resource id as intent extras. onCreate requires
 * the breadcrumb, titles the toolbar with its name, and adds a single ResourceBrowserFragment
 * under a fixed tag. Back presses and the toolbar close button both go through
 * goUpInFragmentOrFinish, which asks that fragment to move up a level and closes the activity only
 * when it cannot.
 */
package com.meltarix.portal.android.onlinestorage.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.ResourceBrowserFragment;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.BreadcrumbSegment;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;

import javax.annotation.Nullable;
import javax.inject.Inject;

public class ResourceBrowserActivity extends AppCompatActivity {
    /**
     * Tag used both when adding the fragment and when looking it up in getResourceBrowserFragment,
     * so the two must stay equal.
     */
    private static final String FRAGMENT_RESOURCE_BROWSER_TAG = "ResourceBrowserFragment";
    private static final String EXTRA_RESOURCE_BREADCRUMB = "resourceBreadcrumb";
    private static final String EXTRA_TARGET_RESOURCE_ID = "targetResourceId";

    @Inject
    Tracker tracker;

    /**
     * Packs the id and name into one BreadcrumbSegment parcelable, which onCreate reads back under
     * the same key.
     */
    public static void startActivity(final Activity activity, final String resourceId, final String resourceName,
            @Nullable final String targetResourceId) {
        final Intent intent = new Intent(activity, ResourceBrowserActivity.class);
        intent.putExtra(EXTRA_RESOURCE_BREADCRUMB, BreadcrumbSegment.create(resourceId, resourceName));
        // A null target id is stored as-is; onCreate then reads null from getString and passes it
        // to the fragment.
        intent.putExtra(EXTRA_TARGET_RESOURCE_ID, targetResourceId);
        activity.startActivity(intent);
    }

    public static void startActivity(final Activity activity, final String resourceId, final String resourceName) {
        startActivity(activity, resourceId, resourceName, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_activity_resourcebrowser);
        // Injection must run before onResume, which uses tracker.
        ComponentProvider.getApplicationComponent().inject(this);
        Bundle extras = getIntent().getExtras();
        // Checked up front so a missing breadcrumb fails with a clear message instead of a null
        // dereference at setupToolbar.
        if (extras == null || extras.getParcelable(EXTRA_RESOURCE_BREADCRUMB) == null) {
            throw new IllegalStateException("Activity needs a resource breadcrumb");
        }
        BreadcrumbSegment resourceBreadcrumb = extras.getParcelable(EXTRA_RESOURCE_BREADCRUMB);
        String targetResourceId = extras.getString(EXTRA_TARGET_RESOURCE_ID);
        setupToolbar(resourceBreadcrumb.name);
        // On recreation the fragment manager restores the tagged fragment itself, so adding it
        // again would stack a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_container,
                            ResourceBrowserFragment.newInstance(resourceBreadcrumb, targetResourceId),
                            FRAGMENT_RESOURCE_BROWSER_TAG)
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the file-list screen on every resume, including returns from other activities,
        // not just on first creation.
        tracker.callTracker(TrackerSection.PI_FILE_LIST);
    }

    private void setupToolbar(String breadcrumbTitle) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(breadcrumbTitle);
            // The up affordance is shown as a close icon, with a matching content description for
            // accessibility.
            actionBar.setHomeAsUpIndicator(R.drawable.ic_action_close);
            actionBar.setHomeActionContentDescription(R.string.close);
        }
    }

    @Override
    public void onBackPressed() {
        // The system back press follows the same path as the toolbar close button, so both step up
        // before closing.
        goUpInFragmentOrFinish();
    }

    private ResourceBrowserFragment getResourceBrowserFragment() {
        // The cast assumes the tagged fragment exists; it is added in onCreate or restored with
        // the saved state.
        return (ResourceBrowserFragment) getSupportFragmentManager()
                .findFragmentByTag(FRAGMENT_RESOURCE_BROWSER_TAG);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items other than home return false without calling super, so this activity handles no
        // other menu items itself.
        if (item != null && item.getItemId() == android.R.id.home) {
            return goUpInFragmentOrFinish();
        }
        return false;
    }

    private boolean goUpInFragmentOrFinish() {
        // goUp returning false means the fragment had no level to go up to, so the activity is
        // finished instead.
        if (!getResourceBrowserFragment().goUp()) {
            finish();
        }
        // Always reports the event as handled, whether the fragment moved up or the activity
        // finished.
        return true;
    }
}
