/*
 * Lists the mail flags that can be set or cleared on a mail.
 */
package com.meltarix.portal.core;

/**
 * Flags of a mail. EINEUNDEINS_SPAM marks a mail as spam (IMAP keyword of the provider).
 */
public enum Flag {
    SEEN,
    FLAGGED,
    ANSWERED,
    FORWARDED,
    DELETED,
    EINEUNDEINS_SPAM
}
