/*
 * Picks the controller for an account. REST-store accounts get the Dagger-provided
 * RestMessagingController; all others get one ImapMessagingController, which is created on first
 * demand and kept in a static field. Each factory injects itself from the application component in
 * its constructor, so that component must exist before any factory is built.
 */
package com.meltarix.portal.core.controller;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.core.controller.rest.RestMessagingController;
import com.meltarix.portal.injection.ComponentProvider;

import dagger.Lazy;

import javax.inject.Inject;

/**
 * Hands out the messaging controller of an account's kind. Both controllers are single
 * instances, so listeners added through one factory are seen through every other.
 */
public class MessagingControllerFactory {

    public static final int TYPE_REST = 0;
    public static final int TYPE_IMAP = 1;

    /**
     * Static, so every factory returns the same IMAP controller; it is built with new, not through
     * Dagger.
     */
    private static ImapMessagingController imapMessagingController;

    /**
     * Lazy defers building the REST controller until a REST account first asks for it.
     */
    @Inject
    Lazy<RestMessagingController> restMessagingController;

    public MessagingControllerFactory() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    public MessagingController getController(Account account) {
        return getController(account.isUsingRestStore() ? TYPE_REST : TYPE_IMAP);
    }

    /**
     * Any type other than TYPE_REST, for example 5, falls through to the IMAP controller. The
     * class-wide lock means that two threads asking at the same time create only one IMAP
     * controller.
     */
    public MessagingController getController(int type) {
        if (type == TYPE_REST) {
            return restMessagingController.get();
        }
        synchronized (MessagingControllerFactory.class) {
            if (imapMessagingController == null) {
                imapMessagingController = new ImapMessagingController();
            }
            return imapMessagingController;
        }
    }
}
