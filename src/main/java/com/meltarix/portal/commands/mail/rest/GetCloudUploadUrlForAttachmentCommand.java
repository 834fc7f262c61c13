/*
 * Declares four package-private fields that field injection sets, and has no methods of its own.
 * Any code that uses those collaborators reads the fields from elsewhere in this package.
 */
package com.meltarix.portal.commands.mail.rest;

import android.content.Context;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.network.MailCommunicatorProvider;

import javax.inject.Inject;

/**
 * Command for the cloud upload URL of an attachment. The injection graph fills its collaborators;
 * nothing in the app creates or runs it.
 */
public class GetCloudUploadUrlForAttachmentCommand {

    /**
     * Package-private so the members injector in this package can assign it.
     */
    @Inject
    MailProviderClient mailProviderClient;
    @Inject
    Context context;
    @Inject
    Preferences preferences;
    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;
}
