/*
 * Adds the attachment size that the mail provider client reports to the length of the mail's body
 * file, when the mail has one.
 */
package com.meltarix.portal.calculation;

import android.net.Uri;

import com.meltarix.portal.core.BodyFileHelper;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.injection.ComponentProvider;

import javax.inject.Inject;

/**
 * Calculates how many bytes a mail takes: its body file plus its attachments.
 */
public class MailSizeCalculator {

    @Inject
    MailProviderClient mailProviderClient;

    @Inject
    public MailSizeCalculator() {
        // The object injects itself from the component, so a plain new MailSizeCalculator() also
        // gets its client.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    public long calculateMailSize(final Mail mail) {
        long size = mailProviderClient.getAttachmentsSize(mail);
        final Uri bodyUri = new BodyFileHelper().getUriFromString(mail.getBodyUri());
        // Without a body uri, only the attachments count.
        if (bodyUri != null) {
            size += BodyFileHelper.getFileFromFileUri(bodyUri).length();
        }
        return size;
    }
}
