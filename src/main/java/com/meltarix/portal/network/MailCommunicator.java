/*
 * Wraps the account's REST back ends (mail, account info, PGP, interceptions, user data,
 * statistics, push, news and parcel tracking) behind blocking methods that each return a Retrofit
 * Response. Each public request method builds an anonymous RetrofitRequestFlow that supplies three
 * hooks: the Retrofit call for a given access token, the OAuth scope to get that token for, and
 * whether the needed service interface exists yet. Those interfaces and their scope providers
 * start out null. They are filled when the inner DefaultLoginSession loads a mobile context into
 * pacExposer, either through OAuth or through the UasAuthenticator. That load then refreshes pay,
 * parcel-tracking and energy flags on the account and builds one Retrofit service for each base
 * URI that is not empty. Scopes are resolved lazily from hints in the current context and come
 * back null while no scope resolver is set.
 */
package com.meltarix.portal.network;

import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;

import com.meltarix.android.pgp.trinity.rest.data.PGPSettings;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.LoginException;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.auth.NetworkCallable;
import com.meltarix.portal.android.lib.auth.NetworkCommunicator;
import com.meltarix.portal.android.lib.authenticator.oauth2client.OAuth2ClientFactory;
import com.meltarix.portal.android.lib.event.ForceLogoutEvent;
import com.meltarix.portal.android.lib.mobilecontext.ScopeResolver;
import com.meltarix.portal.android.lib.requestflow.AccessTokenProvider;
import com.meltarix.portal.android.lib.requestflow.LoginSession;
import com.meltarix.portal.android.lib.requestflow.MobileContextProvider;
import com.meltarix.portal.android.lib.requestflow.RetrofitRequestFlow;
import com.meltarix.portal.android.lib.rest.PacExposer;
import com.meltarix.portal.android.lib.retrofit.RetrofitServiceBuilder;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.core.restmail.RestMailMessage;
import com.meltarix.portal.core.restmail.SpamSetting;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.magazine.preferences.MagazinePreferenceManager;
import com.meltarix.portal.magazine.push.NewsPushRegistrationBody;
import com.meltarix.portal.magazine.push.NewsServiceRestInterface;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.network.auth.UasAuthenticator;
import com.meltarix.portal.network.interfaces.InterceptionsRestInterface;
import com.meltarix.portal.network.interfaces.MailAccountInfoRetrofitRestInterface;
import com.meltarix.portal.network.interfaces.MailPushRestInterface;
import com.meltarix.portal.network.interfaces.MailRetrofitPGPRestInterface;
import com.meltarix.portal.network.interfaces.MailRetrofitRestInterface;
import com.meltarix.portal.network.interfaces.MailSubmissionRetrofitRestInterface;
import com.meltarix.portal.network.interfaces.MobsiRestInterface;
import com.meltarix.portal.network.interfaces.MobstatRestInterface;
import com.meltarix.portal.network.interfaces.NewsPushRestInterface;
import com.meltarix.portal.network.interfaces.PermissionsRestInterface;
import com.meltarix.portal.network.interfaces.TrackAndTraceAccountRestInterface;
import com.meltarix.portal.network.requests.ChangeServerSideIdentitiesBody;
import com.meltarix.portal.network.requests.MoveMailsBody;
import com.meltarix.portal.network.requests.RegisterPushBody;
import com.meltarix.portal.network.responses.InterceptionUrlResponse;
import com.meltarix.portal.network.responses.MobstatResponse;
import com.meltarix.portal.network.responses.QuotaResponse;
import com.meltarix.portal.network.responses.RestFolderListResponse;
import com.meltarix.portal.network.responses.RestMessagesHeadersListResponse;
import com.meltarix.portal.network.responses.ServerSideIdentitiesResponse;
import com.meltarix.portal.network.responses.UserDataResponse;
import com.meltarix.portal.permissions.api.model.PermissionType;
import com.meltarix.portal.permissions.api.model.Permissions;
import com.meltarix.portal.trackandtrace.api.model.OrderState;
import com.meltarix.portal.trackandtrace.api.model.Orders;
import com.meltarix.portal.trackandtrace.api.model.TrackingHistory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;
import javax.inject.Named;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

/**
 * One instance serves one account. Its request methods share that account's login session, token
 * provider and service interfaces.
 */
@SuppressWarnings({"checkstyle:EmptyLineSeparator", "checkstyle:MethodReturnTypeLimit", "PMD.ExcessiveImports"})
public class MailCommunicator {

    // Injected by the application component in both constructors. It is used only as the first
    // argument when building Retrofit services.
    @Inject
    Context context;

    // The same client is handed to every Retrofit service built here and is also used directly by
    // getBannerDebug. Anything configured on it applies to all of them.
    @Named("normal")
    @Inject
    OkHttpClient okHttpClient;

    // Mobile context of the current session. It is null until requestMobileContext first succeeds
    // and is replaced as a whole on each later success. Every base URI, scope hint and account
    // flag below is read from it.
    private PacExposer pacExposer;

    // Used only when isUsingOauth is false. Its createSession result then stands in as the mobile
    // context.
    private UasAuthenticator authenticator;

    // Chooses the source of the mobile context. It also decides whether flags are read from the
    // context, whether a scope resolver is required and whether tokens can be invalidated.
    private boolean isUsingOauth;
    private AccessTokenProvider accessTokenProvider;
    private MobileContextProvider mobileContextProvider;

    // Receives the advertisement and pay-mail status codes for this account after every successful
    // context load.
    @Inject
    PayMailManager payMailManager;
    private OAuth2ClientFactory oAuth2ClientFactory;

    // Its login name is put into force-logout events, and the parcel-tracking and energy flags are
    // written to it and saved.
    private Account account;

    // Set only on the OAuth path of requestMobileContext. While it is null, resolveScope returns
    // null for every hint, so non-OAuth flows ask for tokens with a null scope.
    private ScopeResolver scopeResolver;

