/*
 * Gathers four sources behind one injectable object: rename results straight from
 * RenameDialogEventBus, download-finished and account events bridged from an event bus by
 * EventBusToRxJavaConverter, and network connectivity from ReactiveNetwork. Each method only
 * returns a stream; nothing is subscribed here.
 */
package com.meltarix.portal.android.onlinestorage.search;

import android.content.Context;

import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.meltarix.portal.android.onlinestorage.account.events.GenericAccountEvent;
import com.meltarix.portal.android.onlinestorage.fragment.DownloadProgressDialogFragment;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.Result;

import io.reactivex.Flowable;
import io.reactivex.Observable;

/**
 * The outside events that the search and timeline screens react to, as streams.
 */
public class SearchEvents {

    private final Context context;
    private final RenameDialogEventBus renameDialogEventBus;
    private final EventBusToRxJavaConverter eventBusToRxJavaConverter;

    public SearchEvents(Context context, RenameDialogEventBus renameDialogEventBus,
            EventBusToRxJavaConverter eventBusToRxJavaConverter) {
        this.context = context;
        this.renameDialogEventBus = renameDialogEventBus;
        this.eventBusToRxJavaConverter = eventBusToRxJavaConverter;
    }

    public Flowable<Result<RenameDialogEventBus.RenameRequest, RenameDialogFragment.FilenameError>> resourceRenameObservable() {
        // This is the same processor the rename dialog posts to, so only results posted after
        // subscribing arrive.
        return renameDialogEventBus.observe();
    }

    public Flowable<DownloadProgressDialogFragment.DownloadFinishedEvent> downloadFinishedEventObservable() {
        return eventBusToRxJavaConverter.observeEventBus(DownloadProgressDialogFragment.DownloadFinishedEvent.class);
    }

    public Flowable<GenericAccountEvent> accountChangesObservable() {
        return eventBusToRxJavaConverter.observeEventBus(GenericAccountEvent.class);
    }

    /**
     * Unlike the other methods, this returns an Observable rather than a Flowable; ReactiveNetwork
     * reports connectivity changes using the given Context.
     */
    public Observable<Connectivity> internetConnectivityObservable() {
        return ReactiveNetwork.observeNetworkConnectivity(context);
    }
}
