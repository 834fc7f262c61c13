/*
 * Requests to the mail, account info and push paths go through handleAuthorized, which maps the
 * bearer token to an account and runs the handler while holding the same lock that addAccount,
 * deliver, markSeen and the other setup methods that change folders or mails take. Because they
 * share that lock, a handler never sees an account's folder and mail maps half changed by setup
 * code. Each stored folder, mail and attachment takes its id from one counter shared by all
 * accounts, so ids do not repeat across accounts. Moving a mail touches both its old folder and
 * its new one, so both folder ETags change.
 */
package stubs.mail;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import stubs.StubServer;

/**
 * Replacement of the mail REST service (server replacement, not the real service), with the
 * OAuth2 token endpoint as a plain stand-in for the sign-in. State is kept in memory per account:
 * folders, mails with bodies, attachments and flags, identities, push subscriptions. Each change of
 * a folder raises its revision; the revision is the folder's ETag, and a mail remembers the
 * revision of its last change, so "mail.revision.min" lists what changed since an ETag.
 * <ul>
 * <li>{@link #TOKEN_PATH}: password and refresh token grants; a wrong password is refused with 400
 * invalid_grant. Every other path needs "Authorization: Bearer &lt;access token&gt;" (else 401).</li>
 * <li>{@link #MAIL_PATH}: Folder (list, create, update, delete, empty), Folder/&lt;id&gt;/Mail (headers
 * with maxItems and conditions, mail URIs, draft upload), Mail (batch update of flags and folder,
 * delete), Mail/move, Mail/spam, Mail/search, Mail/&lt;id&gt;/Body, Mail/&lt;id&gt;/Attachment/&lt;id&gt;,
 * read receipts, MailSubmission (delivers to the recipients' inboxes, files a copy in Sent).</li>
 * <li>{@link #ACCOUNT_INFO_PATH}: Identities, Quota, SpamSetting; {@link #PUSH_PATH}: subscriptions.</li>
 * </ul>
 */
public final class MailServer {

    public static final String TOKEN_PATH = "/oauth2/token";
    public static final String MAIL_PATH = "/mail/";
    public static final String ACCOUNT_INFO_PATH = "/mailaccountinfo/";
    public static final String PUSH_PATH = "/mailpush/";
    public static final long MAX_MAIL_SIZE = 20L * 1024 * 1024;
    public static final long MAILBOX_SIZE = 1024L * 1024 * 1024;

    private static final ObjectMapper JSON = new ObjectMapper();
    private static final String[][] SPECIAL_FOLDERS = {
        {"INBOX", "INBOX"}, {"Drafts", "DRAFTS"}, {"Sent", "SENT"}, {"Spam", "SPAM"}, {"Trash", "TRASH"}};

    private final Map<String, MailAccount> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    private final Map<String, String> trustedSenders = new ConcurrentHashMap<>();
    private final Object lock = new Object();
    private long nextId = 1;

    public static final class MailAccount {
        public final String email;
        final String password;
        String displayName;
        String spamMode = "TWO_WAY";
        final Map<Long, Folder> folders = new LinkedHashMap<>();
        final Map<Long, Mail> mails = new LinkedHashMap<>();
        public final Map<String, String> pushSubscriptions = new ConcurrentHashMap<>();
        int folderListRevision = 1;

        MailAccount(String email, String password) {
            this.email = email;
            this.password = password;
            this.displayName = email.substring(0, email.indexOf('@'));
        }
    }

    static final class Folder {
        final long id;
        String name;
        final String type;
        Long parentId;
        int revision = 1;