    // The service fields below are assigned only in the create methods, and only when the matching
    // base URI is not empty. Nothing here resets them to null, so a service built for an earlier
    // context stays usable if a later context drops its URI.
    private MailRetrofitRestInterface restInterface;
    private MailRetrofitPGPRestInterface pgpRestInterface;
    private InterceptionsRestInterface interceptionsInterface;
    private MobsiRestInterface userDataInterface;
    private MobstatRestInterface mobstatInterface;
    private MailPushRestInterface pushRestInterface;
    private NewsPushRestInterface newsPushRestInterface;
    private MailSubmissionRetrofitRestInterface mailSubmissionInterface;
    private MailAccountInfoRetrofitRestInterface mailAccountInfoRetrofitRestInterface;
    private PermissionsRestInterface permissionsRestInterface;
    private TrackAndTraceAccountRestInterface trackAndTraceAccountRestInterface;

    // Scope providers are small callbacks that read the hint from pacExposer each time they are
    // asked. The scope therefore follows the latest context even though the provider object was
    // built earlier.
    private ServiceScopeProvider interceptionsUrlProvider;
    private ServiceScopeProvider mailServiceUrlProvider;
    private ServiceScopeProvider pgpServiceScopeProvider;
    // Unlike the other providers, the two directory providers are rebuilt on every load whether or
    // not a directory URI is present.
    private ServiceUrlProvider pgpDirectoryUrlProvider;
    private ServiceScopeProvider pgpDirectoryScopeProvider;
    // Set only together with pgpRestInterface. It hands the PGP base URI to
    // ModuleNetworkCommunicator.
    private ServiceUrlProvider pgpServiceUrlProvider;
    private ServiceScopeProvider mobsiServiceUrlProvider;
    private ServiceScopeProvider mobStatUrlProvider;
    private ServiceScopeProvider pushServiceUrlProvider;
    private ServiceScopeProvider newsPushServiceUrlProvider;
    private ServiceScopeProvider mailAccountInfoUrlProvider;
    private ServiceScopeProvider trackAndTracePermissionUrlProvider;
    private ServiceScopeProvider trackAndTraceServiceUrlProvider;

    // Created only by the public constructor. The protected constructor leaves this field, and
    // every other field that is not injected, null.
    private LoginSession loginSession;

    // Carries only a scope and has no Retrofit interface of its own. getMagazineAccessToken uses
    // it to fetch a token for the magazine service.
    private ServiceScopeProvider magazineUrlProvider;
    private NewsServiceRestInterface newsServiceRestInterface;
    private ServiceScopeProvider newsServiceUrlProvider;

    // Runs field injection and nothing else. Without a session or token provider, the request
    // methods of such an instance have nothing to execute with.
    protected MailCommunicator() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    // Injection runs first so that context, okHttpClient and payMailManager exist before any
    // request. No network call happens here; services are built lazily on the first context
    // request.
    public MailCommunicator(
            UasAuthenticator authenticator,
            boolean isUsingOauth,
            AccessTokenProvider accessTokenProvider,
            MobileContextProvider mobileContextProvider,
            Account account,
            OAuth2ClientFactory oAuth2ClientFactory) {

        ComponentProvider.getApplicationComponent().inject(this);

        this.account = account;
        this.authenticator = authenticator;
        this.isUsingOauth = isUsingOauth;

        // DefaultLoginSession is an inner class that reads and writes this instance's fields. It
        // is shared by every request flow created here.
        loginSession = new DefaultLoginSession();
        this.mobileContextProvider = mobileContextProvider;
        this.accessTokenProvider = accessTokenProvider;
        this.oAuth2ClientFactory = oAuth2ClientFactory;
    }

    // Shows the pattern every request method below uses. A flow is built with the shared session
    // and token provider, and execute returns its Response or throws RequestException. This method
    // fetches the list of interception URLs.
    public Response<ArrayList<InterceptionUrlResponse>> getInterceptionUrl() throws RequestException {
        return new RetrofitRequestFlow<ArrayList<InterceptionUrlResponse>>(loginSession, accessTokenProvider) {
            @Override
            public Call<ArrayList<InterceptionUrlResponse>> request(String accessToken) {
                // Called with the token the flow obtained for the scope returned by getOAuthScope.
                return interceptionsInterface.getInterceptionUrl(accessToken);
            }

            @Override
            public String getOAuthScope() {
                return interceptionsUrlProvider.getOAuthScope();
            }

            // Stays false until a loaded context has supplied an interception URI and
            // createInterceptionService has built the interface.
            @Override
            public boolean isRequestReady() {
                return interceptionsInterface != null;
            }
        }.execute();
    }

    // Plain GET made outside the request flow, so it sends no access token and needs no loaded
    // context. Any exception while building or executing is logged, and null is returned. A
    // non-null OkHttp response holds an open body that the caller has to close, and HTTP error
    // statuses still arrive as a response.
    public okhttp3.Response getBannerDebug(String businessId) {
        okhttp3.Response adResponse = null;
        try {
            Request.Builder builder = new Request.Builder();
            // On Android the http.agent system property carries the platform's default user agent,
            // so the request looks like one sent by the device's HTTP stack.
            builder.addHeader("User-Agent", System.getProperty("http.agent"));
            // businessId is concatenated without encoding, so callers must pass a value that is
            // already safe inside a query string.
            String url = "http://ad2.adfarm1.velrolia.com/banner?sid=2964110&wpt=x&ac=-1&bid=" + businessId;
            builder.url(url);
            builder.get();
            Request request = builder.build();
            okhttp3.Call call = okHttpClient.newCall(request);
            adResponse = call.execute();
        } catch (Exception e) {
            Timber.e(e, "Error getting banner debug");
        }
        return adResponse;
    }

    // Reads the PGP settings. It becomes ready only if the context carried a PGP service URI,
    // because pgpRestInterface and pgpServiceScopeProvider are created together in
    // createPgpServices.
    public Response<PGPSettings> getPGPSettings() throws RequestException {
        return new RetrofitRequestFlow<PGPSettings>(loginSession, accessTokenProvider) {

            @Override
            public Call<PGPSettings> request(String accessToken) {
                return pgpRestInterface.getPGPSettings(accessToken);
            }

            @Override
            public String getOAuthScope() {
                return pgpServiceScopeProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return pgpRestInterface != null;
            }
        }.execute();
    }

