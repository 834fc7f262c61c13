/*
 * Static helpers that build explicit intents and start app screens from a calling Activity:
 * settings, login, account settings, feedback composer, about, folder management, and the screen
 * for one mail list item. Opening an item goes through three steps: startViewMessage reads one row
 * from the mail provider, reports a read event when that row is an inbox ad, and then
 * openMessageOrAd picks a target screen from the row's mail_type. The cursor is opened and closed
 * in startViewMessage, so the other two methods must finish reading it before they return. Each
 * target gets its inputs as string-keyed extras, and the receiving activity must read them under
 * the same keys.
 */
package com.meltarix.portal.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.adapter.RestUiController;
import com.meltarix.portal.ads.inboxad.InboxAdsDatabase;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.commands.ads.TrackInboxAdReadCommand;
import com.meltarix.portal.database.MailListItemTypeHelper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.model.MessageType;
import com.meltarix.portal.tracking.TrackerSection;
import com.meltarix.portal.tracking.TrackerSingleton;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.compose.MailComposeActivity;
import com.meltarix.portal.ui.foldermanagement.FolderManagementActivity;
import com.meltarix.portal.ui.login.LoginActivity;
import com.meltarix.portal.ui.maildetails.MailViewActivity;
import com.meltarix.portal.ui.maillist.viewmodel.MailFilter;
import com.meltarix.portal.ui.marktjagd.MarktJagdActivity;
import com.meltarix.portal.ui.preferences.AboutActivity;
import com.meltarix.portal.ui.preferences.AccountSettingsActivity;
import com.meltarix.portal.ui.preferences.GeneralSettingsActivity;
import com.meltarix.portal.ui.preferences.SettingsActivity;

import de.melvovel.mobile.android.mail.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

public class Interactions {

	/**
	 * Boolean extra key that is set to true only on the magazine intent built from the mail list;
	 * receivers look it up under this public name.
	 */
	public static final String EXTRA_OPENED_FROM_INBOX = "opened_from_inbox";

	/**
	 * Private constructor because every member is static.
	 */
	private Interactions() {

	}

	/**
	 * Starts settings activity.
     */
	public static void startSettings(Activity activity) {
		final Intent intentSettings = new Intent(activity, SettingsActivity.class);

		activity.startActivity(intentSettings);
	}

	/**
	 * Starts to create a new account.
	 * @param activity	the activity that wants to start.
	 * @param needsMainActivityToBeStarted	<code>true</code> if MainActivity should be started.
	 * @param returnIntent	the intent that should be started after successful account creation.
	 */
	public static void startCreateNewAccount(final Activity activity, boolean needsMainActivityToBeStarted, Intent returnIntent) {
		// The return intent is stored as a Parcelable extra, so LoginActivity gets the whole
		// Intent to start after the account is created.
		final Intent intent = new Intent(activity, LoginActivity.class);
		intent.putExtra("needs_main_activity_to_be_started", needsMainActivityToBeStarted);
		intent.putExtra("return_intent", returnIntent);
		activity.startActivity(intent);
	}

	public static void startAccountSettings(Activity activity, Account account) {
		// For a null account, only an error is logged: no screen opens and no tracking event is
		// sent.
		if (account != null) {
			TrackerSingleton.getTrackerInstance().callTracker(TrackerSection.ACCOUNT_SETTINGS);

			Intent intent = new Intent(activity, AccountSettingsActivity.class);
			intent.putExtra("ACCOUNT_UUID",  account.getUuid());
			activity.startActivity(intent);
		} else {
			Timber.e("Can't open account settings for a non existent account.");
		}
	}

	public static void startGlobalSettings(Activity activity) {
		// A tracker failure is caught here and logged at debug level so the settings screen still
		// opens; startAccountSettings does not catch it, so a tracker exception there reaches the
		// caller.
		try {
			TrackerSingleton.getTrackerInstance().callTracker(TrackerSection.SETTINGS);
		} catch (Exception e) {
			Timber.d(e, "can not call tracker.");
		}

		Intent intent = new Intent(activity, GeneralSettingsActivity.class);
		activity.startActivity(intent);
	}

