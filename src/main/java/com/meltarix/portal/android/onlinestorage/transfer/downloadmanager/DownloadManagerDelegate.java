/*
 * Hands a batch of storage files to the system download manager inside one Single. It first checks
 * the connection, that the download manager exists and is enabled, and that an account is
 * selected. It then asks RestFS for a current URL per file through DownloadUrlUpdater and builds a
 * request saving into the public Downloads folder. Requests are enqueued only once every URL is
 * known, and expected failures return as a Result.Error carrying an ErrorType.
 */
package com.meltarix.portal.android.onlinestorage.transfer.downloadmanager;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.Result;
import com.meltarix.portal.android.onlinestorage.transfer.DownloadUrlUpdater;
import com.meltarix.portal.android.onlinestorage.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import io.reactivex.Single;
import timber.log.Timber;

/**
 * Downloads files into the device's public download folder through the system's download
 * manager, with current download URLs of the storage.
 */
public class DownloadManagerDelegate {

    private static final String DOWNLOAD_MANAGER_PACKAGE = "com.android.providers.downloads";

    /**
     * Why the files were not handed to the download manager.
     */
    public enum ErrorType {
        NO_DOWNLOADMANAGER,
        CANT_SYNC_URLS,
        NO_INTERNET
    }

    private final Context context;
    private final NetworkUtils networkUtils;
    private final OnlineStorageAccountManager accountManager;
    private final DownloadUrlUpdater downloadUrlUpdater = new DownloadUrlUpdater();

    public DownloadManagerDelegate(Context context, NetworkUtils networkUtils, OnlineStorageAccountManager accountManager) {
        this.context = context;
        this.networkUtils = networkUtils;
        this.accountManager = accountManager;
    }

    /**
     * Blocking work (the URLs are asked for); the caller chooses the scheduler.
     */
    public Single<Result<Void, ErrorType>> enqueueDownloads(Collection<Resource> resources) {
        // fromCallable defers everything to subscription, and each new subscription runs all the
        // checks and network calls again.
        return Single.fromCallable(() -> {
            // Checked first, so no URL request is made without a connection.
            if (!networkUtils.hasActiveNetworkConnection()) {
                return new Result.Error<Void, ErrorType>(ErrorType.NO_INTERNET);
            }
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            if (downloadManager == null || isDownloadManagerDisabled()) {
                return new Result.Error<Void, ErrorType>(ErrorType.NO_DOWNLOADMANAGER);
            }
            // Requests are collected first and enqueued only after the loop: if the third of five
            // URLs fails, none of the five is enqueued.
            List<DownloadManager.Request> requests = new ArrayList<>();
            try {
                OnlineStorageAccount account = accountManager.getSelectedAccount();
                // Without a selected account there is no client to ask, so this counts as
                // CANT_SYNC_URLS.
                if (account == null) {
                    return new Result.Error<Void, ErrorType>(ErrorType.CANT_SYNC_URLS);
                }
                for (Resource resource : resources) {
                    // One blocking RestFS call per file, in the collection's order; each also
                    // stores the URL it got on that Resource.
                    String url = downloadUrlUpdater.updateDownloadUrl(account.getRestFsClient(), resource);
                    requests.add(createRequest(url, resource));
                }
            } catch (SmartDriveException e) {
                Timber.w(e, "Could not get the download URLs");
                return new Result.Error<Void, ErrorType>(ErrorType.CANT_SYNC_URLS);
            }
            for (DownloadManager.Request request : requests) {
                downloadManager.enqueue(request);
            }
            // An empty collection also ends here with Success and nothing enqueued, after the
            // network and download manager checks; null is the only value a Void can hold.
            return new Result.Success<Void, ErrorType>(null);
        });
    }

    /**
     * Each request sends the RestFS API key header from a string resource, shows the file name,
     * keeps a notification while running and after completion, and saves to Downloads under the
     * file name.
     */
    private DownloadManager.Request createRequest(String url, Resource resource) {
        return new DownloadManager.Request(Uri.parse(url))
                .addRequestHeader("X-UI-API-KEY", context.getString(R.string.restfs_api_key))
                .setTitle(resource.getName())
                .setMimeType(resource.getMimeType())
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, resource.getName());
    }

    private boolean isDownloadManagerDisabled() {
        try {
            int state = context.getPackageManager().getApplicationEnabledSetting(DOWNLOAD_MANAGER_PACKAGE);
            // Only these three disabled states count as disabled; the default and enabled states
            // return false.
            return state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED;
        } catch (IllegalArgumentException e) {
            // no such package on this device: the download manager is part of the system then
            return false;
        }
    }
}
