/*
 * Makes sure a mail's body is available locally before it is shown. download first runs a database
 * check as an async command. If the body file is missing, a network connection is required and the
 * body download command's observable follows; otherwise true is emitted at once. Results and
 * errors, including the no-network case, go to the caller's consumers, and the returned Disposable
 * cancels the chain.
 */
package com.meltarix.portal.ui.maildetails;

import android.database.Cursor;

import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.commands.NoNetworkCommandException;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.database.MailListItemTypeHelper;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import javax.inject.Inject;

import timber.log.Timber;

public class MailBodyDownloader {

    private final MailProviderClient mailProviderClient;
    private final RxCommandExecutor rxCommandExecutor;
    private final CommandFactory commandFactory;
    private final ConnectivityManagerWrapper connectivityManagerWrapper;

    @Inject
    MailBodyDownloader(MailProviderClient mailProviderClient,
                       RxCommandExecutor rxCommandExecutor,
                       CommandFactory commandFactory,
                       ConnectivityManagerWrapper connectivityManagerWrapper) {
        this.mailProviderClient = mailProviderClient;
        this.rxCommandExecutor = rxCommandExecutor;
        this.commandFactory = commandFactory;
        this.connectivityManagerWrapper = connectivityManagerWrapper;
    }

    public Disposable download(long mailId, Consumer<Boolean> success, Consumer<Throwable> error) {
        return rxCommandExecutor.asyncObservable(shouldDownloadBody(mailId))
            .flatMap(shouldDownloadBody -> {
                Timber.d("MailId: " + mailId + " Should Download Body: " + shouldDownloadBody);
                if (shouldDownloadBody) {
                    // Throwing inside flatMap ends the stream and routes this exception to the
                    // error consumer, not to the caller of download.
                    if (!connectivityManagerWrapper.isConnectedToInternet()) {
                        throw new NoNetworkCommandException("Body couldn't downloaded due to no network.");
                    }
                    return commandFactory.createBodyDownloadCommand(mailId);
                }
                return Observable.just(true);
            }).subscribe(success, error);
    }

    /**
     * The lambda runs only when the executor executes the command, not when download builds it.
     */
    private Command<Boolean> shouldDownloadBody(long mailId) {
        return () -> {
            String[] projection = new String[]{
                    "_id",
                    "mail_type",
                    "body_downloaded",
                    "body",
            };
            Cursor cursor = mailProviderClient.getMail(mailId, projection);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    // Inbox ads never need a body download.
                    boolean isInboxAd = MailListItemTypeHelper.isInboxAd(cursor);
                    if (!isInboxAd) {
                        boolean isAvailable = mailProviderClient.isMailBodyFileAvailable(cursor);
                        int bodyDownloadState = cursor.getInt(cursor.getColumnIndex("body_downloaded"));
                        // body file exists although the state is 5, so the state is reset to 1
                        if (isAvailable && bodyDownloadState == 5) {
                            mailProviderClient.updateMailBodyState(mailId, 1);
                        }
                        // True only when the body file is missing; the body_downloaded state alone
                        // never triggers a download.
                        return !isAvailable;
                    } else {
                        return false;
                    }
                }
                // A null or empty cursor means no download.
                return false;
            } finally {
                // Closed on every return path, including the early false returns.
                Io.closeQuietly(cursor);
            }
        };
    }
}
