/*
 * Answers two independent questions before a mail's external content is shown: whether the
 * selected account lets it load automatically, and whether the sender's stored choice says to show
 * images.
 */
package com.meltarix.portal.ui.maildetails;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversRepo;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.helper.FolderHelper;

import javax.inject.Inject;

public class ExternalContentManager {

    private final KnownReceiversRepo knownReceiversRepo;
    private final Preferences preferences;

    @Inject
    public ExternalContentManager(KnownReceiversRepo knownReceiversRepo,
                                  Preferences preferences) {
        this.knownReceiversRepo = knownReceiversRepo;
        this.preferences = preferences;
    }

    /**
     * False when the account isn't found, its external images setting is off, or the mail's folder
     * service type is 5; all three checks must pass.
     */
    boolean isAllowedToLoadContentAutomatically(Mail mail, long selectedAccountNumber) {
        Account account = preferences.getAccount(selectedAccountNumber);
        return account != null && account.isLoadExternalImagesEnabled() &&
            FolderHelper.getFolderServiceType(mail.getFolderId()) != 5L;
    }

    boolean shouldShowExternalContentOfMailsFromSender(String sender) {
        return knownReceiversRepo.shouldShowImages(sender);
    }

}
