/*
 * Runs authorized calls that raise an account's cloud quota or read its mail account identities.
 * Each public call first runs initLoginSession to bind the single cached login session to the
 * requested account. It then builds the matching Retrofit interface from URIs exposed by that
 * session. Finally it runs a RetrofitRequestFlow that resolves an OAuth scope and issues the call
 * with an access token. The session, its account id and both interfaces are shared mutable state,
 * so switching accounts drops the interfaces and they are rebuilt on the next call.
 */
package com.meltarix.portal.android.onlinestorage.network;

import android.content.Context;
import android.text.TextUtils;

import com.meltarix.portal.android.lib.LoginException;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.requestflow.RetrofitRequestFlow;
import com.meltarix.portal.android.lib.rest.PacExposer;
import com.meltarix.portal.android.lib.retrofit.RetrofitServiceBuilder;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.account.info.MailAccountInfoRestInterface;
import com.meltarix.portal.android.onlinestorage.account.info.ServerSideIdentitiesResponse;
import com.meltarix.portal.android.onlinestorage.account.quota.IncreaseQuotaRestInterface;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveLoginSession;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ServiceUnavailableException;

import javax.inject.Inject;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class NetworkCommunicator {

    private OnlineStorageAccountManager onlineStorageAccountManager;
    private Context context;

    /**
     * Session cached for loginSessionAccountId; null when the account manager had no such account.
     */
    private SmartDriveLoginSession loginSession;
    private String loginSessionAccountId;
    /**
     * Built lazily by the create methods and reset whenever the session is rebound, so it always
     * belongs to the current session.
     */
    private IncreaseQuotaRestInterface increaseQuotaRestInterface;
    private MailAccountInfoRestInterface mailAccountInfoRestInterface;
    private OkHttpClient okHttpClient;


    @Inject
    NetworkCommunicator(OnlineStorageAccountManager onlineStorageAccountManager, Context context,
                               OkHttpClient okHttpClient){
        this.onlineStorageAccountManager = onlineStorageAccountManager;
        this.context = context;
        this.okHttpClient = okHttpClient;
    }

    /**
     * Looks up the account by id and returns its login session, or null when the manager has no
     * such account.
     */
    private SmartDriveLoginSession getLoginSession(String accountId) {
        OnlineStorageAccount account = onlineStorageAccountManager.getAccount(new AccountId(accountId));
        return account != null ? account.getSmartDriveCommunicator().getLoginSession() : null;
    }

    /**
     * Returns null instead of throwing when no session can be found for the account.
     */
    public PacExposer getPacExposer(String accountId) {
        initLoginSession(accountId);
        return loginSession != null ? loginSession.getPacExposer() : null;
    }

    private void initLoginSession(String accountId) {
        // Rebinds when no session is cached or the id differs; TextUtils.equals also treats two
        // null ids as equal. A null session is looked up again on every call, and any rebind drops
        // both interfaces because they were built from the old session's URIs.
        if (loginSession == null || !TextUtils.equals(accountId, loginSessionAccountId)) {
            loginSession = getLoginSession(accountId);
            loginSessionAccountId = accountId;
            increaseQuotaRestInterface = null;
            mailAccountInfoRestInterface = null;
        }
    }

    public Response<ResponseBody> increaseUserCloudQuota(String accountId)
            throws RequestException, ServiceUnavailableException {

        // The session must be bound before the interface is built. Whenever the session is null
        // after initLoginSession, the interfaces were just reset, so the create step throws
        // ServiceUnavailableException before loginSession is dereferenced below.
        initLoginSession(accountId);
        createIncreaseQuotaInterface();

        return new RetrofitRequestFlow<ResponseBody>(loginSession, loginSession.getAccessTokenProvider()) {
            @Override
            public String getOAuthScope() {
                // The scope comes from the session's resolver applied to the quota hint; with no
                // resolver the flow gets a null scope.
                return loginSession.getScopeResolver() != null
                        ? loginSession.getScopeResolver().resolveScope(loginSession.getPacExposer()
                        .getIncreaseCloudQuotaAtHint())
                        : null;
            }

            @Override
            public boolean isRequestReady() {
                // The interface was built by createIncreaseQuotaInterface just before; this only
                // reports that it exists.
                return increaseQuotaRestInterface != null;
            }

            @Override
            public Call<ResponseBody> request(String accessToken) {
                // The full quota URI is passed per call along with the token; the same URI also
                // served as the Retrofit base URI.
                return increaseQuotaRestInterface
                        .increaseQuota(loginSession.getPacExposer().getIncreaseCloudQuotaUri(),
                                accessToken);
            }

        }.execute();
    }

    public Response<ServerSideIdentitiesResponse> getMailAccountInfo(String accountId)
            throws RequestException, ServiceUnavailableException, LoginException {

        initLoginSession(accountId);

        // Unlike the quota path, this one asks the session for its mobile context when it is
        // missing before reading the base URI.
        createMailAccountInfoInterface();
        return new RetrofitRequestFlow<ServerSideIdentitiesResponse>(loginSession,
                loginSession.getAccessTokenProvider()) {
            @Override
            public String getOAuthScope() {
                return loginSession.getScopeResolver() != null
                        ? loginSession.getScopeResolver().resolveScope(loginSession
                        .getPacExposer()
                        .getAccountInfoAtHint()) : null;
            }

            @Override
            public boolean isRequestReady() {
                return mailAccountInfoRestInterface != null;
            }

            @Override
            public Call<ServerSideIdentitiesResponse> request(String accessToken) {
                // Only the access token is passed here; the target is fixed by the interface and
                // its base URI.
                return mailAccountInfoRestInterface.getServerSideIdentities(accessToken);
            }

        }.execute();
    }

    private void createMailAccountInfoInterface() throws
            ServiceUnavailableException, LoginException, RequestException {

        // Built once per session; an existing interface is reused as is.
        if (mailAccountInfoRestInterface == null && loginSession != null) {
            if (!loginSession.isMobileContextAvailable()) {
                loginSession.requestMobileContext();
            }
            // The base URI is read only after the mobile context step; a null or empty URI leaves
            // the interface unbuilt.
            String baseUri = loginSession.getPacExposer().getAccountInfoBaseUri();
            if (!StringUtils.isEmpty(baseUri)) {
                mailAccountInfoRestInterface = new RetrofitServiceBuilder(context, baseUri)
                        .setOkHttpClient(okHttpClient)
                        .build(MailAccountInfoRestInterface.class);
            }
        }

        // Single exit check: any path that leaves the interface null, such as no session or an
        // empty base URI, ends in ServiceUnavailableException.
        if (mailAccountInfoRestInterface == null) {
            throw new ServiceUnavailableException();
        }
    }

    private void createIncreaseQuotaInterface() throws ServiceUnavailableException {

        // Needs the mobile context to be available already; unlike the mail path it never requests
        // one, so without it the call ends in ServiceUnavailableException.
        if (increaseQuotaRestInterface == null && loginSession != null
                && loginSession.isMobileContextAvailable()) {
            // The quota URI itself serves as the Retrofit base URI.
            String baseUri = loginSession.getPacExposer().getIncreaseCloudQuotaUri();

            if (!StringUtils.isEmpty(baseUri)) {
                increaseQuotaRestInterface = new RetrofitServiceBuilder(context, baseUri)
                        .setOkHttpClient(okHttpClient)
                        .build(IncreaseQuotaRestInterface.class);
            }
        }

        if (increaseQuotaRestInterface == null) {
            throw new ServiceUnavailableException();
        }
    }

}