        Folder(long id, String name, String type, Long parentId) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.parentId = parentId;
        }
    }

    public static final class Mail {
        public final long id;
        public long folderId;
        public final String from;
        public final String to;
        final String cc;
        public final String subject;
        public final String htmlBody;
        final String textBody;
        final long internalDate;
        public boolean seen;
        public boolean flagged;
        boolean answered;
        boolean forwarded;
        boolean dispositionNotificationRequested;
        /** A newsletter's unsubscribe address (null: no newsletter) and whether it takes a one-click POST. */
        public String newsletterUnsubscribeUri;
        public boolean oneClickUnsubscription;
        int revision;
        public final List<Attachment> attachments = new ArrayList<>();

        Mail(long id, long folderId, String from, String to, String cc, String subject, String htmlBody,
             String textBody, long internalDate) {
            this.id = id;
            this.folderId = folderId;
            this.from = from;
            this.to = to;
            this.cc = cc;
            this.subject = subject;
            this.htmlBody = htmlBody;
            this.textBody = textBody;
            this.internalDate = internalDate;
        }
    }

    public static final class Attachment {
        final long id;
        final String filename;
        final String contentType;
        final byte[] data;

        Attachment(long id, String filename, String contentType, byte[] data) {
            this.id = id;
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }
    }

    public MailServer register(StubServer server) {
        server.register(TOKEN_PATH, this::handleToken);
        server.register(MAIL_PATH, exchange -> handleAuthorized(exchange, this::handleMail));
        server.register(ACCOUNT_INFO_PATH, exchange -> handleAuthorized(exchange, this::handleAccountInfo));
        server.register(PUSH_PATH, exchange -> handleAuthorized(exchange, this::handlePush));
        return this;
    }

    /**
     * Creates an account with its special folders.
     */
    public MailAccount addAccount(String email, String password) {
        synchronized (lock) {
            MailAccount account = new MailAccount(email.toLowerCase(Locale.ROOT), password);
            for (String[] special : SPECIAL_FOLDERS) {
                long id = nextId++;
                account.folders.put(id, new Folder(id, special[0], special[1], null));
            }
            accounts.put(account.email, account);
            return account;
        }
    }

    /**
     * Creates a folder of the user's at the top level, as another client of the account would.
     */
    public void addFolder(String email, String name) {
        synchronized (lock) {
            MailAccount account = account(email);
            long id = nextId++;
            account.folders.put(id, new Folder(id, name, "USER_DEFINED", null));
            account.folderListRevision++;
        }
    }

    /**
     * Deletes a folder of the user's with its mails, as another client of the account would.
     */
    public void removeFolder(String email, String name) {
        synchronized (lock) {
            MailAccount account = account(email);
            for (Folder folder : new ArrayList<>(account.folders.values())) {
                if (name.equals(folder.name) && "USER_DEFINED".equals(folder.type)) {
                    deleteFolder(account, folder);
                    account.folderListRevision++;
                }
            }
        }
    }

    /**
     * Marks the mails of a sender as verified, with the id of the sender's logo.
     */
    public void trustSender(String address, String logoId) {
        trustedSenders.put(address.toLowerCase(Locale.ROOT), logoId);
    }

    public MailAccount account(String email) {
        return accounts.get(email.toLowerCase(Locale.ROOT));
    }

    /**
     * Puts a mail into a folder of the account (by its type, e.g. INBOX), as if it had arrived.
     */
    public Mail deliver(String email, String folderType, String from, String subject, String htmlBody,
                        Attachment... attachments) {
        synchronized (lock) {
            MailAccount account = account(email);
            Folder folder = folderOfType(account, folderType);
            Mail mail = new Mail(nextId++, folder.id, from, account.email, null, subject, htmlBody,
                    htmlBody.replaceAll("<[^>]*>", ""), System.currentTimeMillis());
            for (Attachment attachment : attachments) {
                mail.attachments.add(new Attachment(nextId++, attachment.filename, attachment.contentType, attachment.data));
            }
            store(account, mail);
            return mail;
        }
    }

    public static Attachment attachment(String filename, String contentType, byte[] data) {
        return new Attachment(0, filename, contentType, data);
    }

    public List<Mail> mailsOf(String email, String folderType) {
        synchronized (lock) {
            MailAccount account = account(email);
            Folder folder = folderOfType(account, folderType);
            List<Mail> mails = new ArrayList<>();
            for (Mail mail : account.mails.values()) {
                if (mail.folderId == folder.id) {
                    mails.add(mail);
                }
            }
            return mails;
        }
    }

    /**
     * Deletes a mail on the server side, as another client of the account would.
     */
    public void remove(String email, long mailId) {
        synchronized (lock) {
            MailAccount account = account(email);
            Mail mail = account.mails.remove(mailId);
            if (mail != null) {
                touch(account, account.folders.get(mail.folderId));
            }
        }
    }

    /**
     * Sets the seen flag of a mail on the server side, as another client of the account would.
     */
    public void markSeen(String email, long mailId, boolean seen) {
        synchronized (lock) {
            MailAccount account = account(email);
            Mail mail = account.mails.get(mailId);
            mail.seen = seen;
            mail.revision = touch(account, account.folders.get(mail.folderId));
        }
    }

    private void store(MailAccount account, Mail mail) {
        account.mails.put(mail.id, mail);
        mail.revision = touch(account, account.folders.get(mail.folderId));
    }

    private static int touch(MailAccount account, Folder folder) {
        if (folder == null) {
            return 0;
        }
        folder.revision++;
        account.folderListRevision++;
        return folder.revision;
    }

    private static Folder folderOfType(MailAccount account, String type) {
        for (Folder folder : account.folders.values()) {
            if (type.equals(folder.type)) {
                return folder;
            }
        }
        throw new IllegalArgumentException("No folder of type " + type);
    }

    // ---- OAuth2 token endpoint (stand-in) ----

    private void handleToken(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseQuery(new String(readBody(exchange.getRequestBody()), StandardCharsets.UTF_8));
        String email;
        if ("password".equals(form.get("grant_type"))) {
            MailAccount account = form.get("username") == null ? null : account(form.get("username"));
            if (account == null || !account.password.equals(form.get("password"))) {
                sendJson(exchange, 400, JSON.createObjectNode().put("error", "invalid_grant")
                        .put("error_description", "Perm.WRONG_CREDENTIALS"));
                return;
            }
            email = account.email;
        } else if ("refresh_token".equals(form.get("grant_type")) && refreshTokens.containsKey(String.valueOf(form.get("refresh_token")))) {
            email = refreshTokens.get(form.get("refresh_token"));
        } else {
            // Any grant type other than password and refresh_token is also answered with
            // invalid_grant, where OAuth2 uses unsupported_grant_type for that case; an unknown
            // refresh token gets invalid_grant, as it does in OAuth2.
            sendJson(exchange, 400, JSON.createObjectNode().put("error", "invalid_grant"));
            return;
        }
        String accessToken = "at-" + UUID.randomUUID();
        accessTokens.put(accessToken, email);
        // expires_in announces 3600 seconds, but this stub never ends a token by time, unlike an
        // OAuth2 server, where a token stops being accepted after that lifetime; here only
        // expireAccessTokens invalidates tokens.
        ObjectNode answer = JSON.createObjectNode().put("access_token", accessToken).put("token_type", "Bearer")
                .put("expires_in", 3600);
        if ("password".equals(form.get("grant_type"))) {
            String refreshToken = "rt-" + UUID.randomUUID();
            refreshTokens.put(refreshToken, email);
            answer.put("refresh_token", refreshToken);
        }
        if (form.get("scope") != null) {
            answer.put("scope", form.get("scope"));
        }
        sendJson(exchange, 200, answer);
    }

    /**
     * The access tokens given out so far expire, as after their lifetime; the refresh tokens stay valid.
     */
    public void expireAccessTokens() {
        accessTokens.clear();
    }

    /**
     * The account that an access token was issued for, or null.
     */
    public String accountOfToken(String authorization) {
        if (authorization == null) {
            return null;
        }
        // Only the exact prefix "Bearer " is stripped, unlike HTTP, where authentication scheme
        // names are case-insensitive, so "bearer <token>" gets 401 here; a bare token sent without
        // any scheme is looked up as it is and accepted.
        return accessTokens.get(authorization.replaceFirst("^Bearer ", ""));
    }

    private interface Handler {
        void handle(HttpExchange exchange, MailAccount account, String path) throws IOException;
    }

    private void handleAuthorized(HttpExchange exchange, Handler handler) throws IOException {
        String email = accountOfToken(exchange.getRequestHeaders().getFirst("Authorization"));
        MailAccount account = email == null ? null : account(email);
        if (account == null) {
            send(exchange, 401, null, null);
            return;
        }
        String path = exchange.getRequestURI().getRawPath().substring(exchange.getHttpContext().getPath().length());
        synchronized (lock) {
            handler.handle(exchange, account, path);
        }
    }

    // ---- mail service ----

    private void handleMail(HttpExchange exchange, MailAccount account, String path) throws IOException {
        String method = exchange.getRequestMethod();
        String[] parts = path.split("/");
        if (path.equals("Folder")) {
            if ("GET".equals(method)) {
                listFolders(exchange, account);
            } else {
                createFolder(exchange, account);
            }
        } else if (parts.length == 2 && parts[0].equals("Folder")) {
            changeFolder(exchange, account, parts[1], method);
        } else if (parts.length == 3 && parts[0].equals("Folder") && parts[2].equals("Mail")) {
            folderMails(exchange, account, parts[1], method);
        } else if (path.equals("Mail")) {
            if ("PATCH".equals(method)) {
                batchUpdate(exchange, account, readJson(exchange), null);
            } else {
                deleteMails(exchange, account);
            }
        } else if (path.equals("Mail/move")) {
            JsonNode body = readJson(exchange);
            Folder target = folder(account, lastSegment(body.path("targetFolderURI").asText()));
            if (target == null) {
                send(exchange, 404, null, null);
            } else {
                batchUpdate(exchange, account, body, target);
            }
        } else if (path.equals("Mail/spam")) {
            markAsSpam(exchange, account);
        } else if (path.equals("Mail/search")) {
            search(exchange, account);
        } else if (path.equals("MailSubmission")) {
            submit(exchange, account);
        } else if (parts.length >= 3 && parts[0].equals("Mail")) {
            Mail mail = account.mails.get(parseId(parts[1]));
            if (mail == null) {
                send(exchange, 404, null, null);
            } else if (parts[2].equals("Body")) {
                body(exchange, mail);
            } else if (parts[2].equals("Attachment") && parts.length == 4) {
                attachment(exchange, account, mail, parseId(parts[3]));
            } else {
                dispositionNotification(exchange, account, mail, parts[2].equals("DispositionNotification"));
            }
        } else {
            send(exchange, 404, null, null);
        }
    }

    private void listFolders(HttpExchange exchange, MailAccount account) throws IOException {
        String etag = "\"" + account.folderListRevision + "\"";
        if (etag.equals(exchange.getRequestHeaders().getFirst("If-None-Match"))) {
            send(exchange, 304, null, etag);
            return;
        }
        ObjectNode answer = JSON.createObjectNode();
        answer.set("folder", folderTree(account, null));
        sendJson(exchange, 200, answer, etag);
    }

    private ArrayNode folderTree(MailAccount account, Long parentId) {
        ArrayNode list = JSON.createArrayNode();
        for (Folder folder : account.folders.values()) {
            if (parentId == null ? folder.parentId == null : parentId.equals(folder.parentId)) {
                ObjectNode node = list.addObject();
                node.put("folderIdentifier", String.valueOf(folder.id));
                node.putObject("attribute").put("folderName", folder.name).put("folderFullname", fullName(account, folder))
                        .put("folderType", folder.type).put("expireDays", 0);
                int total = 0;
                int unread = 0;
                for (Mail mail : account.mails.values()) {
                    if (mail.folderId == folder.id) {
                        total++;
                        unread += mail.seen ? 0 : 1;
                    }
                }
                node.putObject("quota").put("totalMessages", total).put("unreadMessages", unread);
                node.putObject("folders").set("folder", folderTree(account, folder.id));
            }
        }
        return list;
    }

    private static String fullName(MailAccount account, Folder folder) {
        return folder.parentId == null ? folder.name : fullName(account, account.folders.get(folder.parentId)) + "/" + folder.name;
    }

    private void createFolder(HttpExchange exchange, MailAccount account) throws IOException {
        JsonNode body = readJson(exchange);
        String name = body.path("folderName").asText("");
        Long parentId = body.hasNonNull("parentFolderId") ? parseId(body.get("parentFolderId").asText()) : null;
        if (name.isEmpty() || name.contains("/") || (parentId != null && !account.folders.containsKey(parentId))) {
            send(exchange, 400, null, null);
            return;
        }
        long id = nextId++;
        account.folders.put(id, new Folder(id, name, "USER_DEFINED", parentId));
        account.folderListRevision++;
        exchange.getResponseHeaders().set("Location", "Folder/" + id);
        send(exchange, 201, null, null);
    }

    private void changeFolder(HttpExchange exchange, MailAccount account, String folderUri, String method) throws IOException {
        Folder folder = folder(account, folderUri);
        if (folder == null) {
            send(exchange, 404, null, null);
            return;
        }
        if ("DELETE".equals(method)) {
            if (!"USER_DEFINED".equals(folder.type)) {
                send(exchange, 403, null, null);
                return;
            }
            deleteFolder(account, folder);
            account.folderListRevision++;
            send(exchange, 204, null, null);
            return;
        }
        JsonNode body = readJson(exchange);
        if (body.hasNonNull("folderName")) {
            folder.name = body.get("folderName").asText();
        }
        if (body.hasNonNull("parentFolderURI")) {
            Folder parent = folder(account, lastSegment(body.get("parentFolderURI").asText()));
            if (parent == null) {
                send(exchange, 404, null, null);
                return;
            }
            folder.parentId = parent.id;
        }
        account.folderListRevision++;
        send(exchange, 200, null, null);
    }

    private void deleteFolder(MailAccount account, Folder folder) {
        for (Folder child : new ArrayList<>(account.folders.values())) {
            if (Long.valueOf(folder.id).equals(child.parentId)) {
                deleteFolder(account, child);
            }
        }
        account.mails.values().removeIf(mail -> mail.folderId == folder.id);
        account.folders.remove(folder.id);
    }

    private Folder folder(MailAccount account, String idOrType) {
        for (Folder folder : account.folders.values()) {
            if (String.valueOf(folder.id).equals(idOrType) || folder.type.equals(idOrType)) {
                return folder;
            }
        }
        return null;
    }

    private void folderMails(HttpExchange exchange, MailAccount account, String folderUri, String method) throws IOException {
        Folder folder = folder(account, folderUri);
        if (folder == null) {
            send(exchange, 404, null, null);
            return;
        }
        if ("DELETE".equals(method)) {
            account.mails.values().removeIf(mail -> mail.folderId == folder.id);
            touch(account, folder);
            send(exchange, 204, null, null);
            return;
        }
        if ("PUT".equals(method)) {
            Mail mail = fromMessage(readJson(exchange), folder.id, account.email);
            mail.seen = true;
            store(account, mail);
            exchange.getResponseHeaders().set("Location", "../../Mail/" + mail.id);
            send(exchange, 201, null, null);
            return;
        }
        String etag = "\"" + folder.revision + "\"";
        String accept = String.valueOf(exchange.getRequestHeaders().getFirst("Accept"));
        if (accept.startsWith("application/json") && etag.equals(exchange.getRequestHeaders().getFirst("If-None-Match"))) {
            send(exchange, 304, null, etag);
            return;
        }
        List<String> conditions = queryParameters(exchange.getRequestURI().getRawQuery(), "condition");
        List<Mail> mails = new ArrayList<>();
        int total = 0;
        for (Mail mail : account.mails.values()) {
            if (mail.folderId == folder.id) {
                total++;
                if (matches(mail, conditions)) {
                    mails.add(mail);
                }
            }
        }
        mails.sort(Comparator.comparingLong((Mail mail) -> mail.internalDate).thenComparingLong(mail -> mail.id).reversed());
        if (accept.startsWith("text/uri-list")) {
            StringBuilder uris = new StringBuilder();
            for (Mail mail : mails) {
                uris.append("../../Mail/").append(mail.id).append("\r\n");
            }
            exchange.getResponseHeaders().set("Content-Type", "text/uri-list");
            send(exchange, 200, uris.toString().getBytes(StandardCharsets.UTF_8), etag);
            return;
        }
        List<String> maxItems = queryParameters(exchange.getRequestURI().getRawQuery(), "maxItems");
        if (!maxItems.isEmpty() && mails.size() > Integer.parseInt(maxItems.get(0))) {
            mails = mails.subList(0, Integer.parseInt(maxItems.get(0)));
        }
        sendJson(exchange, 200, headerList(mails, total), etag);
    }

    private static boolean matches(Mail mail, List<String> conditions) {
        for (String condition : conditions) {
            String value = condition.substring(condition.indexOf(':') + 1);
            if (condition.startsWith("mail.revision.min:")) {
                if (mail.revision <= parseId(value.replace("\"", ""))) {
                    return false;
                }
            } else if (condition.startsWith("mail.internaldate.after:")) {
                if (!"null".equals(value) && mail.internalDate < Long.parseLong(value)) {
                    return false;
                }
            } else if (condition.startsWith("mail.internaldate.before:")) {
                if (!"null".equals(value) && mail.internalDate >= Long.parseLong(value)) {
                    return false;
                }
            } else if (condition.startsWith("mail.fulltext:")) {
                String text = (mail.subject + " " + mail.from + " " + mail.to + " " + mail.textBody).toLowerCase(Locale.ROOT);
                if (!text.contains(value.toLowerCase(Locale.ROOT))) {
                    return false;
                }
            } else if (condition.startsWith("mail.id.in:")) {
                if (!("," + value + ",").contains("," + mail.id + ",")) {
                    return false;
                }
            }
        }
        return true;
    }

    private ObjectNode headerList(List<Mail> mails, int total) {
        ObjectNode answer = JSON.createObjectNode();
        ArrayNode list = answer.putArray("mail");
        for (Mail mail : mails) {
            list.add(header(mail));
        }
        answer.put("totalCount", total);
        return answer;
    }

    private ObjectNode header(Mail mail) {
        ObjectNode node = JSON.createObjectNode();
        node.put("mailURI", "../../Mail/" + mail.id);
        node.put("mailBodyURI", "../../Mail/" + mail.id + "/Body");
        node.put("folderURI", "../../Folder/" + mail.folderId);
        ObjectNode attribute = node.putObject("attribute");
        attribute.put("internalDate", mail.internalDate).put("size", mail.htmlBody.length())
                .put("seen", mail.seen).put("flagged", mail.flagged).put("answered", mail.answered)
                .put("forwarded", mail.forwarded);
        attribute.putArray("displayParts").add("text/html");
        if (mail.htmlBody.contains("-----BEGIN PGP MESSAGE-----")) {
            attribute.put("pgpType", "pgp/inline");
        }
        ObjectNode headers = node.putObject("mailHeader");
        headers.put("Subject", mail.subject).put("From", mail.from).put("To", mail.to)
                .put("Date", new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.US).format(new Date(mail.internalDate)));
        if (mail.cc != null) {
            headers.put("Cc", mail.cc);
        }
        if (mail.dispositionNotificationRequested) {
            headers.put("Disposition-Notification-To", mail.from);
            node.put("dispositionNotificationSubmissionURI", "../../Mail/" + mail.id + "/DispositionNotification");
            node.put("denyDispositionNotificationSubmissionURI", "../../Mail/" + mail.id + "/DenyDispositionNotification");
        }
        if (mail.newsletterUnsubscribeUri != null) {
            node.put("newsletter", true).put("newsletterUnsubscribeURI", mail.newsletterUnsubscribeUri)
                    .put("oneClickNewsletterUnsubscription", mail.oneClickUnsubscription);
        }
        String logoId = trustedSenders.get(mail.from.replaceAll(".*<|>.*", "").trim().toLowerCase(Locale.ROOT));
        if (logoId != null) {
            node.put("trustedSender", true);
            node.putObject("trustedSenderInfo").put("trustedLogoId", logoId).put("trustedCheckId", "check-" + logoId);
        }
        ArrayNode attachments = node.putObject("attachments").putArray("attachment");
        for (Attachment attachment : mail.attachments) {
            attachments.addObject().put("attachmentURI", "../../Mail/" + mail.id + "/Attachment/" + attachment.id)
                    .put("filename", attachment.filename).put("contentType", attachment.contentType)
                    .put("estimatedSize", attachment.data.length).put("inline", false);
        }
        return node;
    }

    /**
     * Batch update of mails: flags and, with a folderType or a target folder, a move. Mails that
     * are gone answer 404.
     */
    private void batchUpdate(HttpExchange exchange, MailAccount account, JsonNode body, Folder target) throws IOException {
        if (target == null && body.hasNonNull("folderType")) {
            target = folder(account, body.get("folderType").asText());
        }
        ObjectNode answer = JSON.createObjectNode();
        for (JsonNode uri : body.path("mailURIs")) {
            long id = parseId(lastSegment(uri.asText()));
            Mail mail = account.mails.get(id);
            if (mail == null) {
                answer.putObject(String.valueOf(id)).put("status", 404).put("detail", "not found");
                continue;
            }
            touch(account, account.folders.get(mail.folderId));
            mail.seen = body.path("seen").asBoolean(mail.seen);
            mail.flagged = body.path("flagged").asBoolean(mail.flagged);
            mail.answered = body.path("answered").asBoolean(mail.answered);
            mail.forwarded = body.path("forwarded").asBoolean(mail.forwarded);
            if (target != null) {
                mail.folderId = target.id;
            }
            mail.revision = touch(account, account.folders.get(mail.folderId));
            answer.putObject(String.valueOf(id)).put("status", 200).put("detail", "ok");
        }
        sendJson(exchange, 200, answer);
    }

    private void deleteMails(HttpExchange exchange, MailAccount account) throws IOException {
        for (JsonNode uri : readJson(exchange)) {
            Mail mail = account.mails.remove(parseId(lastSegment(uri.asText())));
            if (mail != null) {
                touch(account, account.folders.get(mail.folderId));
            }
        }
        send(exchange, 204, null, null);
    }

    private void markAsSpam(HttpExchange exchange, MailAccount account) throws IOException {
        Folder spam = folder(account, "SPAM");
        List<Mail> moved = new ArrayList<>();
        for (JsonNode uri : readJson(exchange)) {
            Mail mail = account.mails.get(parseId(lastSegment(uri.asText())));
            if (mail != null) {
                touch(account, account.folders.get(mail.folderId));
                mail.folderId = spam.id;
                mail.revision = touch(account, spam);
                moved.add(mail);
            }
        }
        sendJson(exchange, 200, headerList(moved, moved.size()));
    }

    private void search(HttpExchange exchange, MailAccount account) throws IOException {
        List<String> conditions = new ArrayList<>();
        for (JsonNode condition : readJson(exchange).path("condition")) {
            conditions.add(condition.asText());
        }
        List<Mail> found = new ArrayList<>();
        for (Mail mail : account.mails.values()) {
            if (matches(mail, conditions)) {
                found.add(mail);
            }
        }
        sendJson(exchange, 200, headerList(found, found.size()));
    }

    /**
     * Delivers a mail to the recipients that have an account here and files it in the sender's
     * Sent folder. An address without "@" is refused with 400, a mail above MAX_MAIL_SIZE with 413.
     */
    private void submit(HttpExchange exchange, MailAccount account) throws IOException {
        JsonNode message = readJson(exchange);
        List<String> recipients = new ArrayList<>();
        for (String field : new String[] {"to", "cc", "bcc"}) {
            for (String address : message.path(field).asText("").split(",")) {
                String plain = address.replaceAll(".*<|>.*", "").trim();
                if (!plain.isEmpty()) {
                    if (!plain.contains("@")) {
                        send(exchange, 400, null, null);
                        return;
                    }
                    recipients.add(plain.toLowerCase(Locale.ROOT));
                }
            }
        }
        if (recipients.isEmpty()) {
            send(exchange, 400, null, null);
            return;
        }
        Mail sent = fromMessage(message, folderOfType(account, "SENT").id, account.email);
        if (sent.htmlBody.length() + sent.attachments.stream().mapToLong(a -> a.data.length).sum() > MAX_MAIL_SIZE) {
            send(exchange, 413, null, null);
            return;
        }
        sent.seen = true;
        store(account, sent);
        for (String recipient : recipients) {
            MailAccount receiver = accounts.get(recipient);
            if (receiver != null) {
                Mail received = fromMessage(message, folderOfType(receiver, "INBOX").id, account.email);
                received.dispositionNotificationRequested = message.hasNonNull("dispositionNotificationTo");
                store(receiver, received);
            }
        }
        send(exchange, 202, null, null);
    }

    private Mail fromMessage(JsonNode message, long folderId, String sender) {
        String from = message.hasNonNull("from") ? message.get("from").asText() : sender;
        String html = message.path("htmlBody").asText("");
        Mail mail = new Mail(nextId++, folderId, from, message.path("to").asText(""),
                message.hasNonNull("cc") ? message.get("cc").asText() : null, message.path("subject").asText(""),
                html, message.hasNonNull("textBody") ? message.get("textBody").asText() : html.replaceAll("<[^>]*>", ""),
                System.currentTimeMillis());
        for (JsonNode attachment : message.path("attachments")) {
            mail.attachments.add(new Attachment(nextId++, attachment.path("filename").asText(),
                    attachment.path("contentType").asText("application/octet-stream"),
                    Base64.getDecoder().decode(attachment.path("data").asText(""))));
        }
        return mail;
    }

    private void body(HttpExchange exchange, Mail mail) throws IOException {
        String accept = String.valueOf(exchange.getRequestHeaders().getFirst("Accept"));
        String body;
        String type;
        if (accept.startsWith("text/html")) {
            body = mail.htmlBody;
            type = "text/html; charset=utf-8";
        } else if (accept.startsWith("text/vnd.ui.trinity.preview")) {
            body = mail.textBody.length() > 200 ? mail.textBody.substring(0, 200) : mail.textBody;
            type = "text/plain; charset=utf-8";
        } else {
            body = mail.textBody;
            type = "text/plain; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        send(exchange, 200, body.getBytes(StandardCharsets.UTF_8), null);
    }

    private void attachment(HttpExchange exchange, MailAccount account, Mail mail, long attachmentId) throws IOException {
        for (Attachment attachment : mail.attachments) {
            if (attachment.id == attachmentId) {
                String accept = String.valueOf(exchange.getRequestHeaders().getFirst("Accept"));
                if (accept.startsWith("text/vnd.ui.trinity.fetchuri")) {
                    String uri = "https://" + exchange.getRequestHeaders().getFirst("Host") + MAIL_PATH + "Mail/"
                            + mail.id + "/Attachment/" + attachment.id;
                    send(exchange, 200, uri.getBytes(StandardCharsets.UTF_8), null);
                } else if (accept.startsWith("image/vnd.ui.trinity.thumbnail") && !attachment.contentType.startsWith("image/")) {
                    send(exchange, 404, null, null);
                } else {
                    exchange.getResponseHeaders().set("Content-Type", attachment.contentType);
                    send(exchange, 200, attachment.data, null);
                }
                return;
            }
        }
        send(exchange, 404, null, null);
    }

    private void dispositionNotification(HttpExchange exchange, MailAccount account, Mail mail, boolean send) throws IOException {
        if (!mail.dispositionNotificationRequested) {
            send(exchange, 409, null, null);
            return;
        }
        mail.dispositionNotificationRequested = false;
        mail.revision = touch(account, account.folders.get(mail.folderId));
        MailAccount sender = accounts.get(mail.from.replaceAll(".*<|>.*", "").trim().toLowerCase(Locale.ROOT));
        if (send && sender != null) {
            Mail receipt = new Mail(nextId++, folderOfType(sender, "INBOX").id, account.email, sender.email, null,
                    "Read: " + mail.subject, "<p>Your mail was read.</p>", "Your mail was read.", System.currentTimeMillis());
            store(sender, receipt);
        }
        send(exchange, 204, null, null);
    }

    // ---- account info and push ----

    private void handleAccountInfo(HttpExchange exchange, MailAccount account, String path) throws IOException {
        if (path.equals("Identities")) {
            ObjectNode answer = JSON.createObjectNode();
            answer.putArray("addressList").addObject().put("id", "1").put("address", account.email)
                    .put("displayName", account.displayName);
            sendJson(exchange, 200, answer);
        } else if (path.startsWith("Identities/")) {
            JsonNode body = readJson(exchange);
            if (!"1".equals(path.substring("Identities/".length()))) {
                send(exchange, 404, null, null);
                return;
            }
            account.displayName = body.path("displayName").asText(account.displayName);
            send(exchange, 204, null, null);
        } else if (path.equals("Quota")) {
            long size = 0;
            for (Mail mail : account.mails.values()) {
                size += mail.htmlBody.length();
                for (Attachment attachment : mail.attachments) {
                    size += attachment.data.length;
                }
            }
            ObjectNode answer = JSON.createObjectNode();
            answer.putObject("send").put("maxMailSizeBytes", MAX_MAIL_SIZE);
            ObjectNode mailBox = answer.putObject("mailBox");
            mailBox.putObject("mail").put("currentMailCount", account.mails.size()).put("maxMailCount", 100000);
            mailBox.putObject("size").put("currentSizeBytes", size).put("maxSizeBytes", MAILBOX_SIZE);
            sendJson(exchange, 200, answer);
        } else if (path.equals("SpamSetting")) {
            sendJson(exchange, 200, JSON.createObjectNode().put("spamMode", account.spamMode));
        } else {
            send(exchange, 404, null, null);
        }
    }

    private void handlePush(HttpExchange exchange, MailAccount account, String path) throws IOException {
        if (path.equals("subscriptions") && "POST".equals(exchange.getRequestMethod())) {
            JsonNode body = readJson(exchange);
            account.pushSubscriptions.put(body.path("subscriber").asText(), body.path("folders").asText(""));
            send(exchange, 204, null, null);
        } else if (path.startsWith("subscriptions/") && "DELETE".equals(exchange.getRequestMethod())) {
            String subscriber = URLDecoder.decode(path.substring("subscriptions/".length()), "UTF-8");
            send(exchange, account.pushSubscriptions.remove(subscriber) != null ? 204 : 404, null, null);
        } else {
            send(exchange, 404, null, null);
        }
    }

    // ---- helpers ----

    private static long parseId(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String lastSegment(String uri) {
        return uri.substring(uri.lastIndexOf('/') + 1);
    }

    private static JsonNode readJson(HttpExchange exchange) throws IOException {
        byte[] body = readBody(exchange.getRequestBody());
        return body.length == 0 ? JSON.createObjectNode() : JSON.readTree(body);
    }

    private static byte[] readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parseQuery(String query) throws IOException {
        Map<String, String> values = new LinkedHashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int equals = pair.indexOf('=');
                values.put(URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), "UTF-8"),
                        equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return values;
    }

    private static List<String> queryParameters(String query, String name) throws IOException {
        List<String> values = new ArrayList<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0 && URLDecoder.decode(pair.substring(0, equals), "UTF-8").equals(name)) {
                    values.add(URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return values;
    }

    private static void sendJson(HttpExchange exchange, int status, JsonNode body) throws IOException {
        sendJson(exchange, status, body, null);
    }

    private static void sendJson(HttpExchange exchange, int status, JsonNode body, String etag) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, status, JSON.writeValueAsBytes(body), etag);
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String etag) throws IOException {
        if (etag != null) {
            exchange.getResponseHeaders().set("ETag", etag);
        }
        boolean empty = body == null || status == 204 || status == 304;
        exchange.sendResponseHeaders(status, empty ? -1 : body.length);
        if (!empty) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
