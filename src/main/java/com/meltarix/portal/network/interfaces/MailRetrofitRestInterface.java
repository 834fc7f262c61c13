/*
 * Retrofit declarations for folders, mail lists, bodies, flags, moves, drafts, deletion and
 * attachments. Most calls return Call<ResponseBody>, so callers read the status and raw content
 * themselves. Only header lists and the folder list are parsed by the converter. Path parameters
 * are declared encoded, so the caller's strings, slashes included, go into the URL unchanged. That
 * is why a full folder messages URI can fill the entire path. Several reads send If-None-Match, so
 * the server may answer 304 Not Modified.
 */
package com.meltarix.portal.network.interfaces;

import com.meltarix.portal.core.restmail.RestMailMessage;
import com.meltarix.portal.network.requests.MoveMailsBody;
import com.meltarix.portal.network.responses.RestFolderListResponse;
import com.meltarix.portal.network.responses.RestMessagesHeadersListResponse;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The mail service ("Trinity") of the mobile context. Paths are relative to the mail service base
 * URI; the first parameter of every call is the Authorization header value. Folders are addressed
 * as {@code Folder/<id>}, mails as {@code Mail/<id>} (the mail URIs that the service hands out read
 * {@code ../../Mail/<id>}).
 */
public interface MailRetrofitRestInterface {

    /**
     * The URIs of the mails of a folder, one per line.
     */
    @GET("{messagesUri}")
    @Headers("Accept: text/uri-list")
    Call<ResponseBody> getMessagesIds(@Header("Authorization") String auth,
                                      @Path(value = "messagesUri", encoded = true) String messagesUri,
                                      @Query("condition") String condition,
                                      @Header("If-None-Match") String eTag);

    /**
     * This uses the same path as getMessagesIds but asks for JSON headers. A null maxItems or eTag
     * is left out of the request. Each entry of conditions becomes its own parameter, so ["a","b"]
     * gives ?condition=a&condition=b.
     */
    @GET("{messagesUri}")
    @Headers("Accept: application/json")
    Call<RestMessagesHeadersListResponse> getMessagesHeaders(@Header("Authorization") String auth,
                                                             @Path(value = "messagesUri", encoded = true) String messagesUri,
                                                             @Query("maxItems") Integer maxItems,
                                                             @Query("condition") List<String> conditions,
                                                             @Header("If-None-Match") String eTag);

    /**
     * Retrofit counts a 304 answer as unsuccessful, so body() is null and callers must check the
     * code before reading folders.
     */
    @GET("Folder")
    @Headers("Accept: application/json")
    Call<RestFolderListResponse> getFolders(@Header("Authorization") String auth,
                                            @Header("If-None-Match") String eTag);

    /**
     * folderUri goes in unencoded, so the caller must pass an id that is already URL-safe. Slashes
     * in it add path segments.
     */
    @DELETE("Folder/{folderUri}")
    Call<ResponseBody> deleteFolder(@Header("Authorization") String auth,
                                    @Path(value = "folderUri", encoded = true) String folderUri);

    /**
     * The body is a raw RequestBody, so the caller chooses the content type and serialises the new
     * folder itself.
     */
    @POST("Folder")
    Call<ResponseBody> createFolder(@Header("Authorization") String auth, @Body RequestBody body);

    /**
     * Another raw body, so the caller builds and types the attribute change. The path follows the
     * same unencoded rule as deleteFolder.
     */
    @PATCH("Folder/{folderUri}")
    Call<ResponseBody> updateFolderAttributes(@Header("Authorization") String auth,
                                              @Path(value = "folderUri", encoded = true) String folderUri,
                                              @Body RequestBody body);

    /**
     * Deletes every mail of the folder; the folder is given by its id or its type (SPAM, TRASH).
     */
    @DELETE("Folder/{folderUri}/Mail")
    Call<ResponseBody> deleteAllMailsInFolder(@Header("Authorization") String auth,
                                              @Path(value = "folderUri", encoded = true) String folderUri);

