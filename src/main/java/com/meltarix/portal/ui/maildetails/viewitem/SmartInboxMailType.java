/*
 * Picks which Smart Inbox block, if any, is drawn above a mail; NONE means no extra block.
 */
package com.meltarix.portal.ui.maildetails.viewitem;

/**
 * The Smart Inbox view that a mail gets above its body: none, track and trace (shopping mails) or
 * energy.
 */
public enum SmartInboxMailType {
    NONE,
    TNT,
    ENERGY
}
