/*
 * Groups the fixed values used to build and check HTTP requests into nested holder classes: a
 * character encoding, header names, media types and status codes. Each nested class has only a
 * private constructor and static final fields, so callers read values statically, such as
 * NetworkConstants.Header.ACCEPT, and no instance is made. Every field is a compile-time constant,
 * including those copied from HttpsURLConnection, so the status codes can serve as case labels in
 * a switch over a response code.
 */
package com.meltarix.portal.android.lib;

import javax.net.ssl.HttpsURLConnection;

/**
 * Constants Used when networking with servers
 */
public final class NetworkConstants {

    /**
     * Private so the outer holder cannot be instantiated; only its nested classes carry values.
     */
    private NetworkConstants() { }

    /**
     * Data encoding
     */
    public static class Encoding {
        private Encoding() { }

        /**
         * Lower-case label; Java's Charset lookup ignores case in charset names, so this resolves
         * to the same charset as "UTF-8".
         */
        public static final String UTF_8 = "utf-8";
    }

    /**
     * HTTP HEADERS
     */
    public static class Header {
        private Header() { }

        public static final String ACCEPT = "Accept";

        public static final String ACCEPT_CHARSET = "Accept-Charset";

        public static final String ACCEPT_ENCODING = "Accept-Encoding";

        public static final String AUTHORIZATION = "Authorization";

        public static final String CONTENT_TYPE = "Content-Type";

        /**
         * Entity tag sent by the server; a client returns the stored value in IF_NONE_MATCH so an
         * unchanged resource can be answered with Status.NOT_MODIFIED (304) instead of a body.
         */
        public static final String ETAG = "ETag";

        public static final String IF_NONE_MATCH = "If-None-Match";

        public static final String USER_AGENT = "User-Agent";

        /**
         * X- prefixed names are outside the HTTP standard header set, so only the server that
         * reads them gives them meaning.
         */
        public static final String X_UI_APP = "X-UI-APP";

        public static final String X_UI_API_KEY = "X-UI-API-KEY";

        public static final String X_UI_TRAFFIC_HINT = "X-UI-TRAFFIC-HINT";

        /**
         * Standard header carrying the target URL in redirect replies such as MOVED_PERM,
         * MOVED_TEMP and SEE_OTHER, and in CREATED replies.
         */
        public static final String LOCATION = "Location";

        public static final String X_UI_ENHANCED_STATUS = "X-UI-Enhanced-Status";
    }

    /**
     * Media type strings for Content-Type and Accept headers. Several vnd. types carry a version
     * marker in the subtype, so the older and newer forms of the same data, such as FOLDERS_JSON
     * and FOLDERS_V2_JSON, are distinct strings.
     */
    public static class Types {
        private Types() { }

        public static final String APPLICATION_OCTET_STREAM = "application/octet-stream";

        /**
         * The charset parameter is part of the string, so an exact string comparison against a
         * received header that omits it or spells it differently will not match.
         */
        public static final String APPLICATION_FORM_URL_UTF_8 = "application/x-www-form-urlencoded; charset=utf-8";

        public static final String APPLICATION_JSON = "application/json";

        public static final String FOLDERS_JSON = "application/vnd.ui.trinity.folders+json";

        public static final String FOLDERS_V2_JSON = "application/vnd.ui.trinity.folder-v2+json";

        public static final String MAILADDRESSES_JSON = "application/vnd.ui.trinity.mailaddresses+json";

        public static final String MAILADDRESSES_V3_JSON = "application/vnd.ui.trinity.minimalmailaddress-v3+json";

        public static final String MAILADDRESSES_LIST_V3_JSON = "application/vnd.ui.trinity.mailaddress.list-v3+json";

        public static final String MAILINFO_QUOTA = "application/vnd.ui.trinity.quotas+json";

        public static final String MESSAGES_JSON = "application/vnd.ui.trinity.messages+json";

        /**
         * Standard type for a newline-separated list of URIs.
         */
        public static final String MESSAGES_IDS = "text/uri-list";

        public static final String MESSAGES_MINIMAIL_JSON = "application/vnd.ui.trinity.minimalmailmessage+json";

        public static final String MESSAGES_PREVIEW = "text/vnd.ui.preview+plain;";

        public static final String MESSAGES_HTML_INSECURE = "text/vnd.ui.insecure+html";

        public static final String MDN_SUBMISSION_JSON = "application/vnd.ui.trinity.mdnsubmissions+json";

        public static final String SPAM_SETTING = "application/vnd.ui.trinity.settings-v2+json";

        public static final String COCOS_JSON = "application/vnd.com.meltarix.cocos.lookup-v1+json";

        public static final String FOLDER_CREATE_JSON = "application/vnd.ui.trinity.folder.create+json";

        public static final String FOLDER_UPDATE_JSON = "application/vnd.ui.trinity.folder.update+json";

        public static final String STREAM = "text/event-stream";

        public static final String TEXT_PLAIN = "text/plain";

        /**
         * Wildcard that accepts any media type when sent in an Accept header.
         */
        public static final String ALL = "*/*";
    }

    /**
     * HTTP STATUS
     */
    public static class Status {
        private Status() { }

        // 2xx

        public static final int OK = HttpsURLConnection.HTTP_OK;

