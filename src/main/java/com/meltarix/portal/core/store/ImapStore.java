package com.meltarix.portal.core.store;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.core.Folder;
import com.meltarix.portal.core.exception.AuthenticationFailedException;
import com.meltarix.portal.core.exception.CertificateValidationException;
import com.meltarix.portal.core.exception.MessagingException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.mail.Session;
import javax.net.ssl.SSLException;

/**
 * An account's IMAP server, reached through JavaMail.
 */
public class ImapStore extends Store {

    private final ServerSettings settings;

    ImapStore(Account account) throws MessagingException {
        super(account);
        settings = ServerSettings.parse(account.getStoreUri());
    }

    /**
     * A connected JavaMail store; the caller closes it.
     */
    public javax.mail.Store connect() throws MessagingException {
        try {
            final javax.mail.Store store =
                    Session.getInstance(settings.toProperties()).getStore(settings.javaMailProtocol());
            store.connect(settings.host, settings.port, settings.username, settings.password);
            return store;
        } catch (javax.mail.AuthenticationFailedException e) {
            throw new AuthenticationFailedException("Login refused", e);
        } catch (javax.mail.MessagingException e) {
            throw translate(e);
        }
    }

    static MessagingException translate(javax.mail.MessagingException e) {
        Throwable cause = e;
        while (cause != null) {
            if (cause instanceof SSLException) {
                return new CertificateValidationException("TLS connection failed", cause);
            }
            if (cause instanceof IOException) {
                return new MessagingException("Connection failed", cause);
            }
            cause = cause.getCause();
        }
        return new MessagingException(e.getMessage(), e);
    }

    @Override
    public Folder getFolder(String name) throws MessagingException {
        return new ImapFolder(name);
    }

    @Override
    public List<Folder> getPersonalNamespaces(boolean forceListAll) throws MessagingException {
        final List<Folder> folders = new ArrayList<>();
        final javax.mail.Store store = connect();
        try {
            for (javax.mail.Folder folder : store.getDefaultFolder().list("*")) {
                if ((folder.getType() & javax.mail.Folder.HOLDS_MESSAGES) != 0) {
                    folders.add(new ImapFolder(folder.getFullName()));
                }
            }
        } catch (javax.mail.MessagingException e) {
            throw translate(e);
        } finally {
            close(store);
        }
        return folders;
    }

    @Override
    public void checkSettings() throws MessagingException {
        close(connect());
    }

    @Override
    public boolean isMoveCapable() {
        return true;
    }

    static void close(javax.mail.Store store) {
        try {
            store.close();
        } catch (javax.mail.MessagingException e) {
            // nothing left to do with a store that cannot be closed
        }
    }

    /**
     * A folder of the IMAP server; its counts are read from the server when asked for.
     */
    public class ImapFolder implements Folder {
        private final String name;

        ImapFolder(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public int getMessageCount() throws MessagingException {
            final javax.mail.Store store = connect();
            try {
                return store.getFolder(name).getMessageCount();
            } catch (javax.mail.MessagingException e) {
                throw translate(e);
            } finally {
                close(store);
            }
        }

        @Override
        public int getUnreadMessageCount() throws MessagingException {
            final javax.mail.Store store = connect();
            try {
                return store.getFolder(name).getUnreadMessageCount();
            } catch (javax.mail.MessagingException e) {
                throw translate(e);
            } finally {
                close(store);
            }
        }
    }
}
