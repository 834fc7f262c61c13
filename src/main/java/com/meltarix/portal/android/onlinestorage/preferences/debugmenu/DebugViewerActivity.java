/*
 * Shows a debug drawer view with the app settings module plus device, build, Picasso and Timber
 * modules, and enables the action bar's up button.
 */
package com.meltarix.portal.android.onlinestorage.preferences.debugmenu;

import android.os.Bundle;

import com.meltarix.portal.android.onlinestorage.activity.BaseActivity;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;

import io.palaima.debugdrawer.commons.BuildModule;
import io.palaima.debugdrawer.commons.DeviceModule;
import io.palaima.debugdrawer.picasso.PicassoModule;
import io.palaima.debugdrawer.timber.TimberModule;
import io.palaima.debugdrawer.view.DebugView;

public class DebugViewerActivity extends BaseActivity {

    private DebugView debugView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_activity_debugview);
        // The view is cached here because onPostCreate, which runs after onCreate, hands it the
        // modules.
        debugView = (DebugView) findViewById(R.id.debug_view);
    }

    @Override
    protected void onPostCreate(@SuppressWarnings("NullableProblems") Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A new AppSettingsModule is built on each activity creation, and its constructor injects
        // itself; the Picasso module gets the thumbnails Picasso instance from the application
        // component, so that instance is the one it covers.
        debugView.modules(
                new AppSettingsModule(),
                new DeviceModule(),
                new BuildModule(),
                new PicassoModule(ComponentProvider.getApplicationComponent().getThumbnailsPicasso()),
                new TimberModule()
        );
    }
}
