/*
 * Builds the public URL for a share from a URL template reported for the selected account, filling
 * in the account's OS service id and the token taken from the share link. constructShareUrl checks
 * account, service id, exposer and template in turn and records for each step whether it was
 * missing. If no URL results, the flags go into a handled crash report and an empty string is
 * returned, so callers get "" rather than null or an exception.
 */
package com.meltarix.portal.android.onlinestorage.shares;

import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.network.NetworkCommunicator;

import javax.inject.Inject;

public class ShareUrlConstructor {

    /**
     * Literal markers that are replaced in the template; String.replace substitutes every
     * occurrence.
     */
    private static final String SHARE_TOKEN_PLACEHOLDER = "<token>";
    private static final String OS_SERVICE_ID_PLACEHOLDER = "<osServiceId>";

    private final NetworkCommunicator networkCommunicator;
    private final OnlineStorageAccountManager onlineStorageAccountManager;

    @Inject
    public ShareUrlConstructor(NetworkCommunicator networkCommunicator,
            OnlineStorageAccountManager onlineStorageAccountManager) {
        this.networkCommunicator = networkCommunicator;
        this.onlineStorageAccountManager = onlineStorageAccountManager;
    }

    public String constructShareUrl(String shareLink) {
        String result = "";
        boolean isAccountNull = true;
        boolean isOsServiceIdIsEmpty = true;
        boolean isPacExposerNull = true;
        boolean isShareUrlTemplateEmpty = true;
        OnlineStorageAccount onlineStorageAccount = onlineStorageAccountManager.getSelectedAccount();
        AccountId accountId = null;
        String osServiceId = null;

        if (null != onlineStorageAccount) {
            isAccountNull = false;
            osServiceId = onlineStorageAccount.getUserAccountInfoManager().getOsServiceId();
            accountId = onlineStorageAccount.getAccountId();
        }

        // A non-empty service id can only come from a found account, so accountId is set when it
        // is dereferenced here.
        if (!StringUtils.isEmpty(osServiceId)) {
            isOsServiceIdIsEmpty = false;
            isPacExposerNull = null == networkCommunicator.getPacExposer(accountId.getValue());
        }

        String shareUrl = null;
        // The exposer is fetched a second time here rather than kept from the check above.
        if (!isPacExposerNull) {
            shareUrl = networkCommunicator.getPacExposer(accountId.getValue()).getSharingUri();
        }

        if (!StringUtils.isEmpty(shareUrl)) {
            isShareUrlTemplateEmpty = false;
            // With the template x/<osServiceId>/s/<token>, service id 42 and share link a/b/T1,
            // the result is x/@42/s/T1.
            result = shareUrl.replace(OS_SERVICE_ID_PLACEHOLDER, "@" + osServiceId)
                        .replace(SHARE_TOKEN_PLACEHOLDER, extractShareToken(shareLink));
        }

        // Also true when the template yields an empty string. The first flag still true shows the
        // step that was missing; every later flag stays true too, because those steps were never
        // reached.
        if (StringUtils.isEmpty(result)) {
            CrashInfo.submitHandledCrash(
                    new IllegalArgumentException(
                            "ShareUrl result is empty. "
                            + "accountIsNull:" + isAccountNull
                            + " osServiceIdEmpty:" + isOsServiceIdIsEmpty
                            + " isPacExposerNull:" + isPacExposerNull
                            + " isShareUrlTemplateEmpty:" + isShareUrlTemplateEmpty));
        }

        return result;
    }

    /**
     * Takes everything after the last slash; a link without a slash yields the whole link, and a
     * link ending in a slash yields an empty token.
     */
    private String extractShareToken(String shareLink) {
        return shareLink.substring(shareLink.lastIndexOf('/') + 1, shareLink.length());
    }
}
