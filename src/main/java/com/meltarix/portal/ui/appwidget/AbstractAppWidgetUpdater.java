/*
 * Builds and refreshes the home-screen widget views for one widget provider, and leaves the
 * layout, the folder-specific setup and the provider, service and configuration activity classes
 * to subclasses. A full refresh looks up the ids placed for the provider, rebuilds each widget's
 * RemoteViews from its stored configuration, and then tells the list adapter to reload. When there
 * is no configuration, no available account or no valid account, the subclass draws a prompt to
 * configure instead. Pending intents built here carry a per-widget data URI, so the system does
 * not treat the intents of different widgets as the same one.
 */
package com.meltarix.portal.ui.appwidget;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import androidx.core.app.TaskStackBuilder;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.helper.IntentBuilder;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.tracking.TrackerSection;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.appwidget.config.data.AppWidgetConfiguration;
import com.meltarix.portal.ui.appwidget.config.data.AppWidgetController;
import com.meltarix.portal.ui.maillist.MailComposeStarter;

import de.melvovel.mobile.android.mail.R;

import javax.inject.Inject;

import timber.log.Timber;

public abstract class AbstractAppWidgetUpdater {
    /**
     * Used for the widget manager, for resources and for every intent and pending intent built
     * here.
     */
    @Inject
    protected Context context;

    /**
     * Per-widget configuration store. It is read when views are built and cleared when a widget is
     * removed.
     */
    @Inject
    protected AppWidgetController appWidgetController;

    /**
     * Receives one removal event for each deleted widget id.
     */
    @Inject
    protected Tracker trackerHelper;

    /**
     * Supplies the account list that decides whether a widget can show mail, and the default
     * account for compose.
     */
    @Inject
    protected Preferences preferences;

    @Inject
    protected MailComposeStarter mailComposeStarter;

    /**
     * The injected fields are set before any subclass constructor body runs, so subclasses can use
     * them from their own constructors.
     */
    public AbstractAppWidgetUpdater(){
        ComponentProvider.getApplicationComponent().inject(this);
    }

    /**
     * Does nothing when the manager is unavailable or no instance of this subclass's provider is
     * placed.
     */
    public void updateWholeWidget() {
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        if (appWidgetManager != null) {
            final ComponentName widget = new ComponentName(context, getAppWidgetProviderClass());
            final int[] appWidgetIds = appWidgetManager.getAppWidgetIds(widget);
            if (!(appWidgetIds == null || appWidgetIds.length == 0)) {
                updateWholeWidget(appWidgetManager, appWidgetIds);
            }
        }
    }

    public void updateWholeWidget(AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (final int appWidgetId : appWidgetIds)  {
            updateWholeWidget(appWidgetManager, appWidgetId);
        }
    }

