/*
 * Sync for the drafts folder that, before each run, refreshes the account quota and queues
 * unsynced local drafts for upload. preSync drops drafts that were deleted locally, then adds up
 * the size of the rest; if the total fits in free space, each draft below the per-mail maximum is
 * queued through PersistentCommandEnqueuer and larger ones are marked MESSAGE_TOO_BIG. If the
 * total does not fit, nothing is queued; the event is tracked and a DraftsAreOverLimitEvent is
 * posted. sync and loadMore go straight to the base folder sync.
 */
package com.meltarix.portal.core.restmail.sync;

import android.content.Context;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.adapter.RestUiController;
import com.meltarix.portal.ads.inboxad.InboxAdDeleter;
import com.meltarix.portal.ads.inboxad.InboxAdLoader;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.mail.types.MailSyncState;
import com.meltarix.portal.calculation.MailSizeCalculator;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.commands.mail.rest.GetMailQuotaCommand;
import com.meltarix.portal.core.restmail.MailAccountQuota;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.event.DraftsAreOverLimitEvent;
import com.meltarix.portal.notifications.message.MessageNotificationManager;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.tracking.TrackerSection;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

class DraftSync extends BaseFolderSync {

	private Preferences preferences;
	/**
	 * The same instance is handed to the base class, whose own field is private, so a second
	 * reference is kept here.
	 */
	private MailProviderClient mailProviderClient;
	private MailSizeCalculator mailSizeCalculator;
	private Tracker trackerHelper;
	private PersistentCommandEnqueuer persistentCommandEnqueuer;

	static DraftSync createDraftSync(
			final Context applicationContext,
			final Preferences preferences,
			final MailProviderClient mailAccessor,
			final FolderProviderClient folderProviderClient,
			final Tracker trackerHelper,
			final InboxAdLoader inboxAdLoader,
			final InboxAdDeleter inboxAdDeleter,
			final MailSyncExceptionHandler mailSyncExceptionHandler
	) {
		// Assembles the base dependencies plus fresh size calculator, sync preferences and command
		// enqueuer.
		final CommandFactory commandFactory = new CommandFactory();

		return new DraftSync(
				new RestUiController(),
				new MessageNotificationManager(),
				applicationContext,
				new SyncPreferences(applicationContext),
				commandFactory,
				preferences,
				mailAccessor,
				folderProviderClient,
				new MailSizeCalculator(),
				trackerHelper,
				new SyncChangeSetCalculator(mailAccessor),
				inboxAdLoader,
				inboxAdDeleter,
				new PersistentCommandEnqueuer(),
                mailSyncExceptionHandler
		);
	}

	DraftSync(
			final RestUiController restUiController,
			final MessageNotificationManager messageNotificationManager,
			final Context applicationContext,
			final SyncPreferences syncPreferences,
			final CommandFactory commandFactory,
			final Preferences preferences,
			final MailProviderClient mailAccessor,
			final FolderProviderClient folderProviderClient,
			final MailSizeCalculator mailSizeCalculator,
			final Tracker trackerHelper,
			final SyncChangeSetCalculator syncChangeSetCalculator,
			final InboxAdLoader inboxAdLoader,
			final InboxAdDeleter inboxAdDeleter,
			final PersistentCommandEnqueuer persistentCommandEnqueuer,
            final MailSyncExceptionHandler mailSyncExceptionHandler
	) {
		super(restUiController, messageNotificationManager, applicationContext, folderProviderClient, mailAccessor,
                syncPreferences, commandFactory, syncChangeSetCalculator, inboxAdLoader, inboxAdDeleter, mailSyncExceptionHandler);
		this.preferences = preferences;
		this.mailProviderClient = mailAccessor;
		this.mailSizeCalculator = mailSizeCalculator;
		this.trackerHelper = trackerHelper;
		this.persistentCommandEnqueuer = persistentCommandEnqueuer;
	}