	public static void startFeedback(Activity activity, String email) {
		final Intent intent = new Intent(activity, MailComposeActivity.class);
		// The action string selects feedback mode in the composer, and the "account" extra carries
		// the email address string, not an Account object.
		intent.setAction("feedback");
		intent.putExtra("account", email);
		activity.startActivity(intent);
	}

	public static void startExtendedFeedback(Activity activity, ArrayList<Uri> uris) {
		final Intent intent = new Intent(activity, MailComposeActivity.class);
		intent.setAction("extended_feedback");
		// The URIs travel as a parcelable list under the standard share-stream key.
		intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		activity.startActivity(intent);
	}

	public static void startAboutScreen(Activity activity) {
		Intent i = new Intent(activity, AboutActivity.class);
		activity.startActivity(i);
	}

	public static void startFolderManagement(Activity activity, final long accountId) {
		Intent intent = new Intent(activity, FolderManagementActivity.class);
		intent.putExtra("FolderManagementActivity.accountId", accountId);
		// The folder id is always -1 here, so the screen receives only the account id and no real
		// folder.
		intent.putExtra("FolderManagementActivity.folderId", -1L);
		activity.startActivity(intent);
	}

    public static void startViewMessage(Activity activity,
                                     long accountId,
                                     long folderId,
                                     long mailId,
                                     String query,
                                     Set<MailFilter> filters,
                                     List<String> uuids) {

        // Declared outside the try so that the finally block can close it after trackInboxAdRead
        // and openMessageOrAd have done their reads.
        Cursor cursor = null;
        try {
            cursor = ComponentProvider.getApplicationComponent().getMailProviderClient()
                    .getMailExtended(mailId,
                            new String[]{
                                    "uid",
                                    "type",
                                    "from_column",
                                    "mail_type"
                            });
            // A null cursor or no row for mailId falls through silently: nothing is tracked and
            // nothing opens.
            if (cursor != null && cursor.moveToFirst()) {
                // The raw type is read here; openMessageOrAd treats the value 1 as a draft.
                int type = cursor.getInt(cursor.getColumnIndex("type"));
                MessageType mailType = MessageType.fromString(cursor.getString(cursor.getColumnIndex("mail_type")));

                // The helper inspects the cursor's current row, which is the first row after
                // moveToFirst.
                if(MailListItemTypeHelper.isInboxAd(cursor)){
                    trackInboxAdRead(InboxAdsDatabase.getInstance(activity), cursor);
                }

                // The from column is passed on as fromAddress; for MARKTJAGD, CHROMETAB and
                // EMAIL_NEWS it is used as a URL, not as a sender.
                openMessageOrAd(
                        activity,
                        accountId,
                        folderId,
                        mailId,
                        query,
                        cursor,
                        type,
                        mailType,
                        cursor.getString(cursor.getColumnIndex("from_column")),
                        filters,
                        uuids);
            }
        } finally {
            // Runs after openMessageOrAd returns; only strings and numbers copied from the cursor
            // go into the intents, so closing it here does not affect them.
            Io.closeQuietly(cursor);
        }
    }

    private static void trackInboxAdRead(final InboxAdsDatabase inboxAdsDatabase, Cursor cursor){
        // A new executor is created for each call, and the uid is read from the cursor at this
        // point, so the command holds a string rather than the cursor.
        new RxCommandExecutor().execute(new TrackInboxAdReadCommand(
                new RestUiController(),
                inboxAdsDatabase,
                ComponentProvider.getApplicationComponent().getTracker(),
                cursor.getString(cursor.getColumnIndex("uid"))));
    }

