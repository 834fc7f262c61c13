package com.meltarix.portal.core.restmail.sync;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.network.responses.RestMessageHeaderResponse;
import com.meltarix.portal.network.responses.RestMessagesHeadersListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Compares a folder's local mails with what the server reported: the mails that changed since
 * the folder's last revision, and the URIs of all mails from the sync point on. Changed mails that
 * are not stored yet are inserted, the others updated; stored mails from the sync point on that
 * the server no longer lists are deleted. Drafts that were never uploaded stay.
 */
class SyncChangeSetCalculator {

    private static final String LOCAL_UID_PREFIX = "K9LOCAL:";

    private final MailProviderClient mailProviderClient;

    SyncChangeSetCalculator(MailProviderClient mailProviderClient) {
        this.mailProviderClient = mailProviderClient;
    }

    SyncChangeSet calculateChanges(Account account, MailFolder mailFolder, RestMessagesHeadersListResponse response,
                                   Set<String> serverMessageIds) {
        final Map<String, Mail> localMails = new HashMap<>();
        for (Mail mail : mailProviderClient.getMails(mailFolder.getId(), false, true)) {
            localMails.put(mail.getUid(), mail);
        }

        final List<RestMessageHeaderResponse> toInsert = new ArrayList<>();
        final List<RestMessageHeaderResponse> toUpdate = new ArrayList<>();
        for (RestMessageHeaderResponse message : response.getMails()) {
            if (localMails.containsKey(message.getMailURI())) {
                toUpdate.add(message);
            } else {
                toInsert.add(message);
            }
        }

        final List<Long> toDelete = new ArrayList<>();
        final Long syncPoint = mailProviderClient.getSyncPointDateMillisIncludingHiddenMails(account.getId(), mailFolder.getId());
        if (syncPoint != null) {
            for (Mail mail : localMails.values()) {
                if (mail.getUid() != null && !mail.getUid().startsWith(LOCAL_UID_PREFIX)
                        && mail.getInternalDate() >= syncPoint && !serverMessageIds.contains(mail.getUid())) {
                    toDelete.add(mail.getId());
                }
            }
        }
        return new SyncChangeSet(toInsert, toUpdate, toDelete);
    }
}