	/**
	 * Always returns true, so a quota problem or an oversized draft never stops the folder sync
	 * that follows.
	 */
	@Override
	public boolean preSync(final Account account, final long folderId) {
		Timber.v("uploading local drafts of REST account to draft sync!");

		// Runs first so the quota checks below see fresh numbers when the request succeeds.
		updateQuota(account);

		final List<Mail> draftsList = mailProviderClient.getUnsyncedDraftMails();
		// Purging before the emptiness check means deleted drafts neither count toward the total
		// size nor get uploaded.
		purgeDeletedDrafts(draftsList);
		if(!draftsList.isEmpty()) {
			final long totalDraftSize = calculateTotalDraftSize(draftsList);

			final MailAccountQuota accountQuota = account.getMailaccountQuota();
			if (enoughSpaceLeft(totalDraftSize, accountQuota)) {
				for (Mail mail : draftsList) {
					processCurrentDraft(account, mail, accountQuota);
				}
			} else {
				trackerHelper.callTracker(TrackerSection.DRAFT_SYNC_ABORTED_OVER_QUOTA);
				EventBus.getDefault().post(new DraftsAreOverLimitEvent(account));
			}
		}
		return true;
	}

	/**
	 * Removes only drafts whose uid has the local prefix and whose hidden value is set and
	 * non-zero, deleting them from the database by uid and from the list through the iterator,
	 * which avoids a ConcurrentModificationException.
	 */
	private void purgeDeletedDrafts(final List<Mail> draftsList) {
		for (Iterator<Mail> iterator = draftsList.iterator(); iterator.hasNext();) {
			Mail mail = iterator.next();
			boolean isDraft = mail.getUid().startsWith("K9LOCAL:");
			boolean isDeleted = mail.isHidden() != null && mail.isHidden() != 0;
			if (isDraft && isDeleted) {
				mailProviderClient.deleteMailsByUuid(new String[]{mail.getUid()});
				iterator.remove();
			}
		}
	}

	@Override
	public void sync(
			final Account account,
			final long mailFolderId)
	{
		super.sync(account, mailFolderId);
	}

	@Override
	public void loadMore(final Account account, final long mailFolderId) {
		super.loadMore(account, mailFolderId);
	}

	/**
	 * Strict comparison: free space equal to the total, e.g. 1000 and 1000, aborts the upload.
	 */
	private boolean enoughSpaceLeft(final long totalDraftSize, final MailAccountQuota accountQuota) {
		return accountQuota.getFreeSpace() > totalDraftSize;
	}

	/**
	 * On failure the account keeps its stored quota, and preSync goes on with those older values.
	 */
	private void updateQuota(final Account account) {
		try {
			final MailAccountQuota quota = new GetMailQuotaCommand(account.getId()).doCommand();
			account.setMailQuota(preferences, quota);
		} catch (final CommandException e) {
			Timber.e(e, "Failed to update quotas");
		}
	}

	/**
	 * Uses a strict comparison per draft, so a draft exactly at the maximum size is marked too big
	 * instead of queued.
	 */
	private void processCurrentDraft(
			final Account account,
			final Mail mail,
			final MailAccountQuota quota) {
		final long draftSize = mailSizeCalculator.calculateMailSize(mail);
		if (draftSize < quota.getMaxMailSizeBytes()) {
			Timber.d("The message is small enough to upload queue draft upload");
			persistentCommandEnqueuer.saveDraft(account, mail.getId());

		} else {
			trackerHelper.callTracker(TrackerSection.DRAFT_SYNC_ATTACHMENT_TOO_BIG);
			mailProviderClient.updateMailSyncState(mail.getId(), MailSyncState.MESSAGE_TOO_BIG.ordinal());
		}
	}

	/**
	 * Summed as long so large attachments cannot overflow an int; an empty list gives 0.
	 */
	private long calculateTotalDraftSize(final List<Mail> draftsList) {
		long totalDraftSize = 0;
		for (final Mail draft : draftsList) {
			totalDraftSize += mailSizeCalculator.calculateMailSize(draft);
		}
		return totalDraftSize;
	}

}
