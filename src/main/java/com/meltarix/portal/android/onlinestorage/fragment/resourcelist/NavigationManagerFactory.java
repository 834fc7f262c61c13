/*
 * Builds NavigationManagers for the browser screens, preferring a trail restored from saved state
 * and otherwise starting a new one at a given root. That root is the file system root, the
 * offline-available list or the trash. Root resource ids come from the client's aliases, and
 * without a client they are empty strings.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.BreadcrumbSegment;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.RestFSClient;

class NavigationManagerFactory {

    private final RestFSClient client;

    NavigationManagerFactory(@Nullable RestFSClient client) {
        this.client = client;
    }

    NavigationManager restoreOrCreateRoot(@Nullable Bundle savedInstanceState) {
        BreadcrumbSegment root = createRootSegment();
        return restoreOrCreate(savedInstanceState, root);
    }

    @NonNull
    NavigationManager restoreOrCreate(@Nullable Bundle savedInstanceState, BreadcrumbSegment initialSegment) {

        NavigationManager restored = null;
        if (savedInstanceState != null) {
            restored = NavigationManager.restore(savedInstanceState);
        }

        // restore returns an empty manager, not null, when the bundle holds no saved arrays. The
        // isEmpty check is what makes that case fall back to the initial segment.
        if (restored == null || restored.isEmpty()) {
            return new NavigationManager(initialSegment);
        }
        return restored;
    }

    private BreadcrumbSegment createRootSegment() {
        // The root's display name is "/", which getBreadcrumbInfo shows alone but skips when
        // joining a deeper path.
        return BreadcrumbSegment.create((client == null) ? "" : client.getAliases().getRoot(), "/");
    }

    NavigationManager restoreOrCreateOfflineAvailable(Context context, @Nullable Bundle savedInstanceState) {
        BreadcrumbSegment root = createOfflineAvailableSegment(context);
        return restoreOrCreate(savedInstanceState, root);
    }

    private BreadcrumbSegment createOfflineAvailableSegment(Context context) {
        // Uses a fixed resource id rather than a client alias, so this root is built even when the
        // client is null.
        return BreadcrumbSegment.create("offline_available", context.getString(R.string.menu_offline_available));
    }

    NavigationManager restoreOrCreateTrash(Context context, @Nullable Bundle savedInstanceState) {
        BreadcrumbSegment root = createTrashSegment(context);
        return restoreOrCreate(savedInstanceState, root);
    }

    private BreadcrumbSegment createTrashSegment(Context context) {
        // As with the root, a null client gives an empty trash resource id, while the name still
        // comes from resources.
        return BreadcrumbSegment.create((client == null) ? "" : client.getAliases().getTrash(),
            context.getString(R.string.drawer_menu_trash));
    }
}