    /**
     * Batch update of the mails named in the body's {@code mailURIs}: flags ({@code seen},
     * {@code flagged}, {@code answered}, {@code forwarded}) and a move into the folder of
     * {@code folderType}. The answer maps each mail id to its status.
     */
    @PATCH("Mail")
    Call<ResponseBody> setFlagOnMessages(@Header("Authorization") String auth, @Body RequestBody body);

    /**
     * POST with the criteria in a raw body. Unlike the listing calls, it sends no ETag, so the
     * answer cannot be conditional.
     */
    @POST("Mail/search")
    @Headers("Accept: application/json")
    Call<RestMessagesHeadersListResponse> searchForMessages(@Header("Authorization") String auth,
                                                            @Body RequestBody body);

    /**
     * MoveMailsBody is written by the converter, unlike the raw bodies above, and the answer stays
     * raw.
     */
    @POST("Mail/move")
    Call<ResponseBody> moveMessages(@Header("Authorization") String auth, @Body MoveMailsBody body);

    /**
     * Moves the mails into the spam folder; the answer lists the mails that still exist there.
     */
    @POST("Mail/spam")
    @Headers("Accept: application/json")
    Call<RestMessagesHeadersListResponse> markMailsAsSpam(@Header("Authorization") String auth,
                                                          @Body List<String> mailUris);

    /**
     * PUT into the folder's Mail collection, with RestMailMessage converted into the request body.
     * The folder is given by its unencoded id, as in the calls above.
     */
    @PUT("Folder/{folderUri}/Mail")
    Call<ResponseBody> uploadDraft(@Header("Authorization") String auth,
                                   @Path(value = "folderUri", encoded = true) String folderUri,
                                   @Body RestMailMessage mail);

    @HTTP(method = "DELETE", path = "Mail", hasBody = true)
    Call<ResponseBody> deleteMessages(@Header("Authorization") String auth,
                                      @Body List<String> mailUris,
                                      @Query("force") boolean force);

    /**
     * The same Body resource is fetched in three forms, chosen only by the Accept header. HTML
     * comes here, the preview and plain text below, and the server picks the representation.
     */
    @GET("Mail/{mailId}/Body")
    @Headers("Accept: text/html")
    Call<ResponseBody> getFullHtmlBody(@Header("Authorization") String auth,
                                      @Path(value = "mailId", encoded = true) String mailId);

    /**
     * The vendor media type in Accept selects the preview representation.
     */
    @GET("Mail/{mailId}/Body")
    @Headers("Accept: text/vnd.ui.trinity.preview+plain")
    Call<ResponseBody> getPreviewTextBody(@Header("Authorization") String auth,
                                         @Path(value = "mailId", encoded = true) String mailId);

    /**
     * The plain-text form. Callers choose among the three forms by which method they call, not by
     * an argument.
     */
    @GET("Mail/{mailId}/Body")
    @Headers("Accept: text/plain")
    Call<ResponseBody> getFullTextBody(@Header("Authorization") String auth,
                                      @Path(value = "mailId", encoded = true) String mailId);

    /**
     * The String body goes through the configured converter, so its encoding on the wire depends
     * on that converter rather than on this declaration.
     */
    @POST("Mail/{mailId}/DispositionNotification")
    Call<ResponseBody> sendDispositionNotification(@Header("Authorization") String auth,
                                                   @Path(value = "mailId", encoded = true) String mailId,
                                                   @Body String body);

    /**
     * Same shape as sendDispositionNotification, and only the last path segment differs, naming
     * the refusal.
     */
    @POST("Mail/{mailId}/DenyDispositionNotification")
    Call<ResponseBody> sendDenyDispositionNotification(@Header("Authorization") String auth,
                                                       @Path(value = "mailId", encoded = true) String mailId,
                                                       @Body String body);

    /**
     * The attachment's content, or with an Accept variant a thumbnail or a temporary fetch URI.
     */
    @GET("Mail/{mailId}/Attachment/{attachmentId}")
    Call<ResponseBody> downloadAttachment(@Header("Authorization") String auth,
                                          @Path(value = "mailId", encoded = true) String mailId,
                                          @Path(value = "attachmentId", encoded = true) String attachmentId,
                                          @Header("Accept") String variant);
}