    /**
     * The new views attach the remote adapter, so they are pushed before the list data is
     * invalidated, and the reload then reaches the adapter that is current.
     */
    public void updateWholeWidget(AppWidgetManager appWidgetManager, int appWidgetId) {
        appWidgetManager.updateAppWidget(appWidgetId, null);
        appWidgetManager.updateAppWidget(appWidgetId, buildRemoteViews(appWidgetId));
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_list);
        Timber.d("#updateWholeWidget: updated appWidgets content. %s", appWidgetId);
    }

    /**
     * Only invalidates the list data of every placed instance, without rebuilding the surrounding
     * views. It suits changes to mail content when the configuration is the same.
     */
    public void updateListView() {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        if (appWidgetManager != null) {
            ComponentName widget = new ComponentName(context, getAppWidgetProviderClass());
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(widget);
            if (!(appWidgetIds == null || appWidgetIds.length == 0)) {
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.widget_list);
            }
        }
    }

    public void removeWidgetConfiguration(int[] appWidgetIds) {
        for (final int id : appWidgetIds) {
            removeWidgetConfiguration(id);
        }
    }

    /**
     * The tracking section comes from the subclass, so each widget type reports its own removals.
     */
    public void removeWidgetConfiguration(int appWidgetId) {
        appWidgetController.deleteConfig(appWidgetId);
        trackerHelper.callEnhancedTracker(null, getAppWidgetTrackerSectionRemove());
    }

    /**
     * Normal setup needs a stored configuration, at least one available account and a passing
     * account check. For example, a configuration with zero available accounts leads to
     * displayShouldConfigure.
     */
    protected RemoteViews buildRemoteViews(int appWidgetId) {
        RemoteViews remoteViews = getRemoteViewsFromLayout();
        final AppWidgetConfiguration configuration = appWidgetController.getConfig(appWidgetId);
        if (configuration != null && ((getAvailableAccountsSize() != 0) && accountIsValid(configuration))) {
            setUpWidget(remoteViews, configuration, appWidgetId);
            Timber.d("appwidget config is valid " + appWidgetId);
        } else {
            Timber.d("appwidget no accounts or no config " + appWidgetId);
            displayShouldConfigure(remoteViews, appWidgetId);
        }
        return remoteViews;
    }

    /**
     * The unified inbox uses the subclass's unified setup and every other configuration uses the
     * folder setup. Both then get the shared list wiring.
     */
    private void setUpWidget(RemoteViews remoteViews, AppWidgetConfiguration configuration, int appWidgetId) {
        if (isUnifiedInbox(configuration)){
            setUpUnifiedFolderAppWidget(remoteViews);
        } else {
            setUpFolderSpecificAppWidget(remoteViews, configuration, appWidgetId);
        }
        setRemoteViewIntent(appWidgetId, remoteViews);
    }

    /**
     * Every pending intent here uses request code 0, so they are told apart only by intent
     * contents such as action, component and data URI.
     */
    protected PendingIntent convertIntentToPending(Intent intent) {
        return PendingIntent.getActivity(context, 0, intent, 0);
    }

    private int getAvailableAccountsSize() {
        return preferences.getAvailableAccounts().size();
    }

    protected abstract void setUpFolderSpecificAppWidget(RemoteViews remoteViews, AppWidgetConfiguration configuration, int appWidgetId);

    protected abstract void setUpUnifiedFolderAppWidget(RemoteViews remoteViews);

    protected abstract RemoteViews getRemoteViewsFromLayout();

    protected abstract void displayShouldConfigure(RemoteViews remoteViews, int appWidgetId);

    protected abstract Class<? extends android.appwidget.AppWidgetProvider> getAppWidgetProviderClass();

    protected abstract Class<? extends RemoteViewsService> getRemoteViewServiceClass();

    protected abstract TrackerSection getAppWidgetTrackerSectionRemove();

    protected abstract Class<? extends Activity> getConfigurationActivityClass();

    /**
     * The sentinel account id -100 marks a unified-inbox configuration.
     */
    private boolean isUnifiedInbox(AppWidgetConfiguration appWidgetConfiguration){
        final Integer unifiedFolderAccountId = -100;
        return appWidgetConfiguration.getAccountId() == unifiedFolderAccountId;
    }

    /**
     * The empty view shows a text and opens the host activity when tapped. The adapter intent
     * carries the widget URI, so each widget gets its own factory, and the factory parses the id
     * back: widget 42 gives "content:42", which gives 42.
     */
    private void setRemoteViewIntent(int appWidgetId, RemoteViews remoteViews) {
        remoteViews.setEmptyView(R.id.widget_list, R.id.widget_empty);
        remoteViews.setTextViewText(R.id.widget_empty, context.getResources().getText(R.string.txtMailListIsEmpty));
        remoteViews.setOnClickPendingIntent(R.id.widget_empty, getDefaultPendingIntent());

        Intent adapterIntent = new Intent(context, getRemoteViewServiceClass());
        adapterIntent.setData(getUniqueContent(appWidgetId));
        remoteViews.setRemoteAdapter(R.id.widget_list, adapterIntent);

        // List rows have no pending intent of their own. Each row's fill-in intent is merged into
        // this template, which is built with its parent stack, and FLAG_UPDATE_CURRENT replaces
        // the extras of an existing match.
        Intent templateIntent = new Intent(context, HostActivity.class);
        final PendingIntent templatePendingIntent = TaskStackBuilder.create(context).addNextIntentWithParentStack(templateIntent).getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setPendingIntentTemplate(R.id.widget_list, templatePendingIntent);
    }

    /**
     * && binds tighter than ||, so a unified configuration passes through the first clause only
     * with two or more available accounts. Otherwise the result depends on whether the configured
     * account id resolves to an account, and for a unified configuration with one account that
     * means getAccount(-100).
     */
    private boolean accountIsValid(final AppWidgetConfiguration configuration) {
        return isUnifiedInbox(configuration) && getAvailableAccountsSize() >= 2 || getAccount(configuration) != null;
    }

    /**
     * The data URI joins widget and folder: widget 7 with folder 3 gives "content:7_3", so each
     * folder of each widget keeps a distinct pending intent.
     */
    protected Intent getFolderIntent(final Context context, final Account account, final String folderPath, final int appWidgetId, int folderid) {
        final Intent mailListIntent = IntentBuilder.createIntentOpenFromIntentOrWidget(context, account,
                folderPath, -1, false).setData(getUniqueContent(appWidgetId, folderid));
        return mailListIntent;
    }

    protected PendingIntent getDefaultPendingIntent() {
        return convertIntentToPending(new Intent(context, HostActivity.class));
    }

    /**
     * A null account falls back to the default account from preferences before its id is used.
     */
    protected PendingIntent getComposePendingIntent(Account account) {
        return convertIntentToPending(mailComposeStarter.createComposeIntent(context, getDefaultAccountIfNull(account).getId()));
    }

    protected Account getDefaultAccountIfNull(Account account) {
        if (account == null) {
            return preferences.getDefaultAccount();
        } else {
            return account;
        }
    }

    protected Account getAccount(AppWidgetConfiguration configuration) {
        return preferences.getAccount(configuration.getAccountId());
    }

    /**
     * SINGLE_TOP with CLEAR_TOP reuses a running configuration activity on top instead of stacking
     * a new one. The widget id goes both in the standard extra and in the data URI, which keeps
     * one pending intent per widget.
     */
    protected PendingIntent getConfigurationPendingIntent(final int appWidgetId) {
        Intent launchConfigurationIntent = new Intent(Intent.ACTION_VIEW, null, context, getConfigurationActivityClass());
        launchConfigurationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        final Bundle extras = new Bundle();
        extras.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        launchConfigurationIntent.putExtras(extras);
        launchConfigurationIntent.setData(getUniqueContent(appWidgetId));
        return convertIntentToPending(launchConfigurationIntent);
    }

    /**
     * Widget id 42 gives the URI "content:42". This must stay parseable as an integer by the view
     * factory.
     */
    private Uri getUniqueContent(int appWidgetId) {
        return Uri.fromParts("content", String.valueOf(appWidgetId), null);
    }

    private Uri getUniqueContent(int appWidgetId, int folderId) {
        return Uri.fromParts("content", appWidgetId + "_" + folderId, null);
    }
}
