/*
 * Turns a message header's trusted-sender map into a seal URL and a brand logo URL. It reads the
 * logo id and an optional seal URI from the map, loads the account by id, and requests a
 * PacExposer through the account's mail communicator. It then appends the logo id to the seal and
 * brand base URLs that PacExposer returns. One instance serves one account id, and getInstance
 * builds a new one each time.
 */
package com.meltarix.portal.helper;

import android.net.Uri;
import android.text.TextUtils;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.android.lib.LoginException;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.rest.PacExposer;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.model.TrustedIconUrl;
import com.meltarix.portal.network.responses.RestMessageHeaderResponse;

import java.util.Map;

import timber.log.Timber;

/**
 * Builds the image URLs of mails from trusted senders. The account's service context names the
 * base URLs of seals and brand logos; the mail's trusted logo id is the last path segment. A seal
 * URL that the mail carries itself wins.
 */
public final class TrustedIconUtils {

    /**
     * Account id, resolved to an Account anew on every call.
     */
    private final long accountId;

    private TrustedIconUtils(long accountId) {
        this.accountId = accountId;
    }

    public static TrustedIconUtils getInstance(long accountId) {
        return new TrustedIconUtils(accountId);
    }

    /**
     * @return the image URLs, or null if the account's service context cannot be had.
     */
    public TrustedIconUrl initTrustedMailIcons(RestMessageHeaderResponse message) {
        final Map<String, String> trustedSenderInfo = message.getTrustedSenderInfo();
        // A missing map and a missing key both end as null, which the check below turns into a
        // null result.
        final String logoId = trustedSenderInfo != null ? trustedSenderInfo.get("trustedLogoId") : null;
        final String mailSealUri = trustedSenderInfo != null ? trustedSenderInfo.get("inboxMailSealURI") : null;
        final Account account = ComponentProvider.getApplicationComponent().getPreferences().getAccount(accountId);
        // Also returns null when the account is unknown or the message has no logo id. The server
        // is not contacted then.
        if (account == null || TextUtils.isEmpty(logoId)) {
            return null;
        }
        try {
            // requestPAC goes to the account's mail communicator on every call, and nothing is
            // cached here.
            final PacExposer pac = ComponentProvider.getApplicationComponent().getMailCommunicatorProvider()
                    .getMailCommunicator(account.getUuid()).requestPAC();
            // For example, with no seal URI in the mail, a seal base ending in /seal and logo id
            // 42 give a URL ending in /seal/42.
            final String sealUrl = !TextUtils.isEmpty(mailSealUri) ? mailSealUri : withLogoId(pac.getSiegelLogoUri(), logoId);
            // Either URL can be null when its base is empty, and the TrustedIconUrl is still built
            // with it.
            return new TrustedIconUrl(sealUrl, withLogoId(pac.getBrandLogoUri(), logoId));
        } catch (AccountUnavailableException | LoginException | RequestException e) {
            // Failure to reach the account or server returns null, just like a missing logo id.
            Timber.e(e, "No trusted icons for account %d", accountId);
            return null;
        }
    }

    private static String withLogoId(String baseUrl, String logoId) {
        // An empty or null base gives null instead of a URL made of the id alone.
        return TextUtils.isEmpty(baseUrl) ? null : Uri.withAppendedPath(Uri.parse(baseUrl), logoId).toString();
    }
}