    // From here through getFullTextBody, calls go to restInterface with the mail service scope.
    // Both were created in the same block of createMailServices, so a ready flow always has a
    // scope provider. All three arguments are forwarded unchanged after the token.
    public Response<ResponseBody> getMessagesIds(final String messagesUri, final String sentAfter, final String ownerDomain) throws RequestException {
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String accessToken) {
                // The raw ResponseBody is returned unparsed, so the caller decides how to read the
                // id list.
                return restInterface.getMessagesIds(accessToken, messagesUri, sentAfter, ownerDomain);
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return restInterface != null;
            }
        }.execute();
    }

    // maxItems is boxed and forwarded as given, together with the uid list and macGroups string.
    // The typed header list comes back through the Retrofit converter.
    public Response<RestMessagesHeadersListResponse> getMessagesHeaders(final String messagesUri, final Integer maxItems, final List<String> uids, final String macGroups) throws RequestException {
        return new RetrofitRequestFlow<RestMessagesHeadersListResponse>(loginSession, accessTokenProvider) {
            @Override
            public Call<RestMessagesHeadersListResponse> request(String accessToken) {
                return restInterface.getMessagesHeaders(accessToken, messagesUri, maxItems, uids, macGroups);
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return restInterface != null;
            }
        }.execute();
    }

    // Lists the folders for the given owner. The owner string is forwarded as is.
    public Response<RestFolderListResponse> getFolders(final String owner) throws RequestException {
        return new RetrofitRequestFlow<RestFolderListResponse>(loginSession, accessTokenProvider) {
            @Override
            public Call<RestFolderListResponse> request(String accessToken) {
                return restInterface.getFolders(accessToken, owner);
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return restInterface != null;
            }
        }.execute();
    }

    // Deletes the folder addressed by folderUri. The outcome is visible only through the returned
    // Response status and body.
    public Response<ResponseBody> deleteFolder(final String folderUri) throws RequestException {
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String accessToken) {
                return restInterface.deleteFolder(accessToken, folderUri);
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return restInterface != null;
            }
        }.execute();
    }

    // The folder description arrives as a ready-built RequestBody, so its content type and
    // serialisation are the caller's job.
    public Response<ResponseBody> createFolder(final RequestBody body) throws RequestException {
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String accessToken) {
                return restInterface.createFolder(accessToken, body);
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return restInterface != null;
            }
        }.execute();
    }

    // Sends the folderUri and a caller-built attribute body. As with createFolder, nothing here
    // inspects the body.
    public Response<ResponseBody> updateFolderAttributes(final String folderUri, final RequestBody body) throws RequestException {
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String accessToken) {
                return restInterface.updateFolderAttributes(accessToken, folderUri, body);
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return restInterface != null;
            }
        }.execute();
    }

    // Empties a folder without deleting the folder itself, on the same mail service and scope as
    // the other folder operations.
    public Response<ResponseBody> deleteAllMailsInFolder(final String folderUri) throws RequestException {
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String accessToken) {
                return restInterface.deleteAllMailsInFolder(accessToken, folderUri);
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return restInterface != null;
            }
        }.execute();
    }

    // The flag change is described entirely by the caller's RequestBody. This method only adds the
    // token.
    public Response<ResponseBody> setFlagOnMessages(final RequestBody body) throws RequestException {
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String accessToken) {
                return restInterface.setFlagOnMessages(accessToken, body);
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return restInterface != null;
            }
        }.execute();
    }

    // Returns the same header list type as getMessagesHeaders, so search results and folder
    // listings can be handled by the same code.
    public Response<RestMessagesHeadersListResponse> searchForMessages(final RequestBody body) throws RequestException {
        return new RetrofitRequestFlow<RestMessagesHeadersListResponse>(loginSession, accessTokenProvider) {
            @Override
            public Call<RestMessagesHeadersListResponse> request(String accessToken) {
                return restInterface.searchForMessages(accessToken, body);
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return restInterface != null;
            }
        }.execute();
    }


    // Unlike the folder methods, this takes a typed MoveMailsBody, which the Retrofit interface
    // serialises.
    public Response<ResponseBody> moveMessages(final MoveMailsBody mailsMoveBody) throws RequestException {
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String accessToken) {
                return restInterface.moveMessages(accessToken, mailsMoveBody);
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return restInterface != null;
            }
        }.execute();
    }

    // The server answers with message headers, unlike most other mail changes, which return a raw
    // body.
    public Response<RestMessagesHeadersListResponse> markAsSpam(final List<String> messageUris) throws RequestException {
        return new RetrofitRequestFlow<RestMessagesHeadersListResponse>(loginSession, accessTokenProvider) {
            @Override
            public Call<RestMessagesHeadersListResponse> request(String accessToken) {
                return restInterface.markMailsAsSpam(accessToken, messageUris);
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return restInterface != null;
            }
        }.execute();
    }

    // Posts through mailSubmissionInterface but takes its token scope from mailServiceUrlProvider.
    // Both come from the mail service base URI in createMailServices, so they are available
    // together.
    public Response<ResponseBody> sendMessage(final RestMailMessage mailBody) throws RequestException {
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String accessToken) {
                return mailSubmissionInterface.sendMessage(accessToken, mailBody);
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return mailSubmissionInterface != null;
            }
        }.execute();
    }

    // Drafts go to the regular mail interface with a target folder id, not through the submission
    // interface used by sendMessage.
    public Response<ResponseBody> uploadDraft(final String folderId, final RestMailMessage mailBody) throws RequestException {
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String accessToken) {
                return restInterface.uploadDraft(accessToken, folderId, mailBody);
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return restInterface != null;
            }
        }.execute();
    }

    // The force flag is forwarded unchanged alongside the list of message URIs.
    public Response<ResponseBody> deleteMessages(final List<String> messageUris, final boolean force) throws RequestException {
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String accessToken) {
                return restInterface.deleteMessages(accessToken, messageUris, force);
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return restInterface != null;
            }
        }.execute();
    }


    // The three body fetches below differ only in the interface method used. Each takes the
    // bodyUri found on a message and returns the raw body for the caller to decode.
    public Response<ResponseBody> getFullHtmlBody(final String bodyUri) throws RequestException {
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String accessToken) {
                return restInterface.getFullHtmlBody(accessToken, bodyUri);
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return restInterface != null;
            }
        }.execute();
    }

    // Fetches the short preview text for the message body at bodyUri.
    public Response<ResponseBody> getPreviewTextBody(final String bodyUri) throws RequestException {
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String accessToken) {
                return restInterface.getPreviewTextBody(accessToken, bodyUri);
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return restInterface != null;
            }
        }.execute();
    }

    // Fetches the complete plain-text body at bodyUri.
    public Response<ResponseBody> getFullTextBody(final String bodyUri) throws RequestException {
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String accessToken) {
                return restInterface.getFullTextBody(accessToken, bodyUri);
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return restInterface != null;
            }
        }.execute();
    }

    // From here through getSpamSetting, most calls go to the account info service and its own
    // scope, which exist only if the context carried an account info URI. The two disposition
    // notification methods are the exception.
    public Response<ServerSideIdentitiesResponse> getServerSideIdentities() throws RequestException {
        return new RetrofitRequestFlow<ServerSideIdentitiesResponse>(loginSession, accessTokenProvider) {
            @Override
            public Call<ServerSideIdentitiesResponse> request(String accessToken) {
                return mailAccountInfoRetrofitRestInterface.getServerSideIdentities(accessToken);
            }

            @Override
            public String getOAuthScope() {
                return mailAccountInfoUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return mailAccountInfoRetrofitRestInterface != null;
            }
        }.execute();
    }

    // The identity id travels as a separate argument, and the change itself goes in the typed
    // body.
    public Response<ResponseBody> updateServerSideIdentities(final String id, final ChangeServerSideIdentitiesBody requestBody) throws RequestException {
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String accessToken) {
                return mailAccountInfoRetrofitRestInterface.updateServerSideIdentities(accessToken, id, requestBody);
            }

            @Override
            public String getOAuthScope() {
                return mailAccountInfoUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return mailAccountInfoRetrofitRestInterface != null;
            }
        }.execute();
    }

    // This and the deny variant below use restInterface with the mail scope, not the account info
    // service. The third argument is a constant empty string.
    public Response<ResponseBody> submitDispositionNotification(final String id) throws RequestException {
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String accessToken) {
                return restInterface.sendDispositionNotification(accessToken, id, "");
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return restInterface != null;
            }
        }.execute();
    }

    // Same shape as submitDispositionNotification, but it calls the interface method for a refused
    // receipt.
    public Response<ResponseBody> submitDenyDispositionNotification(final String id) throws RequestException {
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String accessToken) {
                return restInterface.sendDenyDispositionNotification(accessToken, id, "");
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return restInterface != null;
            }
        }.execute();
    }

    // Reads the mailbox quota from the account info service and returns it already parsed.
    public Response<QuotaResponse> getMailQuota() throws RequestException {
        return new RetrofitRequestFlow<QuotaResponse>(loginSession, accessTokenProvider) {
            @Override
            public Call<QuotaResponse> request(String accessToken) {
                return mailAccountInfoRetrofitRestInterface.requestQuota(accessToken);
            }

            @Override
            public String getOAuthScope() {
                return mailAccountInfoUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return mailAccountInfoRetrofitRestInterface != null;
            }
        }.execute();
    }

    // Reads the spam setting from the account info service, typed as a SpamSetting.
    public Response<SpamSetting> getSpamSetting() throws RequestException {
        return new RetrofitRequestFlow<SpamSetting>(loginSession, accessTokenProvider) {
            @Override
            public Call<SpamSetting> request(String accessToken) {
                return mailAccountInfoRetrofitRestInterface.requestSpamSetting(accessToken);
            }

            @Override
            public String getOAuthScope() {
                return mailAccountInfoUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return mailAccountInfoRetrofitRestInterface != null;
            }
        }.execute();
    }

    // Ready only if the context supplied the userdata base URI checked in createUserdataServices.
    public Response<UserDataResponse> getUserData() throws RequestException {
        return new RetrofitRequestFlow<UserDataResponse>(loginSession, accessTokenProvider) {
            @Override
            public Call<UserDataResponse> request(String token) {
                return userDataInterface.getUserData(token);
            }

            @Override
            public String getOAuthScope() {
                return mobsiServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return userDataInterface != null;
            }
        }.execute();
    }

    // Uses the statistics service, which createUserdataServices builds from its own URI,
    // independently of the userdata service.
    public Response<MobstatResponse> getMobstatUuid() throws RequestException {
        return new RetrofitRequestFlow<MobstatResponse>(loginSession, accessTokenProvider) {
            @Override
            public Call<MobstatResponse> request(String token) {
                return mobstatInterface.getMobstatUuid(token);
            }

            @Override
            public String getOAuthScope() {
                return mobStatUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return mobstatInterface != null;
            }
        }.execute();
    }

    // Switches the news subscription on or off. Both branches pass the same application id, the
    // same constant empty string and the token last.
    public Response<ResponseBody> performNewsServiceRequest(final boolean subscribe) throws RequestException {
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String accessToken) {
                Call<ResponseBody> request;
                // A new preference manager is created and the id read whenever the call is built,
                // not when this method is invoked.
                String applicationId = new MagazinePreferenceManager().getApplicationId();

                if (subscribe) {
                    request = newsServiceRestInterface.subscribeForNews(applicationId, "", accessToken);
                } else {
                    request = newsServiceRestInterface.unsubscribeFromNews(applicationId, "", accessToken);
                }
                return request;
            }

            @Override
            public String getOAuthScope() {
                return newsServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return newsServiceRestInterface != null;
            }
        }.execute();
    }

    // Registers the caller's body with the news push service. That service and its scope exist
    // only if the context carried a news push URI.
    public Response<ResponseBody> registerNewsPush(final NewsPushRegistrationBody body) throws RequestException {
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String accessToken) {
                return newsPushRestInterface.registerForNewsPush(accessToken, body);
            }

            @Override
            public String getOAuthScope() {
                return newsPushServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return newsPushRestInterface != null;
            }
        }.execute();
    }

    // Deregistration is keyed by account UUID and app install id rather than by a body.
    public Response<ResponseBody> unregisterNewsPush(final String accountUuid, final String appInstallId) throws RequestException {
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String accessToken) {
                return newsPushRestInterface.deregisterForNewsPush(accessToken, accountUuid, appInstallId);
            }

            @Override
            public String getOAuthScope() {
                return newsPushServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return newsPushRestInterface != null;
            }
        }.execute();
    }

    // Registration with the mail push service, separate from news push, with its own URI and
    // scope.
    public Response<ResponseBody> registerPush(final RegisterPushBody body) throws RequestException {
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String accessToken) {
                return pushRestInterface.registerPush(accessToken, body);
            }

            @Override
            public String getOAuthScope() {
                return pushServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return pushRestInterface != null;
            }
        }.execute();
    }

    // The mail push counterpart takes only the account UUID.
    public Response<ResponseBody> unregisterPush(final String accountUuid) throws RequestException {
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String accessToken) {
                return pushRestInterface.unregisterPush(accessToken, accountUuid);
            }

            @Override
            public String getOAuthScope() {
                return pushServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return pushRestInterface != null;
            }
        }.execute();
    }

    // A null variant asks the attachment endpoint for the attachment itself. The two methods below
    // reuse the same endpoint and differ only in the variant string.
    public Response<ResponseBody> downloadAttachment(final String uri, final String attachmentId) throws RequestException {
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String accessToken) {
                return restInterface.downloadAttachment(accessToken, uri, attachmentId, null);
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return restInterface != null;
            }
        }.execute();
    }

    public Response<ResponseBody> downloadAttachmentThumbnail(final String uri, final String attachmentId, final int width, final int height) throws RequestException {
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String accessToken) {
                // Locale.US keeps the numbers in ASCII digits whatever the device locale. For
                // example, width 120 and height 80 produce width="120"; height="80"; inside the
                // variant.
                String variant = String.format(Locale.US, "image/vnd.ui.trinity.thumbnail+jpg; width=\"%d\"; height=\"%d\";", width, height);
                return restInterface.downloadAttachment(accessToken, uri, attachmentId, variant);
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return restInterface != null;
            }
        }.execute();
    }

    public Response<ResponseBody> getAttachmentTemporaryUri(final String uri, final String attachmentId) throws RequestException {
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String accessToken) {
                // Asks the same endpoint for a plain-text variant instead of the file bytes. The
                // caller reads the returned body to get the temporary URI.
                return restInterface.downloadAttachment(accessToken, uri, attachmentId, "text/vnd.ui.trinity.fetchuri+plain");
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return restInterface != null;
            }
        }.execute();
    }

    // The list of permission types to query comes from PermissionType, not from the caller. Both
    // permission methods use the permission service scope from createTrackAndTraceServices.
    public Response<Permissions> getSmartInboxPermissions() throws RequestException {
        return new RetrofitRequestFlow<Permissions>(loginSession, accessTokenProvider) {
            @Override
            public Call<Permissions> request(String accessToken) {
                return permissionsRestInterface.getPermissionsForAccount(accessToken,
                        PermissionType.Companion.getSmartInboxPermissionList());
            }

            @Override
            public String getOAuthScope() {
                return trackAndTracePermissionUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return permissionsRestInterface != null;
            }
        }.execute();
    }

    // permissions is not declared final but is effectively final, which lets the anonymous flow
    // capture it. It is sent back as given.
    public Response<ResponseBody> setSmartInboxPermissions(Permissions permissions) throws RequestException {
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String accessToken) {
                return permissionsRestInterface.setPermissionsForAccount(accessToken, permissions);
            }

            @Override
            public String getOAuthScope() {
                return trackAndTracePermissionUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return permissionsRestInterface != null;
            }
        }.execute();
    }


    // The tracking interface takes the token as its last argument, unlike the mail interfaces.
    // order must not be null, because its value is read when the call is built.
    public Response<Orders> getTrackAndTraceOrders(final String carrierMailUuid, final OrderState order) throws RequestException {
        return new RetrofitRequestFlow<Orders>(loginSession, accessTokenProvider) {
            @Override
            public Call<Orders> request(String accessToken) {
                return trackAndTraceAccountRestInterface.requestOrder(carrierMailUuid, order.getValue(), accessToken);
            }

            @Override
            public String getOAuthScope() {
                return trackAndTraceServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return trackAndTraceAccountRestInterface != null;
            }
        }.execute();
    }

    // Returns the tracking history of one shipment within an order, using the tracking service
    // scope.
    public Response<TrackingHistory> getShipmentHistory(final String orderId, final String shipmentId) throws RequestException {
        return new RetrofitRequestFlow<TrackingHistory>(loginSession, accessTokenProvider) {
            @Override
            public Call<TrackingHistory> request(String accessToken) {
                return trackAndTraceAccountRestInterface.requestHistory(orderId, shipmentId, accessToken);
            }

            @Override
            public String getOAuthScope() {
                return trackAndTraceServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return trackAndTraceAccountRestInterface != null;
            }
        }.execute();
    }


    @SuppressWarnings("PMD.AccessorMethodGeneration")
    public Response<Orders> archiveOrder(final String orderId) throws RequestException {
        // The server replies with the orders after the archive step, typed like
        // getTrackAndTraceOrders.
        return new RetrofitRequestFlow<Orders>(loginSession, accessTokenProvider) {
            @Override
            public Call<Orders> request(String accessToken) {
                return trackAndTraceAccountRestInterface.archiveOrder(orderId, accessToken);
            }

            @Override
            public String getOAuthScope() {
                return trackAndTraceServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return trackAndTraceAccountRestInterface != null;
            }
        }.execute();
    }


    @SuppressWarnings("PMD.AccessorMethodGeneration")
    public Response<Orders> restoreOrder(final String orderId) throws RequestException {
        // Mirrors archiveOrder and also receives the orders back.
        return new RetrofitRequestFlow<Orders>(loginSession, accessTokenProvider) {
            @Override
            public Call<Orders> request(String accessToken) {
                return trackAndTraceAccountRestInterface.restoreOrder(orderId, accessToken);
            }

            @Override
            public String getOAuthScope() {
                return trackAndTraceServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return trackAndTraceAccountRestInterface != null;
            }
        }.execute();
    }

    <T> Response<T> executeNetworkCall(final NetworkCallable<T> networkCallable, final String oauthScope) throws RequestException {
        // Lets package code run any call through the same token and session handling. The caller
        // picks the scope. Readiness checks only that a callable was given, so this flow does not
        // wait for any service field built here.
        return new RetrofitRequestFlow<T>(loginSession, accessTokenProvider) {
            @Override
            public Call<T> request(String accessToken) {
                return networkCallable.doRequest(accessToken);
            }

            @Override
            public String getOAuthScope() {
                return oauthScope;
            }

            @Override
            public boolean isRequestReady() {
                return networkCallable != null;
            }
        }.execute();
    }

    // Every create method reads pacExposer, so this may only run after requestMobileContext has
    // stored a context. The calls are independent, and their order just follows this list.
    private void createServices() {
        createPgpServices();
        createMailServices();
        createInterceptionService();
        createUserdataServices();
        createPushServices();
        createNewsService();
        createTrackAndTraceServices();
    }

    // The news service gets both a scope provider and a Retrofit interface. The magazine only
    // needs a scope, built below when its URI is present.
    private void createNewsService() {
        if (!StringUtils.isEmpty(pacExposer.getNewsBaseUri())) {
            newsServiceUrlProvider = new ServiceScopeProvider() {
                @Override
                public String getOAuthScope() {
                    return resolveScope(pacExposer.getNewsAtHint());
                }
            };

            newsServiceRestInterface = new RetrofitServiceBuilder(context, pacExposer.getNewsBaseUri())
                    .setOkHttpClient(okHttpClient)
                    .build(NewsServiceRestInterface.class);
        }

        if (!StringUtils.isEmpty(pacExposer.getMagazineUri())) {
            // Written as a lambda, but like the anonymous providers it resolves the hint only when
            // asked.
            magazineUrlProvider = () -> resolveScope(pacExposer.getMagazineAtHint());
        }
    }

    // Mail push and news push are checked separately. A context may enable either one without the
    // other.
    private void createPushServices() {
        if (!StringUtils.isEmpty(pacExposer.getMailPushBaseUri())) {
            pushServiceUrlProvider = new ServiceScopeProvider() {
                @Override
                public String getOAuthScope() {
                    return resolveScope(pacExposer.getMailPushAtHint());
                }
            };

            pushRestInterface = new RetrofitServiceBuilder(context, pacExposer.getMailPushBaseUri())
                    .setOkHttpClient(okHttpClient)
                    .build(MailPushRestInterface.class);
        }
        if (!StringUtils.isEmpty(pacExposer.getNewsPushBaseUri())) {
            newsPushServiceUrlProvider = new ServiceScopeProvider() {
                @Override
                public String getOAuthScope() {
                    return resolveScope(pacExposer.getNewsPushAtHint());
                }
            };

            newsPushRestInterface = new RetrofitServiceBuilder(context, pacExposer.getNewsPushBaseUri())
                    .setOkHttpClient(okHttpClient)
                    .build(NewsPushRestInterface.class);
        }
    }

    // The userdata and statistics services have separate URIs and are created independently.
    private void createUserdataServices() {
        if (!StringUtils.isEmpty(pacExposer.getMobsiBaseUri())) {
            mobsiServiceUrlProvider = new ServiceScopeProvider() {
                @Override
                public String getOAuthScope() {
                    return resolveScope(pacExposer.getMobsiAtHint());
                }
            };

            userDataInterface = new RetrofitServiceBuilder(context, pacExposer.getMobsiBaseUri())
                    .setOkHttpClient(okHttpClient)
                    .build(MobsiRestInterface.class);
        }
        if (!StringUtils.isEmpty(pacExposer.getMobstatServiceUri())) {
            mobStatUrlProvider = new ServiceScopeProvider() {
                @Override
                public String getOAuthScope() {
                    return resolveScope(pacExposer.getMobstatAtHint());
                }
            };

            mobstatInterface = new RetrofitServiceBuilder(context, pacExposer.getMobstatServiceUri())
                    .setOkHttpClient(okHttpClient)
                    .build(MobstatRestInterface.class);
        }
    }

    // Provides the interface and scope used by getInterceptionUrl.
    private void createInterceptionService() {
        if (!StringUtils.isEmpty(pacExposer.getInterceptionUri())) {

            interceptionsUrlProvider = new ServiceScopeProvider() {
                @Override
                public String getOAuthScope() {
                    return resolveScope(pacExposer.getInterceptionAtHint());
                }
            };

            interceptionsInterface = new RetrofitServiceBuilder(context, pacExposer.getInterceptionUri())
                    .setOkHttpClient(okHttpClient)
                    .build(InterceptionsRestInterface.class);
        }
    }

    // One base URI yields two Retrofit interfaces that share a single scope provider.
    private void createMailServices() {
        if (!StringUtils.isEmpty(pacExposer.getMailServiceBaseUri())) {
            mailServiceUrlProvider = new ServiceScopeProvider() {
                @Override
                public String getOAuthScope() {
                    return resolveScope(pacExposer.getMailServiceAtHint());
                }
            };

            restInterface = new RetrofitServiceBuilder(context, pacExposer.getMailServiceBaseUri())
                    .setOkHttpClient(okHttpClient)
                    .build(MailRetrofitRestInterface.class);

            // A second service on the same base URI, kept apart for message submission in
            // sendMessage.
            mailSubmissionInterface = new RetrofitServiceBuilder(context, pacExposer.getMailServiceBaseUri())
                    .setOkHttpClient(okHttpClient)
                    .build(MailSubmissionRetrofitRestInterface.class);
        }

        // The account info service has its own URI check. Identities, quota and spam settings can
        // be missing even when mail works.
        if (!StringUtils.isEmpty(pacExposer.getAccountInfoBaseUri())) {
            mailAccountInfoUrlProvider = new ServiceScopeProvider() {
                @Override
                public String getOAuthScope() {
                    return resolveScope(pacExposer.getAccountInfoAtHint());
                }
            };

            mailAccountInfoRetrofitRestInterface = new RetrofitServiceBuilder(context, pacExposer.getAccountInfoBaseUri())
                    .setOkHttpClient(okHttpClient)
                    .build(MailAccountInfoRetrofitRestInterface.class);
        }
    }

    // The interface and URL provider are handed out through createPgpNetworkCommunicator, and the
    // scope provider is shared by both.
    private void createPgpServices() {
        if (!StringUtils.isEmpty(pacExposer.getPgpServiceUri())) {
            pgpRestInterface = new RetrofitServiceBuilder(context, pacExposer.getPgpServiceUri())
                    .setOkHttpClient(okHttpClient)
                    .build(MailRetrofitPGPRestInterface.class);

            pgpServiceUrlProvider = new ServiceUrlProvider() {
                @Override
                public String getServiceUrl() {
                    return pacExposer.getPgpServiceUri();
                }
            };

            pgpServiceScopeProvider = new ServiceScopeProvider() {
                @Override
                public String getOAuthScope() {
                    return resolveScope(pacExposer.getPgpServiceAtHint());
                }
            };

        }


        // Built on every load, even when the context has no directory URI, in which case
        // getServiceUrl returns what the context holds. Both directory providers read the context
        // when called.
        pgpDirectoryUrlProvider = new ServiceUrlProvider() {
            @Override
            public String getServiceUrl() {
                return pacExposer.getPgpDirectoryBaseUri();
            }
        };

        pgpDirectoryScopeProvider = new ServiceScopeProvider() {
            @Override
            public String getOAuthScope() {
                return resolveScope(pacExposer.getPgpDirectoryAtHint());
            }
        };
    }

    // The permission service and the tracking service are independent. The smart inbox permission
    // methods depend on the first, the order methods on the second.
    private void createTrackAndTraceServices() {
        if (!StringUtils.isEmpty(pacExposer.getPermissionServiceUri())) {
            trackAndTracePermissionUrlProvider = new ServiceScopeProvider() {
                @Override
                public String getOAuthScope() {
                    return resolveScope(pacExposer.getPermissionServiceAtHint());
                }
            };

            permissionsRestInterface = new RetrofitServiceBuilder(context, pacExposer.getPermissionServiceUri())
                    .setOkHttpClient(okHttpClient)
                    .build(PermissionsRestInterface.class);
        }

        if (!StringUtils.isEmpty(pacExposer.getTrackAndTraceServiceUri())) {
            trackAndTraceServiceUrlProvider = new ServiceScopeProvider() {
                @Override
                public String getOAuthScope() {
                    return resolveScope(pacExposer.getTrackAndTraceAtHint());
                }
            };

            trackAndTraceAccountRestInterface = new RetrofitServiceBuilder(context, pacExposer.getTrackAndTraceServiceUri())
                    .setOkHttpClient(okHttpClient)
                    .build(TrackAndTraceAccountRestInterface.class);
        }
    }


    // Turns a hint from the context into a real scope. While no resolver is set, null comes back
    // for every hint, including a null hint.
    private String resolveScope(String scopeHint) {
        if (scopeResolver != null) {
            return scopeResolver.resolveScope(scopeHint);
        } else {
            return null;
        }
    }

    // Makes sure the magazine scope provider exists by loading the context if none has been loaded
    // yet. It then always invalidates the token for that scope before asking for one, so each call
    // yields a freshly issued token.
    public String getMagazineAccessToken() throws AuthenticatorException, OperationCanceledException, IOException, LoginException, RequestException {
        if (magazineUrlProvider == null) {
            requestPAC();
        }

        // The scope is resolved twice, once for invalidation and once for the new token, and both
        // times from the same hint in the current context.
        accessTokenProvider.invalidateTokenOfScope(magazineUrlProvider.getOAuthScope());
        return accessTokenProvider.provideAccessToken(magazineUrlProvider.getOAuthScope());
    }

    public PacExposer requestPAC() throws LoginException, RequestException {
        return requestPAC(false);
    }

    // Forcing a reload replaces pacExposer, rebuilds the services and refreshes the account flags.
    // Without force, a context that is already loaded is returned without a network call. The
    // version number returned by requestMobileContext is dropped.
    public PacExposer requestPAC(boolean forceRequest) throws LoginException, RequestException {

        if (pacExposer == null || forceRequest) {
            loginSession.requestMobileContext();
        }
        return pacExposer;
    }

    // Passes the current PGP providers by reference. If called before a context with a PGP URI has
    // loaded, the communicator receives null providers.
    public NetworkCommunicator createPgpNetworkCommunicator(String address) {
        return new ModuleNetworkCommunicator(address, pgpServiceUrlProvider, pgpServiceScopeProvider);
    }

    // The directory providers are set on every load, so after the first load this communicator
    // always has non-null providers.
    public NetworkCommunicator createPgpDirectoryNetworkCommunicator(String address) {
        return new ModuleNetworkCommunicator(address, pgpDirectoryUrlProvider, pgpDirectoryScopeProvider);
    }


    // Status values: 0 = unknown, 1 = enabled, 2 = disabled
    private void updatePayStatus() {
        // The OAuth path reads advertising from the context's own text flag. The other path
        // derives it from the pay-mail flag. Pay-mail status is computed the same way in both
        // cases.
        int advertisementStatus;
        int payMailStatus;

        if (isUsingOauth) {
            String willShowAdvertising = pacExposer.showAdvertising();
            advertisementStatus = advertisementState(willShowAdvertising);
            payMailStatus = isPayMailEnabled();
        } else {
            // A paying account gets advertising disabled. For example, isPayMail true gives
            // advertisement 2 and pay mail 1, and false gives advertisement 1 and pay mail 2.
            advertisementStatus = pacExposer.isPayMail() ? 2 : 1;
            payMailStatus = isPayMailEnabled();
        }
        payMailManager.setAdvertisementStatus(advertisementStatus, account);
        payMailManager.setPayMailStatus(payMailStatus, account);


    }

    // Matches case-insensitively, so "TRUE" gives 1 and "False" gives 2. Anything else, including
    // null or "yes", stays 0, which means unknown.
    private int advertisementState(String willShowAdvertising) {
        int advertisement = 0;
        if (Boolean.TRUE.toString().equalsIgnoreCase(willShowAdvertising)) {
            advertisement = 1;
        } else if (Boolean.FALSE.toString().equalsIgnoreCase(willShowAdvertising)) {
            advertisement = 2;
        }
        return advertisement;
    }

    // Only two outcomes exist here. A pay-mail context gives 1 and any other gives 2, so this
    // never yields unknown.
    private int isPayMailEnabled() {
        return pacExposer.isPayMail() ? 1 : 2;
    }

    // Only the OAuth context carries the flag. Without OAuth the stored account value is left
    // untouched. Any value other than a case-insensitive "true", including null, clears the flag.
    private void updateTrackAndTraceEnabledFlag() {
        if (isUsingOauth) {
            String trackAndTraceFlag = pacExposer.getTrackAndTraceIsActive();
            boolean isTrackAndTraceActive = Boolean.TRUE.toString().equalsIgnoreCase(trackAndTraceFlag);

            account.setIsTrackAndTraceActive(isTrackAndTraceActive);
            // Saved right away, so the flag survives restarts without a further call.
            account.save(ComponentProvider.getApplicationComponent().getPreferences());
        }
    }

    // Same rule as the parcel-tracking flag: only the OAuth path updates it, and only "true" in
    // any case turns it on.
    private void updateEnergySmartInboxEnabledFlag() {
        if (isUsingOauth) {
            String energyIsActive = pacExposer.getEnergyIsActive();
            boolean isSmartInboxEnergyActive = Boolean.TRUE.toString().equalsIgnoreCase(energyIsActive);

            account.setSmartInboxEnergyActive(isSmartInboxEnergyActive);
            account.save(ComponentProvider.getApplicationComponent().getPreferences());
        }
    }

    // Without OAuth there are no per-scope tokens to drop, so the call does nothing.
    public void invalidateAccessTokens() {
        if (isUsingOauth) {
            accessTokenProvider.invalidateAllAccessTokens();
        }
    }

    // The LoginSession handed to every request flow. It owns the version counter and lock, and it
    // loads the context into the outer communicator's fields.
    private class DefaultLoginSession implements LoginSession {

        /**
         * Counts successful context loads, starting from 0. A failed load leaves it unchanged.
         */
        private final AtomicInteger version = new AtomicInteger(0);
        /**
         * Handed out through getLock for flows to coordinate on. Nothing in this class
         * synchronizes on it itself.
         */
        private final Object lock = new Object();

        /**
         * On the OAuth path a context without its scope resolver does not count as available,
         * because scopes could not be resolved.
         */
        @Override
        public boolean isMobileContextAvailable() {
            if (isUsingOauth) {
                return pacExposer != null && scopeResolver != null;
            } else {
                return pacExposer != null;
            }
        }

        @Override
        public int getVersion() {
            return version.get();
        }

        @Override
        public Object getLock() {
            return lock;
        }

        /**
         * The context has to be stored before the flag updates and createServices run, since all
         * of them read pacExposer. If the fetch throws, the previous context, services and version
         * stay as they were.
         */
        @Override
        public int requestMobileContext() throws LoginException, RequestException {

            try {
                if (isUsingOauth) {
                    // The endpoint for the mobile context comes from the OAuth client factory.
                    // Both the context and its scope resolver are taken from the same response.
                    MobileContextProvider.MobileContextResponse mobileContext = mobileContextProvider.requestMobileContext(oAuth2ClientFactory.contextEndpoint());
                    pacExposer = mobileContext.getMobileContext();
                    scopeResolver = mobileContext.getScopeResolver();
                } else {
                    pacExposer = authenticator.createSession();
                }
                // Account flags are refreshed before the services are rebuilt, so they reflect
                // this context even if a service build later fails.
                updatePayStatus();
                updateTrackAndTraceEnabledFlag();
                updateEnergySmartInboxEnabledFlag();
                createServices();

            } catch (LoginException logExc) {
                // Only a login failure with status 0 forces a logout, carrying the account's login
                // name and the failure reason. Every LoginException is rethrown either way, and
                // RequestException passes through without any event.
                if (logExc.getStatus() == 0) {
                    EventBus.getDefault().post(new ForceLogoutEvent(account.getLoginName(), logExc.getReason()));
                }
                throw logExc;
            }

            // Returns the new version, so each successful load yields a number one higher than the
            // last, for example 1 after the first load.
            return version.incrementAndGet();
        }

        /**
         * Acts only on messages that begin with invalid_grant. A locked account posts a
         * force-logout with code 21, any other invalid grant posts one with code 20, and all other
         * messages are ignored.
         */
        @Override
        public void handleTokenInvalidException(Exception requestException) {
            final String exceptionMessage = requestException.getMessage();
            if (exceptionMessage.startsWith("invalid_grant")) {
                if (exceptionMessage.contains("Perm.ACCOUNT_LOCKED")) {
                    EventBus.getDefault().post(new ForceLogoutEvent(account.getLoginName(), 21));
                } else {
                    EventBus.getDefault().post(new ForceLogoutEvent(account.getLoginName(), 20));
                }
            }
        }
    }

}
