/*
 * Each constant pairs a mail column with the value it must equal. getSqlWhere gives a
 * one-placeholder clause and getSqlArg the value bound to it; for example, UNREAD gives "unread =
 * ?" with "1".
 */
package com.meltarix.portal.ui.maillist.viewmodel;

/**
 * Filters of the mail list. Each one adds a "column = ?" condition with its argument to the mail
 * query of MailProviderClient.
 */
public enum MailFilter {
    UNREAD("unread", "1"),
    ATTACHMENTS("has_attachments", "1"),
    FAVOURITES("starred", "1");

    private final String column;
    private final String sqlArg;

    MailFilter(String column, String sqlArg) {
        this.column = column;
        this.sqlArg = sqlArg;
    }

    public String getSqlWhere() {
        return column + " = ?";
    }

    public String getSqlArg() {
        return sqlArg;
    }
}
