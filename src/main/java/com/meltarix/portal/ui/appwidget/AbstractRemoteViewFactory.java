/*
 * Supplies the rows of a widget's mail list from a database cursor, with the row layout left to
 * subclasses. The widget id is read once from the adapter intent's data URI. Each onDataSetChanged
 * reloads that widget's configuration and replaces the cursor, and getCount, getViewAt and
 * getItemId then read rows from it. The cursor is the shared state: it is replaced on refresh,
 * closed on destroy, and null until the first refresh or after a failed query.
 */
package com.meltarix.portal.ui.appwidget;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Binder;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.cursorutil.BetterCursor;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.helper.FolderHelper;
import com.meltarix.portal.helper.IntentBuilder;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.ui.appwidget.config.data.AppWidgetConfiguration;
import com.meltarix.portal.ui.appwidget.config.data.AppWidgetController;
import com.meltarix.portal.ui.utils.MailTimeFormatter;

import de.melvovel.mobile.android.mail.R;

import javax.inject.Inject;

import timber.log.Timber;

@SuppressWarnings("CPD-START")
public abstract class AbstractRemoteViewFactory implements RemoteViewsService.RemoteViewsFactory {
    @Inject
    protected Context context;

    /**
     * Source of the three mail queries chosen in getDataForConfiguration.
     */
    @Inject
    MailProviderClient mailProviderClient;

    private MailTimeFormatter mailTimeFormatter;

    /**
     * getCount reports 0 while this is null.
     */
    protected BetterCursor cursor = null;

    /**
     * Fixed for the life of the factory. The configuration is reloaded on each refresh and may be
     * null.
     */
    protected int appWidgetId;
    protected AppWidgetConfiguration configuration;

    protected abstract RemoteViews getFilledRemoteViews();

    /**
     * Expects the data URI set by the updater: "content:42" has the scheme-specific part "42",
     * which gives id 42. A non-numeric part makes Integer.valueOf throw NumberFormatException.
     */
    public AbstractRemoteViewFactory(final Intent intent) {
        ComponentProvider.getApplicationComponent().inject(this);
        appWidgetId = Integer.valueOf(intent.getData().getSchemeSpecificPart());
        mailTimeFormatter = new MailTimeFormatter();
    }

    @Override
    public void onCreate() {}

    @Override
    public void onDataSetChanged() {
        Io.closeQuietly(cursor);
        cursor = null;
        final AppWidgetController appWidgetController = new AppWidgetController();
        configuration = appWidgetController.getConfig(appWidgetId);
        final long token = Binder.clearCallingIdentity();
        try {
            // An IllegalArgumentException from the query leaves the cursor null, so the list shows
            // no rows.
            cursor = new BetterCursor(getDataForConfiguration());
        } catch (IllegalArgumentException e) {
            Timber.d(e, "No cursor received for config");
        }
        Binder.restoreCallingIdentity(token);
    }

    @Override
    public void onDestroy() {
        Io.closeQuietly(cursor);
        cursor = null;
    }

