/*
 * Immutable holder of one widget's saved settings, which AppWidgetController writes to and reads
 * back from the same four columns.
 */
package com.meltarix.portal.ui.appwidget.config.data;

/**
 * What one placed widget shows: the mails of a folder of an account, or of the unified inbox
 * (account id -100), in the normal or the compact layout.
 */
public class AppWidgetConfiguration {

    private final int widgetId;
    private final int accountId;
    private final int folderId;
    private final boolean compact;

    /**
     * Nothing is checked, so the unified-inbox account id and any folder id are stored exactly as
     * given.
     */
    public AppWidgetConfiguration(int widgetId, int accountId, int folderId, boolean compact) {
        this.widgetId = widgetId;
        this.accountId = accountId;
        this.folderId = folderId;
        this.compact = compact;
    }

    public int getWidgetId() {
        return widgetId;
    }

    public int getAccountId() {
        return accountId;
    }

    public int getFolderId() {
        return folderId;
    }

    public boolean isCompact() {
        return compact;
    }
}
