/*
 * Holds no state and has an injectable no-argument constructor, so Dagger can build it wherever it
 * is needed.
 */
package com.meltarix.portal.commands.login;

import javax.inject.Inject;

/**
 * Splits an e-mail address into local part and domain.
 */
public class EmailSplitter {

    @Inject
    public EmailSplitter() {
    }

    /**
     * @return the local part and the domain, e.g. "jo@example.org" gives {"jo", "example.org"};
     * an address without "@" gives the whole text and an empty domain
     */
    public String[] split(String emailAddress) {
        int at = emailAddress.lastIndexOf('@');
        if (at < 0) {
            return new String[] {emailAddress, ""};
        }
        return new String[] {emailAddress.substring(0, at), emailAddress.substring(at + 1)};
    }
}
