package com.meltarix.portal.core.transport;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.core.exception.AuthenticationFailedException;
import com.meltarix.portal.core.exception.MessagingException;
import com.meltarix.portal.core.store.ServerSettings;

import javax.mail.Session;
import javax.mail.internet.MimeMessage;

/**
 * The SMTP server of an IMAP account (its transport URI), reached through JavaMail.
 */
public class Transport {

    private final ServerSettings settings;
    private final Session session;
    private javax.mail.Transport transport;

    private Transport(ServerSettings settings) {
        this.settings = settings;
        this.session = Session.getInstance(settings.toProperties());
    }

    public static Transport getInstance(Account account) throws MessagingException {
        return new Transport(ServerSettings.parse(account.getTransportUri()));
    }

    public Session getSession() {
        return session;
    }

    public void open() throws MessagingException {
        try {
            transport = session.getTransport(settings.javaMailProtocol());
            transport.connect(settings.host, settings.port, settings.username, settings.password);
        } catch (javax.mail.AuthenticationFailedException e) {
            throw new AuthenticationFailedException("SMTP login refused", e);
        } catch (javax.mail.MessagingException e) {
            throw new MessagingException("Could not connect to the SMTP server", e);
        }
    }

    public void sendMessage(MimeMessage message) throws MessagingException {
        try {
            transport.sendMessage(message, message.getAllRecipients());
        } catch (javax.mail.MessagingException e) {
            throw new MessagingException("Sending failed", e);
        }
    }

    public void close() {
        if (transport != null) {
            try {
                transport.close();
            } catch (javax.mail.MessagingException e) {
                // the connection is gone either way
            }
            transport = null;
        }
    }
}
