/*
 * Screen that shows one picture's details. start and createIntent put the resource into the intent
 * extras in the fragment's argument format. onCreate injects the host API, checks for the resource
 * and asks the host for the page fragment to place in the container. Up in the action bar closes
 * the screen.
 */
package com.meltarix.portal.android.onlinestorage.mediaviewer.exif;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.activity.AccountStateAwareActivity;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;

import javax.inject.Inject;

/**
 * The details of one picture. The page itself comes from the host app
 * ({@link HostApi#getFragment(String, Bundle)} under {@link #FRAGMENT_KEY}), which hands out the
 * module's {@link ImageDetailFragment} with this activity's extras as arguments.
 */
public class ImageDetailActivity extends AccountStateAwareActivity {

    public static final String FRAGMENT_KEY = "image_detail_fragment";
    static final String FRAGMENT_TAG = "image_detail";

    @Inject
    HostApi hostApi;

    public static void start(@NonNull Context context, @NonNull Resource resource) {
        context.startActivity(createIntent(context, resource));
    }

    public static Intent createIntent(@NonNull Context context, @NonNull Resource resource) {
        Intent intent = new Intent(context, ImageDetailActivity.class);
        // The extras are the fragment's own arguments, so onCreate can pass them on unchanged.
        intent.putExtras(ImageDetailFragment.createArguments(resource));
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come before hostApi is used below.
        ComponentProvider.getApplicationComponent().inject(this);
        setContentView(R.layout.activity_image_detail);
        setTitle(R.string.media_browser_details);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        Bundle extras = getIntent().getExtras();
        // Without a resource there is nothing to show, so the screen closes at once instead of
        // letting the fragment throw.
        if (extras == null || !extras.containsKey(ImageDetailFragment.ARG_RESOURCE)) {
            finish();
            return;
        }
        // After a recreation the fragment manager restores the page under FRAGMENT_TAG, so adding
        // it again would place a second copy.
        if (savedInstanceState == null) {
            // A copy of the extras is passed, so the fragment's arguments do not share the
            // intent's bundle.
            Fragment fragment = hostApi.getFragment(FRAGMENT_KEY, new Bundle(extras));
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.image_detail_container, fragment, FRAGMENT_TAG)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow finishes this screen instead of navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
