/*
 * Classifies a mail by its type string, read from a cursor's "mail_type" column, a mail list item
 * or an ORM mail. Any type whose text differs from EMAIL's, ignoring case, counts as an inbox ad,
 * and a null type counts as an ad. isInboxNews is true only for EMAIL_NEWS text.
 */
package com.meltarix.portal.database;

import android.database.Cursor;

import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.model.MessageType;
import com.meltarix.portal.ui.maillist.data.MailListMailItem;

public class MailListItemTypeHelper {

    private MailListItemTypeHelper() {

    }

    /**
     * The cursor must be positioned on a row and must include the "mail_type" column.
     */
    public static boolean isInboxAd(Cursor c) {
        return !MessageType.EMAIL.getText().equalsIgnoreCase(c.getString(c.getColumnIndex("mail_type")));
    }

    public static boolean isInboxAd(MailListMailItem mailItem) {
        return !MessageType.EMAIL.getText().equalsIgnoreCase(mailItem.getMailType());
    }

    public static boolean isInboxAd(Mail mail) {
        return !MessageType.EMAIL.getText().equalsIgnoreCase(mail.getMailType());
    }

    public static boolean isInboxNews(Cursor c) {
        return MessageType.EMAIL_NEWS.getText().equalsIgnoreCase(c.getString(c.getColumnIndex("mail_type")));
    }

    public static boolean isInboxNews(MailListMailItem mailItem) {
        return MessageType.EMAIL_NEWS.getText().equalsIgnoreCase(mailItem.getMailType());
    }

    public static boolean isInboxNews(Mail mail) {
        return MessageType.EMAIL_NEWS.getText().equalsIgnoreCase(mail.getMailType());
    }
}
