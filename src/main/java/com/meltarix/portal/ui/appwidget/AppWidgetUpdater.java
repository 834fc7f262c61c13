/*
 * Fills the normal widget layout through the hooks of the shared updater base. A widget tied to
 * one folder shows the folder name and the account email in its header, and a tap opens that
 * folder. The unified inbox shows a fixed title and opens the default screen, and an unconfigured
 * widget shows a prompt that opens the configuration screen. The remaining hooks give the base the
 * provider, list service, configuration activity and removal tracking section to use when it
 * builds intents and reports removal.
 */
package com.meltarix.portal.ui.appwidget;

import android.app.Activity;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.tracking.TrackerSection;
import com.meltarix.portal.ui.appwidget.config.AppWidgetConfigurationActivity;
import com.meltarix.portal.ui.appwidget.config.data.AppWidgetConfiguration;

import de.melvovel.mobile.android.mail.R;

import javax.inject.Inject;

/**
 * Draws the home-screen mail widget: a header with the folder and a compose button above the
 * folder's mails.
 */
public class AppWidgetUpdater extends AbstractAppWidgetUpdater {

    /**
     * Handed to the base through getAppWidgetTrackerSectionRemove and kept apart from the compact
     * widget's section.
     */
    private static final TrackerSection APP_WIDGET_REMOVED = new TrackerSection("event.app.widget.removed");

    @Inject
    FolderProviderClient folderProviderClient;

    public AppWidgetUpdater() {
        super();
        // The fields are filled only after super() returns, so the base constructor must not rely
        // on any injected field.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    protected void setUpFolderSpecificAppWidget(RemoteViews remoteViews, AppWidgetConfiguration configuration, int appWidgetId) {
        final Account account = getAccount(configuration);
        final MailFolder folder = folderProviderClient.getMailFolder(configuration.getFolderId());
        // The folder row may be missing, for example after the folder is deleted. For folder id 42
        // the title is then empty and the path null, but the tap intent still carries id 42.
        final String folderName = folder != null ? folder.getName() : "";
        remoteViews.setTextViewText(R.id.widget_title, folderName);
        remoteViews.setTextViewText(R.id.widget_account, account.getEmail());
        remoteViews.setOnClickPendingIntent(R.id.widget_header, convertIntentToPending(
                getFolderIntent(context, account, folder != null ? folder.getPath() : null, appWidgetId, configuration.getFolderId())));
        remoteViews.setOnClickPendingIntent(R.id.widget_compose, getComposePendingIntent(account));
    }

    @Override
    protected void setUpUnifiedFolderAppWidget(RemoteViews remoteViews) {
        remoteViews.setTextViewText(R.id.widget_title, context.getString(R.string.integrated_inbox_title));
        // The unified inbox spans all accounts, so no single email is shown, and compose below
        // gets a null account for the same reason.
        remoteViews.setTextViewText(R.id.widget_account, "");
        remoteViews.setOnClickPendingIntent(R.id.widget_header, getDefaultPendingIntent());
        remoteViews.setOnClickPendingIntent(R.id.widget_compose, getComposePendingIntent(null));
    }

    @Override
    protected RemoteViews getRemoteViewsFromLayout() {
        return new RemoteViews(context.getPackageName(), R.layout.app_widget);
    }

    @Override
    protected void displayShouldConfigure(RemoteViews remoteViews, int appWidgetId) {
        remoteViews.setTextViewText(R.id.widget_title, context.getString(R.string.app_name));
        remoteViews.setTextViewText(R.id.widget_empty, context.getString(R.string.app_widget_configure));
        remoteViews.setOnClickPendingIntent(R.id.widget_empty, getConfigurationPendingIntent(appWidgetId));
    }

    @Override
    protected Class<? extends android.appwidget.AppWidgetProvider> getAppWidgetProviderClass() {
        return AppWidgetProvider.class;
    }

    @Override
    protected Class<? extends RemoteViewsService> getRemoteViewServiceClass() {
        return AppWidgetRemoteViewsService.class;
    }

    @Override
    protected TrackerSection getAppWidgetTrackerSectionRemove() {
        return APP_WIDGET_REMOVED;
    }

    @Override
    protected Class<? extends Activity> getConfigurationActivityClass() {
        return AppWidgetConfigurationActivity.class;
    }
}
