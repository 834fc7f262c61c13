/*
 * Shows the upload queue as a list fed by a cursor loader and lets the user cancel an item or
 * restart a failed one by tapping it. Each row's view holder gets this fragment as its click
 * listener, so taps land in onClick, which reads the row's String tag and hands it to
 * TransferQueueHelper. Two sticky EventBus events drive the rest on the main thread: upload
 * progress events redraw rows, and a quota limit event shows an indefinite snackbar whose action
 * opens queue upselling and records a tracking call.
 */
package com.meltarix.portal.android.onlinestorage.transfer.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.loader.content.Loader;

import com.google.android.material.snackbar.Snackbar;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.event.UploadProgressEvent;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.transfer.events.QuotaLimitReachedEvent;
import com.meltarix.portal.android.onlinestorage.upselling.UpsellingPerformer;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

import meltarix.portal.ColoredSnackbar;

public class UploadQueueFragment extends BaseTransferQueueFragment<UploadAdapter> implements View.OnClickListener {

    public static UploadQueueFragment newInstance() {
        return new UploadQueueFragment();
    }

    @Inject
    TransferQueueHelper transferQueueHelper;

    @Inject
    OnlineStorageAccountManager accountManager;

    @Inject
    UpsellingPerformer upsellingPerformer;

    @Inject
    Tracker tracker;

    /**
     * Injection runs in the constructor, so all four injected fields are set before any lifecycle
     * callback or event handler uses them.
     */
    public UploadQueueFragment() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // The adapter is built only after super.onCreateView has returned the view; rows use the
        // transfer_item layout and get this fragment as click listener through
        // UploadQueueViewHolderCreator.
        initRecyclerView(new UploadAdapter(getContext(), new UploadQueueViewHolderCreator()), savedInstanceState);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // make sure to handle there is already a quota limit reached event
        final QuotaLimitReachedEvent quotaLimitReachedEvent = EventBus.getDefault().getStickyEvent(QuotaLimitReachedEvent.class);
        // A quota event posted before this point is still held as sticky, so it is passed to
        // onEvent by hand; that method removes it only if the fragment is visible.
        if (quotaLimitReachedEvent != null) {
            onEvent(quotaLimitReachedEvent);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The loader id and args are ignored, so every request gets the upload queue loader.
        return transferQueueHelper.getUploadQueueCursorLoader();
    }

    @Override
    public void onClick(View v) {
        String elementTag;
        // Rows carry their item key as a String tag; a view with no String tag is logged and
        // ignored.
        if (v.getTag() instanceof String) {
            elementTag = (String) v.getTag();
        } else {
            Timber.w("tag of clicked element is not in the list or out of screen");
            return;
        }

        int elementId = v.getId();
        if (elementId == R.id.button_cancel) {
            transferQueueHelper.markUploadItemCancelled(elementTag);

            Toast.makeText(getActivity(), R.string.transfer_activity_toast_items_canceled, Toast.LENGTH_SHORT).show();
        } else if (elementId == R.id.ctr_error) {
            transferQueueHelper.restartUploadItem(elementTag);

            transferQueueHelper.kickTransferServices();
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(QuotaLimitReachedEvent quotaLimitReachedEvent) {
        // When the fragment is not visible nothing is shown and the sticky event stays in the bus
        // for a later delivery.
        if (isVisible()) {
            // LENGTH_INDEFINITE keeps the snackbar on screen until it is dismissed or replaced.
            ColoredSnackbar.make(recyclerView, R.string.queue_upselling_snackbar_text, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.queue_upselling_snackbar_action, v -> {
                        upsellingPerformer.startQueueUpselling(getActivity());
                        tracker.callTracker(TrackerSection.ACTION_QUEUE_UPSELLING);
                    })
                    .show();

            // the sticky event is consumed once it has been shown
            EventBus.getDefault().removeStickyEvent(quotaLimitReachedEvent);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(UploadProgressEvent uploadProgressEvent) {
        // 11: progress changed, 10: file copying started
        if (uploadProgressEvent.getResultCode() == 11) {
            // Progress events are left sticky, so the latest one is redelivered to a newly
            // registered subscriber; any result code other than these two is ignored.
            showTransferProgress(uploadProgressEvent.getIdInTable(), uploadProgressEvent.getProgress());

        } else if (uploadProgressEvent.getResultCode() == 10) {
            //remove the file copying sticky event
            EventBus.getDefault().removeStickyEvent(uploadProgressEvent);

            showFileCopyingStart(uploadProgressEvent.getIdInTable());
        }
    }

    /**
     * Supplies the row layout and the holder type for the adapter; each holder gets the enclosing
     * fragment as its click listener.
     */
    private class UploadQueueViewHolderCreator extends ViewHolderCreator {

        @Override
        protected int getLayoutId() {
            return R.layout.transfer_item;
        }

        @Override
        protected TransferViewHolder createHolder(View view) {
            return new UploadQueueViewHolder(view, UploadQueueFragment.this);
        }
    }
}
