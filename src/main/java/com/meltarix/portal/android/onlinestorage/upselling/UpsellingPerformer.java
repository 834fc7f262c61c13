/*
 * Opens an upselling target whose URL comes from ConfigHandler, one for the info screen and one
 * for the upload queue. A URL with the ottjump scheme is handed to OTTJumpHandler with the host's
 * selected account and the activity's fragment manager; any other URL, including null, goes to
 * CustomTabsLauncher.
 */
package com.meltarix.portal.android.onlinestorage.upselling;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.config.ConfigHandler;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.pcl.OTTJumpHandler;
import com.meltarix.portal.android.onlinestorage.utils.CustomTabsLauncher;

import java.net.URI;

import javax.inject.Inject;

public class UpsellingPerformer {

    @Inject
    ConfigHandler configHandler;

    @Inject
    HostApi hostApi;

    @Inject
    CustomTabsLauncher customTabsLauncher;

    public UpsellingPerformer() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    public void startInfoScreenUpselling(Context context) {
        startUpselling(context, configHandler.getInfoScreenUpsellingUrl());
    }

    public void startQueueUpselling(Context context) {
        startUpselling(context, configHandler.getQueueUpsellingUrl());
    }

    private void startUpselling(Context context, String url) {
        // The context must be an AppCompatActivity for an ottjump URL and an Activity otherwise,
        // or the cast throws ClassCastException; URI.create throws IllegalArgumentException on a
        // malformed URL.
        if (url != null && "ottjump".equals(URI.create(url).getScheme())) {
            new OTTJumpHandler(hostApi.getCurrentSelectedAccount(), ((AppCompatActivity) context).getSupportFragmentManager()).doOTTJump(url);
        } else {
            customTabsLauncher.launch(url, (Activity) context);
        }
    }

}
