/*
 * Asks the server to raise the cloud quota of one account and reports the outcome as a three-way
 * ExecutionResult instead of throwing. doCommand first looks the account up in the
 * application-wide account manager. It calls the endpoint only if that account exists, and on a
 * successful status it marks the call as done on the account. An unsuccessful status or a
 * RequestException is reported as recoverable, while a missing account or a
 * ServiceUnavailableException is reported as non-recoverable.
 */
package com.meltarix.portal.android.onlinestorage.account.quota;

import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ServiceUnavailableException;
import com.meltarix.portal.android.onlinestorage.network.NetworkCommunicator;

import okhttp3.ResponseBody;

import retrofit2.Response;

import timber.log.Timber;

public class IncreaseQuotaCommand implements Command<IncreaseQuotaCommand.ExecutionResult> {

    private final String accountUuid;
    private final NetworkCommunicator networkCommunicator;

    public IncreaseQuotaCommand(String accountUuid, NetworkCommunicator networkCommunicator) {
        this.accountUuid = accountUuid;
        this.networkCommunicator = networkCommunicator;
    }

    @Override
    public ExecutionResult doCommand() {
        Timber.d("Do increaseUserCloudQuota call for accountUuid %s", accountUuid);

        OnlineStorageAccount account = ComponentProvider.getApplicationComponent()
                .getOnlineStorageAccountManager()
                .getAccount(new AccountId(accountUuid));

        ExecutionResult executionResult;

        // Without a local account there is nothing to record the success on, so the request is
        // skipped and reported as non-recoverable.
        if (account != null) {
            try {
                Response<ResponseBody> response = networkCommunicator.increaseUserCloudQuota(accountUuid);

                Timber.v("Response: %s", response.toString());
                if (response.isSuccessful()) {
                    Timber.d("increaseUserCloudQuota call successful for accountUuid %s", accountUuid);
                    // The mark is set only on a successful status, so after a failed attempt the
                    // account stays unmarked.
                    account.setIncreaseQuotaCallDone();
                    executionResult = IncreaseQuotaCommand.ExecutionResult.SUCCESS;
                } else {
                    Timber.d("increaseUserCloudQuota call NOT successful for accountUuid %s, rescheduling job",
                            accountUuid);
                    executionResult = IncreaseQuotaCommand.ExecutionResult.RECOVERABLE_FAILURE;
                }

            } catch (RequestException e) {
                Timber.e(e,"Error doing the increaseUserCloudQuota call");
                executionResult = IncreaseQuotaCommand.ExecutionResult.RECOVERABLE_FAILURE;
            } catch (ServiceUnavailableException e) {
                Timber.e(e,"Service is not available for increaseUserCloudQuota call");
                executionResult = IncreaseQuotaCommand.ExecutionResult.NON_RECOVEREABLE_FAILURE;
            }
        } else {
            executionResult = IncreaseQuotaCommand.ExecutionResult.NON_RECOVEREABLE_FAILURE;
        }

        return executionResult;
    }

    /**
     * Lets the caller tell a retryable failure (bad status, RequestException) from a final one (no
     * account, service unavailable) without catching exceptions.
     */
    public enum ExecutionResult {
        SUCCESS, NON_RECOVEREABLE_FAILURE, RECOVERABLE_FAILURE
    }
}
