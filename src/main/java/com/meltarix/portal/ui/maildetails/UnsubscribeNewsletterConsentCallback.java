/*
 * Callback for the consent dialog's two answers: unsubscribe from the newsletter, or mark the mail
 * as spam anyway.
 */
package com.meltarix.portal.ui.maildetails;

/**
 * Receives the answer of the newsletter unsubscribe consent dialog.
 */
public interface UnsubscribeNewsletterConsentCallback {

    void unsubscribeFromNewsletter();

    void markAsSpamAnyway();
}
