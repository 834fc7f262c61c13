package com.meltarix.portal.core.store;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.core.Folder;
import com.meltarix.portal.core.Pusher;
import com.meltarix.portal.core.controller.PushReceiver;
import com.meltarix.portal.core.exception.MessagingException;
import com.meltarix.portal.core.restmail.RESTStore;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The remote mail store of an account: the REST mail service ("rest" store URI) or an IMAP
 * server ("imap", "imap+ssl+", "imap+tls+").
 */
public abstract class Store {

    private static final Map<String, Store> REMOTE_STORES = new HashMap<>();

    protected final Account account;

    protected Store(Account account) {
        this.account = account;
    }

    /**
     * The store of the account's store URI; one instance per account and URI.
     */
    public static synchronized Store getRemoteInstance(Account account) throws MessagingException {
        final String uri = account.getStoreUri();
        if (uri == null) {
            throw new MessagingException("Account " + account.getUuid() + " has no store URI");
        }
        final String key = account.getUuid() + "|" + uri;
        Store store = REMOTE_STORES.get(key);
        if (store == null) {
            if (uri.startsWith(RESTStore.SCHEME)) {
                store = new RESTStore(account);
            } else if (uri.startsWith("imap")) {
                store = new ImapStore(account);
            } else {
                throw new MessagingException("Unsupported store URI " + uri.split(":")[0]);
            }
            REMOTE_STORES.put(key, store);
        }
        return store;
    }

    public Account getAccount() {
        return account;
    }

    public abstract Folder getFolder(String name) throws MessagingException;

    public abstract List<Folder> getPersonalNamespaces(boolean forceListAll) throws MessagingException;

    public abstract void checkSettings() throws MessagingException, SocketTimeoutException;

    public boolean isMoveCapable() {
        return false;
    }

    public boolean isPushCapable() {
        return false;
    }

    public Pusher getPusher(PushReceiver receiver) {
        return null;
    }
}
