/*
 * Refreshes an account's spam setting mode from the mail REST service at most once per configured
 * refresh interval. It resolves the account by id at construction. It does nothing if that lookup
 * gives null or the next-check time has not yet passed; otherwise it requests the setting and
 * reschedules the check. Request failures are logged, not thrown.
 */
package com.meltarix.portal.commands.mail.rest;

import android.content.Context;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.core.restmail.SpamSetting;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.manager.SpamSettingsConfigBlock;
import com.meltarix.portal.network.MailCommunicatorProvider;

import javax.inject.Inject;

import retrofit2.Response;

import timber.log.Timber;

public class GetSpamSettingCommand implements CompletableCommand {
    private final Account account;

    @Inject
    Preferences preferences;
    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;
    @Inject
    Context context;
    @Inject
    SpamSettingsConfigBlock spamSettingsConfigBlock;

    public GetSpamSettingCommand(long accountId) {
        ComponentProvider.getApplicationComponent().inject(this);
        // Injection must come first because preferences is one of the injected fields.
        this.account = preferences.getAccount(accountId);
    }

    @Override
    public void doCommand() throws CommandException {
        try {
            if (account != null) {
                long nextCheck = account.getSpamSettingNextCheck();
                if (System.currentTimeMillis() > nextCheck) {
                    Response<SpamSetting> serverResponse = mailCommunicatorProvider.getMailCommunicator(account.getUuid()).getSpamSetting();
                    if (serverResponse.isSuccessful()) {
                        account.setSpamSettingMode(serverResponse.body().getSpamMode());
                    }
                    // The next check is scheduled even when the response was unsuccessful, so a
                    // refused request waits a full interval. A RequestException skips this line,
                    // so the next call retries at once.
                    nextCheck = getNextCheckTime();
                    account.setSpamSettingNextCheck(nextCheck);
                }
            }
        }
        catch (RequestException e) {
            Timber.e(e, "Error while getting Spam Settings");
        }
    }

    /**
     * Returns now plus the refresh timeout: a timeout of 600000 ms at time T gives T + 600000. The
     * method is protected, so a subclass can change the schedule.
     */
    protected long getNextCheckTime() {
        return System.currentTimeMillis() + spamSettingsConfigBlock.getRefreshTimeout();
    }
}
