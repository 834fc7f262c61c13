package com.meltarix.portal.helper.refresh;

/**
 * Refreshes mails from the server.
 */
public interface MailRefresher {

    /**
     * @return true if a refresh was started.
     */
    boolean refresh();
}
