package com.meltarix.portal.database.providers;

/**
 * An attachment provider whose files are reached by a token; an app that offers one returns it
 * from MailApplication.getAttachmentProvider().
 */
public interface TokenBasedAttachmentProvider {
}
