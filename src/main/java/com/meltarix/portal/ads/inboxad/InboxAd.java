/*
 * A read-only view of an inbox ad: its id, message type, positions in the mail list and expiry.
 */
package com.meltarix.portal.ads.inboxad;

import com.meltarix.portal.model.MessageType;

/**
 * An ad that is shown as a mail in the inbox.
 */
public interface InboxAd {

    String getUuid();

    MessageType getType();

    /**
     * The position in the mail list that the ad server asks for, counted from 1.
     */
    int getPosition();

    int getListPosition();

    /**
     * When the ad expires, in milliseconds since the epoch; 0 for never.
     */
    long getExpiresAt();
}
