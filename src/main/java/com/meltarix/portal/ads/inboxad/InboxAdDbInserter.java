package com.meltarix.portal.ads.inboxad;

import android.database.Cursor;

import com.meltarix.portal.account.Account;

public abstract class InboxAdDbInserter {

    public abstract void refreshInboxAds(Account account);

    /**
     * Returns a date just after the internal date of the mail that sits before the passed position in the
     * selected folder, or the current time if there is no such mail.
     * The cursor has to contain the internal date column of the mails.
     *
     * @param position passed mail position
     * @param mailCursor cursor with internal date of mails
     * @return Date the date to use for an inbox ad at the passed position
     */
    long getInboxAdDate(int position, Cursor mailCursor) {
        // Fallback when no earlier mail can supply a date, e.g. an empty folder or position 0.
        long newDate = System.currentTimeMillis();

        int mailCount = mailCursor.getCount();
        if (mailCount == 0) {
            return newDate;
        }
        // A position past the end of the list places the ad just after the last cursor row.
        if (mailCursor.getCount() < position) {
            if (mailCursor.moveToLast()) {
                long lastMailDate = mailCursor.getLong(mailCursor.getColumnIndex("internal_date"));
                // Adding one millisecond orders the ad directly next to that mail when mails are
                // sorted by date; e.g. a mail at 1000 gives the ad 1001.
                return lastMailDate + 1;
            }
        } else if (position > 0) {
            // Positions are counted from 1 here, so position 3 reads the row at index 2.
            int cursorMovePos = position - 1;
            if (mailCursor.moveToPosition(cursorMovePos)) {
                long lastMailDate = mailCursor.getLong(mailCursor.getColumnIndex("internal_date"));
                return lastMailDate + 1;
            }
        }

        return newDate;
    }
}
