package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.network.MailCommunicatorProvider;

import javax.inject.Inject;

/**
 * Command for the Smart Inbox settings on the server. The injection graphs fill its communicator;
 * nothing in the app creates or runs it (the settings go through the permission center).
 */
public class SetSmartInboxSettingsCommand {

    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;
}
