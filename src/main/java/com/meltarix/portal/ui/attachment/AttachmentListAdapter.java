/*
 * Binds a mail's attachments to list rows and turns a tap into a download request whose outcome
 * goes out on the global event bus rather than to a callback. attachmentClicked stamps the chosen
 * action on the attachment and checks connectivity. It then runs the download command from
 * CommandFactory and posts a started event. On the main thread it posts either an action event
 * with the downloaded copy or an error event. The adapter acts on none of these results itself, so
 * a subscriber registered on the bus has to handle them.
 */
package com.meltarix.portal.ui.attachment;

import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.android.lib.util.Optional;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.event.AttachmentDownloadStartedEvent;
import com.meltarix.portal.event.AttachmentDownloadedEvent;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.tracking.TrackerSection;

import de.melvovel.mobile.android.mail.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * The attachments of a mail. A tap opens a downloaded attachment and downloads any other first; with
 * cloud storage, "save to cloud" downloads it for the cloud's picker. The result is announced as an
 * AttachmentActionEvent or AttachmentErrorEvent.
 */
public class AttachmentListAdapter extends RecyclerView.Adapter<AttachmentListAdapter.AttachmentViewHolder> {

    /**
     * Compared with Attachment.getStatus(); any other status counts as not downloaded.
     */
    static final int STATUS_DOWNLOADED = 2;
    static final int STATUS_DOWNLOADING = 3;
    /**
     * Stored on the attachment by attachmentClicked, so the receiver of AttachmentActionEvent
     * knows whether to open it or save it to the cloud.
     */
    static final int ACTION_OPEN = 1;
    static final int ACTION_SAVE_CLOUD = 2;

    @Inject
    Tracker trackerHelper;
    @Inject
    CommandFactory commandFactory;
    @Inject
    ConnectivityManagerWrapper connectivityManagerWrapper;

    private final List<Attachment> attachments = new ArrayList<>();
    private boolean cloudAvailable;

    public AttachmentListAdapter() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    /**
     * Copies the given elements into the adapter's own list, so later adds or removes on the
     * caller's list do not reach the rows; a full refresh follows because rows are not matched up.
     */
    public void setAttachments(List<Attachment> newAttachments) {
        attachments.clear();
        attachments.addAll(newAttachments);
        notifyDataSetChanged();
    }

    /**
     * Whether the rows offer "save to cloud"; takes effect with the next attachments set.
     */
    public void setCloudAvailable(boolean cloudAvailable) {
        this.cloudAvailable = cloudAvailable;
    }

    @NonNull
    @Override
    public AttachmentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.attachment_list_item, parent, false);
        return new AttachmentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AttachmentViewHolder holder, int position) {
        Attachment attachment = attachments.get(position);
        holder.name.setText(attachment.getName());
        holder.size.setText(Formatter.formatShortFileSize(holder.itemView.getContext(), attachment.getSize()));
        holder.progress.setVisibility(attachment.getStatus() == STATUS_DOWNLOADING ? View.VISIBLE : View.GONE);
        // Listeners are set again on every bind because recycled holders would otherwise keep the
        // attachment of an earlier row.
        holder.itemView.setOnClickListener(v -> attachmentClicked(attachment, ACTION_OPEN));
        holder.saveCloud.setVisibility(cloudAvailable ? View.VISIBLE : View.GONE);
        holder.saveCloud.setOnClickListener(v -> attachmentClicked(attachment, ACTION_SAVE_CLOUD));
    }

    @Override
    public int getItemCount() {
        return attachments.size();
    }

    void attachmentClicked(Attachment attachment, int action) {
        // A tap while a download runs is ignored, so one attachment is not fetched twice.
        if (attachment.getStatus() == STATUS_DOWNLOADING) {
            return;
        }
        // Set before anything else, so the error events and the download command all see the
        // chosen action.
        attachment.setAction(action);
        if (action == ACTION_OPEN) {
            trackerHelper.callTracker(TrackerSection.ATTACHMENT_OPENED);
        }
        // A downloaded attachment opens without a connection; the command then returns it at once.
        if (attachment.getStatus() != STATUS_DOWNLOADED && !connectivityManagerWrapper.isConnectedToInternet()) {
            EventBus.getDefault().post(new AttachmentErrorEvent(AttachmentErrorEvent.ERROR_NO_CONNECTION, attachment));
            return;
        }
        Observable<Optional<Attachment>> download = commandFactory.createDownloadAttachmentCommand(attachment);
        // A null command is reported the same way as a failed download.
        if (download == null) {
            EventBus.getDefault().post(new AttachmentErrorEvent(AttachmentErrorEvent.ERROR_DOWNLOAD_FAILED, attachment));
            return;
        }
        EventBus.getDefault().post(new AttachmentDownloadStartedEvent(attachment.getId(), attachment.getMailId()));
        // Results are handled on the main thread, so the status change and the posted events
        // happen there.
        download.observeOn(AndroidSchedulers.mainThread()).subscribe(maybeAttachment -> {
            if (maybeAttachment.isPresent()) {
                Attachment downloaded = maybeAttachment.getValue();
                downloaded.setStatus(STATUS_DOWNLOADED);
                EventBus.getDefault().post(new AttachmentActionEvent(downloaded));
                EventBus.getDefault().post(new AttachmentDownloadedEvent(downloaded.getId(), downloaded.getMailId()));
            } else {
                // An empty result is reported like a thrown error, with the original attachment so
                // receivers can match its mail.
                EventBus.getDefault().post(new AttachmentErrorEvent(AttachmentErrorEvent.ERROR_DOWNLOAD_FAILED, attachment));
            }
        }, throwable -> {
            Timber.e(throwable, "Error downloading attachment");
            EventBus.getDefault().post(new AttachmentErrorEvent(AttachmentErrorEvent.ERROR_DOWNLOAD_FAILED, attachment));
        });
    }

    /**
     * Looks the row views up once per inflated row, so binding does not search the view tree
     * again.
     */
    static class AttachmentViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView size;
        final ProgressBar progress;
        final Button saveCloud;

        AttachmentViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.attachment_name);
            size = itemView.findViewById(R.id.attachment_size);
            progress = itemView.findViewById(R.id.attachment_progress);
            saveCloud = itemView.findViewById(R.id.attachment_save_cloud);
        }
    }
}