        public static final int CREATED = HttpsURLConnection.HTTP_CREATED;

        public static final int ACCEPTED = HttpsURLConnection.HTTP_ACCEPTED;

        /**
         * Written as a literal standard code, 203 Non-Authoritative Information; comparisons
         * against a response code behave the same as with the HttpsURLConnection fields.
         */
        public static final int NOT_AUTHORITATIVE = 203;

        public static final int NO_CONTENT = HttpsURLConnection.HTTP_NO_CONTENT;

        public static final int RESET = 205;

        public static final int PARTIAL = 206;

        /**
         * 207 Multi-Status, a WebDAV code whose body reports a separate status for each of several
         * sub-operations.
         */
        public static final int MULTI_STATUS = 207;

        // 3xx

        public static final int MULT_CHOICE = HttpsURLConnection.HTTP_MULT_CHOICE;

        public static final int MOVED_PERM = HttpsURLConnection.HTTP_MOVED_PERM;

        public static final int MOVED_TEMP = HttpsURLConnection.HTTP_MOVED_TEMP;

        public static final int SEE_OTHER = HttpsURLConnection.HTTP_SEE_OTHER;

        /**
         * 304 answers a conditional request whose If-None-Match still matches; the reply has no
         * body, so the cached copy is reused.
         */
        public static final int NOT_MODIFIED = HttpsURLConnection.HTTP_NOT_MODIFIED;

        public static final int USE_PROXY = 305;

        // 4xx

        public static final int BAD_REQUEST = HttpsURLConnection.HTTP_BAD_REQUEST;

        public static final int UNAUTHORIZED = HttpsURLConnection.HTTP_UNAUTHORIZED;

        public static final int PAYMENT_REQUIRED = HttpsURLConnection.HTTP_PAYMENT_REQUIRED;

        public static final int FORBIDDEN = HttpsURLConnection.HTTP_FORBIDDEN;

        public static final int NOT_FOUND = HttpsURLConnection.HTTP_NOT_FOUND;

        public static final int METHOD_NOT_ALLOWED = HttpsURLConnection.HTTP_BAD_METHOD;
        /**
         * Alias with the same value, 405. A switch cannot list both METHOD_NOT_ALLOWED and
         * BAD_METHOD as case labels, because duplicate case labels do not compile; the same holds
         * for the other alias pairs below.
         */
        public static final int BAD_METHOD = METHOD_NOT_ALLOWED;

        public static final int NOT_ACCEPTABLE = HttpsURLConnection.HTTP_NOT_ACCEPTABLE;

        public static final int PROXY_AUTH = HttpsURLConnection.HTTP_PROXY_AUTH;

        public static final int CLIENT_TIMEOUT = HttpsURLConnection.HTTP_CLIENT_TIMEOUT;
        /**
         * Same value as CLIENT_TIMEOUT, 408.
         */
        public static final int REQUEST_TIMEOUT = CLIENT_TIMEOUT;

        public static final int CONFLICT = HttpsURLConnection.HTTP_CONFLICT;

        public static final int GONE = HttpsURLConnection.HTTP_GONE;

        public static final int LENGTH_REQUIRED = HttpsURLConnection.HTTP_LENGTH_REQUIRED;

        public static final int PRECONDITION_FAILED = HttpsURLConnection.HTTP_PRECON_FAILED;
        /**
         * Same value as PRECONDITION_FAILED, 412.
         */
        public static final int PRECON_FAILED = PRECONDITION_FAILED;

        public static final int ENTITY_TOO_LARGE = HttpsURLConnection.HTTP_ENTITY_TOO_LARGE;

        public static final int REQUEST_URI_TOO_LONG = HttpsURLConnection.HTTP_REQ_TOO_LONG;
        /**
         * Same value as REQUEST_URI_TOO_LONG, 414.
         */
        public static final int REQ_TOO_LONG = REQUEST_URI_TOO_LONG;

        public static final int UNSUPPORTED_TYPE = 415;

        /**
         * 429 Too Many Requests; the server may add a Retry-After header saying when to try again.
         */
        public static final int TOO_MANY_REQUESTS = 429;

        public static final int LOCKED = 423;

        // 5xx

        public static final int INTERNAL_ERROR = HttpsURLConnection.HTTP_INTERNAL_ERROR;

        /**
         * @deprecated use {@value INTERNAL_ERROR} instead since a 5xx is an
         *             internal error.
         */
        @Deprecated
        public static final int SERVER_ERROR = INTERNAL_ERROR;

        public static final int NOT_IMPLEMENTED = HttpsURLConnection.HTTP_NOT_IMPLEMENTED;

        public static final int BAD_GATEWAY = HttpsURLConnection.HTTP_BAD_GATEWAY;

        public static final int UNAVAILABLE = HttpsURLConnection.HTTP_UNAVAILABLE;

        public static final int GATEWAY_TIMEOUT = HttpsURLConnection.HTTP_GATEWAY_TIMEOUT;

        /**
         * 505 HTTP Version Not Supported.
         */
        public static final int VERSION = HttpsURLConnection.HTTP_VERSION;

        /**
         * 507 Insufficient Storage, a WebDAV code meaning the server cannot store what the request
         * needs.
         */
        public static final int INSUFFICIENT_STORAGE = 507;
    }
}