    private static void openMessageOrAd(Activity activity, long accountId, long folderID, long mailID, String query, Cursor cursor, int type, MessageType mailType, String fromAddress, Set<MailFilter> filters, List<String> uuids) {
        switch (mailType) {
            case MARKTJAGD:
                // The tracking event is sent before the activity starts.
                TrackerSingleton.getTrackerInstance().callEnhancedTracker("free_reader", TrackerSection.FREEREADER_OPEN);
                final Intent intent = new Intent(activity, MarktJagdActivity.class);
                intent.putExtra("MarktJagd.Content_URL", fromAddress);
                // The row's own _id is passed as the inbox ad mail id, while the content URL comes
                // from the from column.
                intent.putExtra("MarktJagd.INBOXAD_MAIL_ID", cursor.getLong(cursor.getColumnIndex("_id")));
                intent.putExtra("MarktJagd.ACCOUNT_ID", accountId);
                activity.startActivity(intent);
                break;
            case CHROMETAB:
                openInChrometab(activity, fromAddress);
                break;
            case EMAIL_NEWS:
                final Intent magazineIntent = new Intent(activity, HostActivity.class);
                magazineIntent.setAction("action_open_magazine_with_url");
                magazineIntent.putExtra("URL_EXTRA", fromAddress);
                magazineIntent.putExtra(EXTRA_OPENED_FROM_INBOX, true);
                activity.startActivity(magazineIntent);
                break;
            case EMAIL:
            case EMAIL_AD:
                // type 1 is a draft, which is continued in the composer
                if (type == 1) {
                    final Intent draftIntent = IntentBuilder.continueDraft(activity, mailID);
                    if (draftIntent != null) {
                        activity.startActivity(draftIntent);
                    }
                } else {
                    Intent mailIntent;
                    // There are two modes. Without uuids, the viewer gets the folder, query and
                    // filters so it can rebuild the list context. With uuids, it gets that
                    // explicit id list and no folder, query or filters.
                    if (uuids == null) {
                        mailIntent = new Intent(activity, MailViewActivity.class);
                        mailIntent.putExtra("MailViewActivity.pagerSelectionFolderId", folderID);
                        mailIntent.putExtra("MailViewActivity.AccountId", accountId);
                        mailIntent.putExtra("MailViewActivity.ClickedMailId", mailID);
                        mailIntent.putExtra("MailViewActivity.Query", query);
                        // Filters become their enum name() strings, so a set of two filters
                        // becomes a two-element list. A null set gives an empty list rather than a
                        // missing extra.
                        ArrayList<String> filterStringList = new ArrayList<>();
                        if (filters != null) {
                            for (MailFilter filter : filters) {
                                filterStringList.add(filter.name());
                            }
                        }
                        mailIntent.putStringArrayListExtra("MailViewActivity.Filters", filterStringList);
                    } else {
                        mailIntent = new Intent(activity, MailViewActivity.class);
                        mailIntent.putExtra("MailViewActivity.AccountId", accountId);
                        mailIntent.putExtra("MailViewActivity.ClickedMailId", mailID);
                        // Copied into an ArrayList because putStringArrayListExtra accepts only
                        // that type.
                        mailIntent.putStringArrayListExtra("MailViewActivity.Uuids", new ArrayList<>(uuids));
                    }
                    // Request code 1234 comes back in the caller's onActivityResult, which has to
                    // check for this same number.
                    activity.startActivityForResult(mailIntent, 1234);
                }
                break;
            // Any other mail type is logged and not opened.
            default:
                Timber.e("Wrong type: %s", mailType.getText());
                break;
        }
    }

    private static void openInChrometab(Activity activity, String url) {
		try {
			// A null or empty URL only logs a warning.
			if (!TextUtils.isEmpty(url)) {
				Uri webpage = Uri.parse(url);

				Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
				Bundle extras = new Bundle();
				// Under the Custom Tabs protocol, the session key must be present even with a null
				// value to ask a supporting browser for a custom tab; the toolbar colour comes
				// from app resources.
				extras.putString("android.support.customtabs.extra.SESSION", null);
				extras.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", ContextCompat.getColor(activity, R.color.customChromeTabActionBarColor));
				intent.putExtras(extras);
				activity.startActivity(intent);
			} else {
				Timber.w("url to open is empty");
			}
		} catch (ActivityNotFoundException e) {
			Timber.e(e, "No activity to handle this intent");
		}
	}
}
