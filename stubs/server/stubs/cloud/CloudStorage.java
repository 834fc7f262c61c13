package stubs.cloud;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * State of the cloud storage replacement: per user (named by the account it signs in with) a
 * tree of folders and files with their bytes in memory, a trash, quotas and share links. The HTTP
 * side is {@link CloudStorageServer}; tests may seed and inspect the state here.
 */
public class CloudStorage {

    public static final String ROOT = "resourceAlias/ROOT";
    public static final String TRASH = "resourceAlias/TRASH";
    static final int CHUNK_SIZE = 4 * 1024 * 1024;

    /** A folder or file. */
    public static class Node {
        public final String id;
        public String name;
        public final String type;
        public Node parent;
        public String trashedFrom;
        public final long created;
        public long modified;
        public byte[] content = new byte[0];
        public boolean complete;
        public String contentETag;
        public int version = 1;
        public Share share;
        public final List<Node> children = new ArrayList<>();
        /** Properties clients set in namespaces of their own, e.g. "ui:client". */
        public final Map<String, Map<String, String>> properties = new HashMap<>();

        Node(String id, String name, String type, Node parent, long now) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.parent = parent;
            this.created = now;
            this.modified = now;
        }

        public boolean isContainer() {
            return !"FILE".equals(type);
        }

