/*
 * Holds the views of one transfer list item and fills them for a queued upload or download.
 * Subclasses implement the abstract update for their row type and call the protected update with
 * the extracted values. That method sets the texts, stores the row id as a tag for the click
 * listener, and derives the progress bar from the shared progress cache. Progress pushed while the
 * row is visible goes straight to onTransferProgress, which applies the same progress bar rules.
 */
package com.meltarix.portal.android.onlinestorage.transfer.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.android.lib.util.DeviceUtils;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.Status;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.utils.ErrorHelper;
import com.meltarix.portal.android.onlinestorage.utils.FileUtils;

import java.util.Locale;

public abstract class TransferViewHolder<K> extends RecyclerView.ViewHolder {
	ImageView icon;
	TextView name;
	TextView target;
	TextView txtUsername;
	ProgressBar progressBar;
	TextView txtProgress;
	View cancelButton;
	View errorContainer;
	TextView errorMessage;

	public TransferViewHolder(final View itemView, final View.OnClickListener listener) {
		super(itemView);
		bindView(itemView);
		initializeViews(listener);
	}

	private void bindView(final View itemView) {
		icon = itemView.findViewById(R.id.file_entry_icon);
		name = itemView.findViewById(R.id.file_entry_name);
		target = itemView.findViewById(R.id.target);
		txtUsername = itemView.findViewById(R.id.username);
		progressBar = itemView.findViewById(R.id.progress);
		txtProgress = itemView.findViewById(R.id.progressText);
		cancelButton = itemView.findViewById(R.id.button_cancel);
		errorContainer = itemView.findViewById(R.id.ctr_error);
		errorMessage = itemView.findViewById(R.id.error);
	}

	private void initializeViews(final View.OnClickListener listener) {
		increaseButtonClickArea();

		progressBar.setMax(100);
		cancelButton.setOnClickListener(listener);
		errorContainer.setOnClickListener(listener);
	}

	private void increaseButtonClickArea() {
		View parent = (View) cancelButton.getParent();
		// The work is posted to the parent so the hit rect is read after layout has measured the
		// button. The touch area grows by 20dp to the left, right and bottom, and reaches up to
		// the parent's top. For example, with 20dp = 40px, a hit rect of (100, 10, 140, 50)
		// becomes (60, 0, 180, 90).
		parent.post(() -> {
			Rect rightRect = new Rect();
			cancelButton.getHitRect(rightRect);
			int size = DeviceUtils.dpToPx(cancelButton.getContext(), 20.0F);
			rightRect.top = 0;
			rightRect.right += size;
			rightRect.left -= size;
			rightRect.bottom += size;
			parent.setTouchDelegate(new TouchDelegate(rightRect, cancelButton));
		});
	}

	protected void update(final String baseName, final Long sizeInBytes, final Status status,
						  final String account, final ErrorType errorType, final String id,
						  final LruCache<String, Integer> progressCache) {

		// The tags tell the click listener which row was tapped. They are reset on every bind
		// because holders are reused for other rows.
		cancelButton.setTag(id);
		errorContainer.setTag(id);

		name.setText(baseName);
		// sizeInBytes is unboxed here, so callers must pass a non-null size.
		String displaySize = FileUtils.getDisplaySize(sizeInBytes.longValue());
		target.setText(displaySize);
		// An id with no cached entry gives null, which shows an empty bar at 0%.
		updateProgressbar(progressCache.get(id));

		if (!TextUtils.isEmpty(account)) {
			txtUsername.setVisibility(View.VISIBLE);
			txtUsername.setText(account);
		} else {
			txtUsername.setVisibility(View.GONE);
		}

		if (status == Status.PROCESSING) {
			AnimationDrawable drawable = (AnimationDrawable) icon.getBackground();
			drawable.setColorFilter(Color.DKGRAY, PorterDuff.Mode.MULTIPLY);
			icon.setImageDrawable(null);
			drawable.start();
		}

		updateErrorStatus(status, errorType);
	}

	private void updateErrorStatus(final Status status, final ErrorType errorType) {

		if (status == Status.FAILED) {
			Context context = errorMessage.getContext();
			String errorText = ErrorHelper.getErrorMessage(context, (errorType == null) ? ErrorType.UNKNOWN :
					errorType);
			errorMessage.setText(errorText);
			errorContainer.setVisibility(View.VISIBLE);
			// A failed row always shows an empty bar, which overrides any cached progress set
			// earlier in update.
			updateProgressbar(null);
		} else {
			errorContainer.setVisibility(View.GONE);
		}
	}

	public void onTransferProgress(final int progress) {
		updateProgressbar(progress);
	}

	private void updateProgressbar(final Integer progress) {
		if (progress == null) {
			progressBar.setIndeterminate(false);
			progressBar.setProgress(0);
			txtProgress.setText("0%");
		} else if (TransferAdapter.TRANSFER_STARTED == progress) {
			progressBar.setIndeterminate(true);
		} else {
			progressBar.setIndeterminate(false);
			progressBar.setProgress(progress);
			txtProgress.setText(String.format(Locale.getDefault(), "%d%%", progress));
		}
	}

	public abstract void update(K data, LruCache<String, Integer> progressCache);
}