    @Override
    public int getCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public RemoteViews getViewAt(final int i) {

        // Returns no view for an invalid position, a missing or closed cursor, or a position the
        // cursor cannot move to. Each check comes before any column is read.
        if (i == AdapterView.INVALID_POSITION || cursor == null || cursor.isClosed() || !cursor.moveToPosition(i)) {
            return null;
        }

        final RemoteViews remoteViews = getFilledRemoteViews();
        setViewVisibility(remoteViews, de.melvovel.mobile.android.mail.R.id.imgAnsweredIcon, "answered");
        setViewVisibility(remoteViews, de.melvovel.mobile.android.mail.R.id.imgForwardedIcon, "forwarded");
        setViewVisibility(remoteViews, de.melvovel.mobile.android.mail.R.id.imgAttachmentIcon, "has_attachments");
        setViewVisibility(remoteViews, de.melvovel.mobile.android.mail.R.id.pgpIcon, hasMailPGP());

        // priority 1 is high, 5 is low
        final int priority = cursor.getInt("priority");
        if (priority == 1) {
            remoteViews.setImageViewResource(de.melvovel.mobile.android.mail.R.id.priorityIcon, R.drawable.ic_maillist_important);
            remoteViews.setViewVisibility(de.melvovel.mobile.android.mail.R.id.priorityIcon, View.VISIBLE);
        } else if (priority == 5) {
            remoteViews.setImageViewResource(de.melvovel.mobile.android.mail.R.id.priorityIcon, R.drawable.ic_maillist_unimportant);
            remoteViews.setViewVisibility(de.melvovel.mobile.android.mail.R.id.priorityIcon, View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(de.melvovel.mobile.android.mail.R.id.priorityIcon, View.GONE);
        }

        // The star icon always gets a drawable, selected or unselected, because rows are reused
        // between items.
        int starDrawable = R.drawable.ic_star_unselected;
        if (cursor.getBoolean("starred")) {
            starDrawable = R.drawable.ic_star_selected;
        }
        remoteViews.setImageViewResource(de.melvovel.mobile.android.mail.R.id.imgStarredIcon, starDrawable);

        // Both branches set both colors, so a reused row never keeps an unread color.
        if (cursor.getBoolean("unread")) {
            remoteViews.setTextColor(de.melvovel.mobile.android.mail.R.id.txtSubject, getColor(R.color.mailUnreadSubjectColor));
            remoteViews.setTextColor(de.melvovel.mobile.android.mail.R.id.txtDate, getColor(R.color.mailUnreadDateColor));
        } else {
            remoteViews.setTextColor(de.melvovel.mobile.android.mail.R.id.txtSubject, getColor(R.color.mailReadDateColor));
            remoteViews.setTextColor(de.melvovel.mobile.android.mail.R.id.txtDate, getColor(R.color.mailReadDateColor));
        }

        Timber.d("getViewAt: " + i + " appwidgetId: " + appWidgetId + " folderId: "
                + (configuration != null ? String.valueOf(configuration.getFolderId()) : null) + " subject: " + getSubject());

        // The fill-in intent is merged into the template set on the list by the updater, so
        // tapping a row opens this mail.
        final Intent intent = getMailViewIntent();
        remoteViews.setOnClickFillInIntent(R.id.content_of_mailitem, intent);

        return remoteViews;
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return cursor.moveToPosition(position) ? cursor.getLong("_id") : position;
    }

    @Override
    public boolean hasStableIds() {
        // Ids come from the _id column, so they stay tied to a mail across refreshes.
        return true;
    }

    private void setViewVisibility(final RemoteViews remoteViews, int viewId, String columnName) {
        setViewVisibility(remoteViews, viewId, cursor.getBoolean(columnName));
    }

    private void setViewVisibility(final RemoteViews remoteViews, int viewId, boolean isVisible) {
        remoteViews.setViewVisibility(viewId, isVisible ? View.VISIBLE : View.GONE);
    }

    private int getColor(final int color) {
        return context.getResources().getColor(color);
    }

    /**
     * The PGP icon shows whenever the pgpType column is non-empty.
     */
    private boolean hasMailPGP() {
        return !StringUtils.isEmpty(cursor.getString("pgpType"));
    }

    private Cursor getDataForConfiguration() {
        // account id -100 stands for the unified inbox, folder service type 9 for favorites
        if (configuration == null) {
            Timber.d("AppWidgetConfiguration is null, loading unifiedInbox");
        } else if (configuration.getAccountId() == -100) {
            return mailProviderClient.getInboxMailsWithoutAds();
        } else if (FolderHelper.getFolderServiceType(configuration.getFolderId()) == 9) {
            return mailProviderClient.getFavoritesCursorForAccount(configuration.getAccountId());
        } else {
            return mailProviderClient.getMailsForFolder(configuration.getFolderId(), configuration.getAccountId());
        }

        return mailProviderClient.getInboxMailsWithoutAds();
    }

    protected String getDate() {
        // Formats internal_date relative to the current time.
        final long timestamp = cursor.getLong("internal_date");
        return mailTimeFormatter.format(timestamp, System.currentTimeMillis());
    }

    protected String getSubject() {
        final String subject = cursor.getString("subject");

        // A null or empty subject is replaced by the localized "no subject" text.
        if (TextUtils.isEmpty(subject)) {
            return context.getString(R.string.general_no_subject);
        }
        return subject;
    }

    /**
     * Resolves the account from the row's account_uid and opens that mail by _id in its folder
     * path. Preferences come from the application component because this class has no injected
     * field for them.
     */
    private Intent getMailViewIntent() {
        final long id = cursor.getLong("_id");
        final String folderServerId = cursor.getString("path");
        final String accountUid = cursor.getString("account_uid");
        final Preferences preferences = ComponentProvider.getApplicationComponent().getPreferences();
        final Account account = preferences.getAccount(accountUid);

        return IntentBuilder.createIntentOpenFromIntentOrWidget(context, account, folderServerId, id, false);
    }
}