        public String metaETag() {
            return "m" + version;
        }
    }

    /** A share link of a resource. */
    public static class Share {
        public final String id;
        public final String resourceId;
        public final String token;
        public final long created;
        public Long expirationMillis;
        public String pin;
        public boolean writable;

        Share(String id, String resourceId, String token, long created) {
            this.id = id;
            this.resourceId = resourceId;
            this.token = token;
            this.created = created;
        }
    }

    /** The storage of one user. */
    public static class User {
        public final String account;
        public String language;
        public long maxContentSize = 2L * 1024 * 1024 * 1024;
        public long maxResources = 100000;
        public boolean quotaIncreased;
        final Map<String, Node> nodes = new LinkedHashMap<>();
        int nextId = 1;

        User(String account) {
            this.account = account;
        }

        public Node node(String id) {
            return nodes.get(id);
        }

        public Node root() {
            return nodes.get(ROOT);
        }

        public Node trash() {
            return nodes.get(TRASH);
        }

        public long usedContentSize() {
            long used = 0;
            for (Node node : nodes.values()) {
                used += node.content.length;
            }
            return used;
        }
    }

    /** Outcome of a change, with the HTTP status and error code that report it. */
    public static class Result {
        public final int status;
        public final String errorCode;
        public final Node node;

        Result(int status, String errorCode, Node node) {
            this.status = status;
            this.errorCode = errorCode;
            this.node = node;
        }

        static Result ok(int status, Node node) {
            return new Result(status, null, node);
        }

        static Result error(int status, String errorCode) {
            return new Result(status, errorCode, null);
        }
    }

    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String[]> uploadTokens = new HashMap<>();
    private final Map<String, String[]> downloadTokens = new HashMap<>();
    private final Map<String, Share> sharesByToken = new HashMap<>();
    private int nextToken = 1;
    private volatile String trafficHint;

    /** The user of this account, or null before its storage is set up. */
    public synchronized User user(String account) {
        return users.get(account);
    }

    /** Sets up the storage of a user: an empty root folder and trash. */
    public synchronized User createUser(String account, String language) {
        User user = users.get(account);
        if (user == null) {
            user = new User(account);
            long now = System.currentTimeMillis();
            user.nodes.put(ROOT, new Node(ROOT, "ROOT", "ALIASCONTAINER", null, now));
            user.nodes.put(TRASH, new Node(TRASH, "TRASH", "ALIASCONTAINER", null, now));
            users.put(account, user);
        }
        user.language = language;
        return user;
    }

    /** When set, every answer asks the client to reduce its requests with this hint. */
    public void setTrafficHint(String hint) {
        trafficHint = hint;
    }

    String getTrafficHint() {
        return trafficHint;
    }

    /** Creates a folder or a file waiting for its content; a file's upload token is in uploadToken. */
    public synchronized Result create(User user, Node container, String name, boolean folder, boolean retry) {
        if (container == null || !container.isContainer()) {
            return Result.error(404, "HTTP_NOT_FOUND");
        }
        String invalid = validateName(name);
        if (invalid != null) {
            return Result.error(400, invalid);
        }
        Node existing = child(container, name);
        if (existing != null) {
            if (retry && !folder && !existing.isContainer() && !existing.complete) {
                return Result.ok(201, existing);
            }
            return Result.error(409, "FILE_NAME_CONFLICT");
        }
        if (user.nodes.size() >= user.maxResources) {
            return Result.error(507, "QUOTA_EXCEEDED_FOLDER_COUNT");
        }
        return Result.ok(201, add(user, container, name, folder ? "CONTAINER" : "FILE"));
    }

    public synchronized String uploadToken(User user, Node file) {
        String token = "u" + nextToken++;
        uploadTokens.put(token, new String[]{user.account, file.id});
        return token;
    }

    public synchronized String downloadToken(User user, Node file) {
        String token = "d" + nextToken++;
        downloadTokens.put(token, new String[]{user.account, file.id});
        return token;
    }

    /** Stores the content of an upload; a given size or cdash must match the bytes. */
    public synchronized Result upload(String token, byte[] content, Long size, String cdash64) {
        String[] target = uploadTokens.get(token);
        User user = target == null ? null : users.get(target[0]);
        Node file = user == null ? null : user.node(target[1]);
        if (file == null) {
            return Result.error(403, "EXPIRED_UPLOAD_URL");
        }
        if (size != null && size != content.length || cdash64 != null && !cdash64.equals(cdash64(content))) {
            return Result.error(400, "DATA_INCONSISTENT");
        }
        if (user.usedContentSize() - file.content.length + content.length > user.maxContentSize) {
            return Result.error(507, "QUOTA_EXCEEDED_CONTENT_SIZE");
        }
        uploadTokens.remove(token);
        file.content = content;
        file.complete = true;
        file.contentETag = cdash64(content);
        touch(file);
        return Result.ok(201, file);
    }

    /** The file a download token stands for, or null. */
    public synchronized Node download(String token) {
        String[] target = downloadTokens.get(token);
        User user = target == null ? null : users.get(target[0]);
        return user == null ? null : user.node(target[1]);
    }

    /** The resource a public share link shows, or null when the share is gone or expired. */
    public synchronized Node sharedNode(String token) {
        Share share = sharesByToken.get(token);
        if (share == null || share.expirationMillis != null && share.expirationMillis < System.currentTimeMillis()) {
            return null;
        }
        for (User user : users.values()) {
            Node node = user.node(share.resourceId);
            if (node != null && node.share == share) {
                return node;
            }
        }
        return null;
    }

    public synchronized Result rename(User user, Node node, String name) {
        if (node.parent == null) {
            return Result.error(403, "HTTP_FORBIDDEN");
        }
        String invalid = validateName(name);
        if (invalid != null) {
            return Result.error(400, invalid);
        }
        Node existing = child(node.parent, name);
        if (existing != null && existing != node) {
            return Result.error(409, "FILE_NAME_CONFLICT");
        }
        node.name = name;
        touch(node);
        return Result.ok(200, node);
    }

    /**
     * Moves a resource into a container; into the trash it remembers where it came from. With
     * RENAME a taken name gets a number, with OVERWRITE the resource of that name goes.
     */
    public synchronized Result move(User user, Node node, Node target, String conflictResolution) {
        if (node == null || target == null || !target.isContainer()) {
            return Result.error(404, "HTTP_NOT_FOUND");
        }
        if (node.parent == null || isAncestorOrSelf(node, target)) {
            return Result.error(403, "HTTP_FORBIDDEN");
        }
        String name = resolveName(user, target, node.name, node, conflictResolution);
        if (name == null) {
            return Result.error(409, "FILE_NAME_CONFLICT");
        }
        Node from = node.parent;
        from.children.remove(node);
        from.version++;
        node.trashedFrom = target == user.trash() ? from.id : null;
        node.name = name;
        node.parent = target;
        target.children.add(node);
        touch(node);
        return Result.ok(301, node);
    }

    public synchronized Result copy(User user, Node node, Node target, String conflictResolution) {
        if (node == null || target == null || !target.isContainer()) {
            return Result.error(404, "HTTP_NOT_FOUND");
        }
        if (node.parent == null || isAncestorOrSelf(node, target)) {
            return Result.error(403, "HTTP_FORBIDDEN");
        }
        String name = resolveName(user, target, node.name, null, conflictResolution);
        if (name == null) {
            return Result.error(409, "FILE_NAME_CONFLICT");
        }
        return Result.ok(201, copyInto(user, node, target, name));
    }

    /** Deletes a resource and everything in it for good. */
    public synchronized Result delete(User user, Node node) {
        if (node == null) {
            return Result.error(404, "HTTP_NOT_FOUND");
        }
        if (node.parent == null) {
            return Result.error(403, "HTTP_FORBIDDEN");
        }
        node.parent.children.remove(node);
        touch(node.parent);
        remove(user, node);
        return Result.ok(200, node);
    }

    public synchronized void emptyTrash(User user) {
        for (Node node : new ArrayList<>(user.trash().children)) {
            delete(user, node);
        }
    }

    public synchronized Share share(User user, Node node) {
        if (node.share == null) {
            String token = "s" + nextToken++;
            Share share = new Share("share/" + token, node.id, token, System.currentTimeMillis());
            node.share = share;
            sharesByToken.put(share.token, share);
            node.version++;
        }
        return node.share;
    }

    public synchronized void unshare(User user, Node node) {
        if (node.share != null) {
            sharesByToken.remove(node.share.token);
            node.share = null;
            node.version++;
        }
    }

    public synchronized List<Share> shares(User user) {
        List<Share> shares = new ArrayList<>();
        for (Node node : user.nodes.values()) {
            if (node.share != null) {
                shares.add(node.share);
            }
        }
        return shares;
    }

    public synchronized Node sharedNode(User user, String shareId) {
        for (Node node : user.nodes.values()) {
            if (node.share != null && node.share.id.equals(shareId)) {
                return node;
            }
        }
        return null;
    }

    /** Folders and files below a container, or every one but the roots. */
    public synchronized List<Node> descendants(User user, Node container, boolean directOnly) {
        List<Node> result = new ArrayList<>();
        if (container == null) {
            for (Node node : user.nodes.values()) {
                if (node.parent != null) {
                    result.add(node);
                }
            }
        } else {
            collect(container, directOnly, result);
        }
        return result;
    }

    public static String cdash64(byte[] content) {
        try {
            MessageDigest concat = MessageDigest.getInstance("SHA-256");
            int offset = 0;
            do {
                int size = Math.min(CHUNK_SIZE, content.length - offset);
                MessageDigest chunk = MessageDigest.getInstance("SHA-256");
                chunk.update(content, offset, size);
                concat.update(ByteBuffer.allocate(36).put(chunk.digest()).putInt(size).array());
                offset += size;
            } while (offset < content.length);
            return Base64.getUrlEncoder().withoutPadding().encodeToString(concat.digest());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String validateName(String name) {
        if (name == null || name.trim().isEmpty() || name.matches(".*[\\\\/:*?\"<>|\\x00-\\x1F].*")) {
            return "NAME_NOT_VALID";
        }
        return name.length() > 255 ? "FILENAME_TOO_LONG" : null;
    }

    private static void collect(Node container, boolean directOnly, List<Node> result) {
        for (Node child : container.children) {
            result.add(child);
            if (!directOnly && child.isContainer()) {
                collect(child, false, result);
            }
        }
    }

    private Node add(User user, Node container, String name, String type) {
        Node node = new Node("resource/r" + user.nextId++, name, type, container, System.currentTimeMillis());
        node.complete = "CONTAINER".equals(type);
        user.nodes.put(node.id, node);
        container.children.add(node);
        touch(container);
        return node;
    }

    private Node copyInto(User user, Node node, Node target, String name) {
        Node copy = add(user, target, name, node.type);
        copy.content = node.content;
        copy.complete = node.complete;
        copy.contentETag = node.contentETag;
        for (Node child : new ArrayList<>(node.children)) {
            copyInto(user, child, copy, child.name);
        }
        return copy;
    }

    private void remove(User user, Node node) {
        for (Node child : node.children) {
            remove(user, child);
        }
        unshare(user, node);
        user.nodes.remove(node.id);
    }

    private String resolveName(User user, Node target, String name, Node moved, String conflictResolution) {
        Node existing = child(target, name);
        if (existing == null || existing == moved) {
            return name;
        }
        if ("OVERWRITE".equals(conflictResolution)) {
            delete(user, existing);
            return name;
        }
        if ("RENAME".equals(conflictResolution)) {
            int dot = name.lastIndexOf('.');
            String base = dot > 0 ? name.substring(0, dot) : name;
            String extension = dot > 0 ? name.substring(dot) : "";
            for (int i = 1; ; i++) {
                String candidate = base + " (" + i + ")" + extension;
                if (child(target, candidate) == null) {
                    return candidate;
                }
            }
        }
        return null;
    }

    private static Node child(Node container, String name) {
        for (Node child : container.children) {
            if (child.name.equalsIgnoreCase(name)) {
                return child;
            }
        }
        return null;
    }

    private static boolean isAncestorOrSelf(Node node, Node other) {
        for (Node current = other; current != null; current = current.parent) {
            if (current == node) {
                return true;
            }
        }
        return false;
    }

    private static void touch(Node node) {
        node.modified = System.currentTimeMillis();
        for (Node current = node; current != null; current = current.parent) {
            current.version++;
        }
    }
}
