/*
 * Lists the kinds of send failure and gives each one the user-facing text that the error
 * notification shows. Seven kinds pick a plural string by the count of failed mails, while the
 * temporary and no-network kinds use a fixed string.
 */
package com.meltarix.portal.notifications

import android.content.Context

import de.melvovel.mobile.android.mail.R

enum class MessageSentErrorType {

    TOO_MANY_MAILS_SENT {
        override fun getErrorDescription(context: Context, mailCount: Int): String {
            // getQuantityString uses mailCount twice, to choose the plural form and as the format
            // argument, so a count of 3 picks the plural form with 3 filled in.
            return context.resources.getQuantityString(R.plurals.message_sent_failed_too_many_mails, mailCount, mailCount)
        }
    },
    MAIL_SENDING_LOCKED {
        override fun getErrorDescription(context: Context, mailCount: Int): String {
            return context.resources.getQuantityString(R.plurals.message_sent_failed_user_blocked, mailCount, mailCount)
        }
    },
    INVALID_RECIPIENT_ADDRESS {
        override fun getErrorDescription(context: Context, mailCount: Int): String {
            return context.resources.getQuantityString(R.plurals.message_sent_failed_invalid_address, mailCount, mailCount)
        }
    },
    TOO_MANY_RECIPIENTS {
        override fun getErrorDescription(context: Context, mailCount: Int): String {
            return context.resources.getQuantityString(R.plurals.message_sent_failed_too_many_recipients, mailCount, mailCount)
        }
    },
    MAIL_NOT_FOUND {
        override fun getErrorDescription(context: Context, mailCount: Int): String {
            return context.resources.getQuantityString(R.plurals.message_sent_failed_message_not_found, mailCount, mailCount)
        }
    },
    GENERIC_PERMANENT_ERROR {
        override fun getErrorDescription(context: Context, mailCount: Int): String {
            return context.resources.getQuantityString(R.plurals.message_sent_failed_permanently, mailCount, mailCount)
        }
    },
    QUOTA_EXCEEDED {
        override fun getErrorDescription(context: Context, mailCount: Int): String {
            return context.resources.getQuantityString(R.plurals.send_failure_quota, mailCount, mailCount)
        }
    },
    /**
     * mailCount is ignored here and in NO_NETWORK_ERROR, so the text is the same for one mail or
     * many.
     */
    GENERIC_TEMPORARY_ERROR {
        override fun getErrorDescription(context: Context, mailCount: Int): String {
            return context.getString(R.string.send_failure_subject)
        }
    },
    NO_NETWORK_ERROR {
        override fun getErrorDescription(context: Context, mailCount: Int): String {
            return context.getString(R.string.message_deferred_sent)
        }
    };

    /**
     * Each constant overrides this. The notification helper passes its failedMailsCount, which
     * defaults to 0, so the plural kinds then show the form chosen for zero.
     */
    abstract fun getErrorDescription(context: Context, mailCount: Int): String
}
