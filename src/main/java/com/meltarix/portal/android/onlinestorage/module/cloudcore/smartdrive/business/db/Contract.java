package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Userinfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import timber.log.Timber;

/**
 * The base contract of the RestFS Provider. Contains database field constants, like table names,
 * field names, etc.
 */
public class Contract {

    /**
     * Identifier used internally to query all URI's at once.
     */
    public static final String ALL_TABLES = "allTables";

    /**
     * Both fields stay null until initBaseUris runs. Every URI builder below depends on baseURI,
     * so initialisation must happen first.
     */
    private static String providerAuthority;

    private static Uri baseURI;

    private Contract() {
        //Empty constructor
    }

    public static String getAuthority(Context context) {
        // Authority is the package name plus ".restfsprovider", so each build variant with a
        // different package gets its own provider.
        return context.getPackageName() + ".restfsprovider";
    }

    public static void initBaseUris(Context context) {
        providerAuthority = getAuthority(context);
        baseURI = new Uri.Builder()
                .authority(getAuthority(context))
                .scheme(ContentResolver.SCHEME_CONTENT)
                .build();
    }

    public static Uri getURI(AccountId account) {
        if (account == null || StringUtils.isEmpty(account.getValue())) {
            throw new IllegalArgumentException("accountId is empty");
        }
        //noinspection ConstantConditions
        return baseURI.buildUpon().appendPath(account.getValue()).build();
    }

    public static Uri getBaseURI() {
        return baseURI;
    }

    public static String getProviderAuthority() {
        return providerAuthority;
    }

    public static Uri getBaseAccountUri(AccountId account) {
        // Setting the scheme again does not change the result, because getURI already yields
        // content URIs.
        return getURI(account)
                .buildUpon()
                .scheme(ContentResolver.SCHEME_CONTENT)
                .appendEncodedPath(Account.PROVIDER_PATH)
                .build();
    }

    public static Uri getBaseAliasUri(AccountId account) {
        return getURI(account).buildUpon().scheme(ContentResolver.SCHEME_CONTENT)
                .appendEncodedPath(Aliases.PROVIDER_PATH).build();
    }

    public static Uri getBaseLimitsUri(AccountId account) {
        return getURI(account)
                .buildUpon()
                .scheme(ContentResolver.SCHEME_CONTENT)
                .appendEncodedPath(Limits.PROVIDER_PATH).build();
    }

    public static Uri getBaseQuotaUri(AccountId account) {
        return getURI(account)
                .buildUpon()
                .scheme(ContentResolver.SCHEME_CONTENT)
                .appendEncodedPath(Quotas.PROVIDER_PATH).build();
    }

    public static Uri getBaseResourceUri(AccountId account) {
        return getURI(account).buildUpon()
                .appendEncodedPath(Resource.PROVIDER_PATH).build();
    }

    /**
     * The trailing "upsert" and "insert" segments select the write mode the provider uses; the
     * provider has to recognise these exact segments.
     */
    public static Uri getResourceUpsertUri(AccountId account) {
        return getBaseResourceUri(account).buildUpon().appendEncodedPath("upsert").build();
    }

    public static Uri getResourceTryInsertUri(AccountId account) {
        return getBaseResourceUri(account).buildUpon().appendEncodedPath("insert").build();
    }

    public static Uri getBaseResourceMetaUri(AccountId account) {
        return getURI(account).buildUpon().appendEncodedPath(ResourceMeta.PROVIDER_PATH).build();
    }

    public static Uri getResourceMetaUpsertUri(AccountId account) {
        return getBaseResourceMetaUri(account).buildUpon()
                .appendEncodedPath("upsert")
                .build();
    }

    public static Uri getBaseResourceExifUri(AccountId account) {
        return getURI(account).buildUpon().appendEncodedPath(ResourceExif.PROVIDER_PATH).build();
    }

    public static Uri getResourceExifUpsertUri(AccountId account) {
        return getBaseResourceExifUri(account).buildUpon()
                .appendEncodedPath("upsert")
                .build();
    }

    public static Uri getBaseResourceShareUri(AccountId account) {
        return getURI(account).buildUpon().appendEncodedPath(ResourceShare.PROVIDER_PATH).build();
    }

    public static Uri getResourceShareUpsertUri(AccountId account) {
        return getBaseResourceShareUri(account).buildUpon()
                .appendEncodedPath("upsert")
                .build();
    }

    public static Uri getResourceShareAllActive(AccountId account) {
        return getBaseResourceShareUri(account).buildUpon().appendEncodedPath("active").build();
    }

    public static Uri getResourceShareAllExpired(AccountId account) {
        return getBaseResourceShareUri(account).buildUpon().appendEncodedPath("expired").build();
    }

    public static Uri getBaseResourceContainerUri(AccountId account) {
        return getURI(account)
                .buildUpon()
                .appendEncodedPath(ResourceContainer.PROVIDER_PATH)
                .build();
    }

    /**
     * Lets a single URI address every table of one account at once.
     */
    public static Uri getAllTablesUri(AccountId account) {
        return getURI(account)
                .buildUpon()
                .appendEncodedPath(ALL_TABLES)
                .build();
    }


    /**
     * The userinfo aliases table can be used to obtain user specific resource id for the well known folder.
     */
    public static final class Aliases {
        public static final String PROVIDER_PATH = "userinfo/aliases";

        public static final String TABLENAME = "userinfo_aliases";

        public static final String ALIAS_ID = "key";

        public static final String RESOURCE_ID = "resource";

        private Aliases() {
            //Empty constructor
        }
    }

    /**
     * The flags are, in order, writable, selectable in action mode, and browsable. Each folder's
     * resource id is PREFIX plus its constant name.
     */
    public enum SystemFolder {
        ROOT(true, false, true),
        MOUNT(false, false, false),
        TRASH(true, false, true),
        ATTACHMENT(true, true, true),
        PICTURE(true, true, true);

        final boolean mWritable;

        final boolean mSelectable;

        final boolean mBrowsable;

        public static final String PREFIX = "resourceAlias/";

        /**
         * Marks a string that may hold the resource id of a system folder.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface Type {
        }

        SystemFolder(boolean writable, boolean selectable, boolean browsable) {
            this.mWritable = writable;
            this.mSelectable = selectable;
            this.mBrowsable = browsable;
        }

        public boolean isWritable() {
            return mWritable;
        }

        public boolean isBrowsable() {
            return mBrowsable;
        }

        public boolean isSelectableInActionMode() {
            return mSelectable;
        }

        public String getResourceId() {
            return PREFIX + name();
        }

        public static boolean isSystemFolder(String resourceId) {
            // Throws NullPointerException on a null id.
            return resourceId.startsWith(PREFIX);
        }

        /**
         * Throws NoSuchElementException if the prefix is missing. A prefixed but unknown name
         * makes valueOf throw IllegalArgumentException.
         */
        public static SystemFolder valueOfResourceId(String resourceId) {
            if (!resourceId.startsWith(PREFIX)) {
                throw new NoSuchElementException(resourceId);
            }
            // replaceFirst treats PREFIX as a regular expression. It contains no special
            // characters, so the literal prefix is removed; for example "resourceAlias/TRASH"
            // becomes TRASH.
            return valueOf(resourceId.replaceFirst(PREFIX, ""));
        }

        /**
         * Only the MOUNT alias is considered read-only here. Ordinary resource ids count as
         * writable.
         */
        public static boolean isResourceWritable(String resourceId) {
            return !MOUNT.getResourceId().equals(resourceId);
        }

        /**
         * Collects the system folders whose alias values parse; unparsable values are logged and
         * skipped. The result follows the iteration order of the map.
         */
        public static SystemFolder[] enabledValues(Userinfo.Aliases aliases) {
            List<SystemFolder> systemFolderList = new ArrayList<>();

            for (Map.Entry<String, String> stringStringEntry : aliases.definedSysFolders.entrySet()) {
                try {
                    SystemFolder sysFolder = valueOfResourceId(stringStringEntry.getValue());
                    systemFolderList.add(sysFolder);
                } catch (NoSuchElementException | IllegalArgumentException e) {
                    Timber.w(e, "No definition found for " + stringStringEntry.getValue() + " in SYSTEM_FOLDERS");
                }
            }
            return systemFolderList.toArray(new SystemFolder[0]);
        }
    }

    /**
     * The Quotas table contains information about the quotas of a certain user.
     */
    public static final class Quotas {
        public static final String PROVIDER_PATH = "userinfo/quotas";

        public static final String TABLENAME = "userinfo_quotas";

        /**
         * quota type, value of {@link QUOTA_TYPES}
         */
        public static final String KEY_QUOTA_TYPE = "quota";

        /**
         * relevant field: current usage
         */
        public static final String KEY_CURRENT_VALUE = "current";

        /**
         * relevant field: maximum usage
         */
        public static final String KEY_MAX_VALUE = "max";

        public static final String JSON_KEY_NUMBER_RESOURCES = "numberResource";

        public static final String JSON_KEY_CONTENT_SIZE = "contentSize";

        public static final String JSON_KEY_TRAFFIC_DOWNLOAD = "userTrafficDownload";

        public static final String JSON_KEY_TRAFFIC_UPLOAD = "userTrafficUpload";

        public static final String JSON_KEY_GUEST_TRAFFIC = "guestTraffic";

        private Quotas() {
            //Empty constructor
        }

    }

    /**
     * List of all possible quota types
     */
    public enum QUOTA_TYPES {

        CONTENT_SIZE("CONTENT_SIZE"),

        GUEST_TRAFFIC("GUEST_TRAFFIC"),

        NUMBER_RESOURCES("NUMBER_RESOURCES"),

        TRAFFIC_DOWNLOAD("TRAFFIC_DOWNLOAD"),

        TRAFFIC_UPLOAD("TRAFFIC_UPLOAD");

        private final String name;

        QUOTA_TYPES(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        @SuppressWarnings("unused")
        public static QUOTA_TYPES fromString(String text) {
            if (text != null) {
                for (QUOTA_TYPES b : QUOTA_TYPES.values()) {
                    if (text.equalsIgnoreCase(b.getName())) {
                        return b;
                    }
                }
            }
            return null;
        }
    }

    /**
     * The Limits table contains information about the different limits of a certain user.
     *
     */
    public static final class Limits {
        public static final String PROVIDER_PATH = "userinfo/limits";

        /**
         * The spelling of this table name is part of the stored schema; renaming it would point
         * queries at a table that does not exist.
         */
        public static final String TABLENAME = "userinfo_limts";

        /**
         * The maximum size of a resource
         */
        public static final String FILESIZE = "fileSize";

        /**
         * The maximum length of a resource path
         */
        public static final String PATHLENGTH = "pathLength";

        /**
         * The maximum number of guests per request
         */
        public static final String MAX_GUESTS_PER_REQUEST = "maxGuestsPerRequest";

        /**
         * The maximum number of resources per container
         */
        public static final String RESOURCES_PER_CONTAINER = "resourcesPerContainer";

        private Limits() {
            //Empty constructor
        }
    }

    /**
     * The Account table contains information about the account itself
     */
    public static final class Account {
        public static final String PROVIDER_PATH = "userinfo/account";

        public static final String TABLENAME = "userinfo_account";

        /**
         * value contains schema version
         */
        public static final String SCHEMA_VERSION = "schemaVersion";

        /**
         * value contains the current system version
         */
        public static final String SYS_VERSION = "systemVersion";

        /**
         * value contains the language settings
         */
        public static final String LANGUAGE = "language";

        /**
         * last server access time, in ms since unix epoch
         */
        public static final String LAST_ACCESS = "lastAccessMillis";

        public static final String OS_SERVICE_ID = "osServiceId";

        private Account() {
            //Empty constructor
        }
    }

    /**
     * The ResourceContainer table contains information about the containers contents
     *
     */
    public static final class ResourceContainer {

        /**
         * The table holds parent-to-child links between resources, one row per child.
         */
        public static final String PROVIDER_PATH = "container";

        public static final String TABLENAME = "resource_container";

        /**
         * value contains the parent resource id
         */
        public static final String PARENT_ID = "parent_id";

        /**
         * value contains the child resource ids
         */
        public static final String CHILD_ID = "child_id";

        private ResourceContainer() {
            //Empty constructor
        }
    }

    /**
     * The ResourceShare table contains the shared access resourceURI.
     */
    public static final class ResourceShare {
        public static final String PROVIDER_PATH = "resource/share";

        public static final String TABLENAME = "resource_share";

        public static final String ID = "resource_share_id";

        /**
         * Referenced resource
         */
        public static final String RESOURCE_ID = "resource_id";

        /**
         * value contains the shared resource URI
         */
        public static final String SHARE_ID = "shareUri";

        /**
         * expiration millis
         */
        public static final String EXPIRATION_MILLIS = "expirationMillis";

        /**
         * flag indicates write access for others
         */
        public static final String WRITABLE = "writable";

        /**
         * flag indicates if a PIN code is required
         */
        public static final String HAS_PIN = "hasPin";

        public static final String PIN = "pin";

        private ResourceShare() {
            //Empty constructor
        }
    }

    /**
     * Resource exif table contains the exif data of a resource
     */
    public static final class ResourceExif {

        public static final String PROVIDER_PATH = "resource/exif";

        public static final String TABLENAME = "resource_exif";
        /**
         * Exif resource key.
         */
        public static final String RESOURCE_KEY = "resource_id";

        /**
         * EXIF tag in hex.
         */
        public static final String EXIF_TAG_HEX = "exif_tag_hex";

        /**
         * Optional value for EXIF tags
         */
        public static final String EXIF_VALUE = "exif_value";

        private ResourceExif() {
            //Empty constructor
        }
    }

    /**
     * Resource meta table contains the metadata for a resource
     */
    public static final class ResourceMeta {

        public static final String PROVIDER_PATH = "resource/meta";

        public static final String TABLENAME = "resource_meta";
        /**
         * Resource key.
         */
        public static final String RESOURCE_KEY = "resource_id";

        /**
         * points to the upload(push) system service, can be null
         */
        public static final String UPLOAD_URI = "uploadURI";

        /**
         * points to the download(pull) system service, can be null
         */
        public static final String DOWNLOAD_URI = "downloadURI";

        /**
         * points to the thumbnail system service, can be null
         */
        public static final String THUMBNAIL_URI = "thumbnailURI";

        private ResourceMeta() {
            //Empty constructor
        }
    }

    /**
     * The resource table should contain all the resources with their metadata.
     */
    public static final class Resource {

        /**
         * The provider paths "resource/meta", "resource/exif" and "resource/share" all lie beneath
         * this path, so the provider's URI matching has to tell them apart.
         */
        public static final String PROVIDER_PATH = "resource";

        public static final String TABLENAME = "resource_info";

        /**
         * unique identifier of a resource.
         * This key should contain the full URI of a unique resource.
         */
        public static final String RESOURCE_ID = "resourceURI";

        /**
         * resource type
         */
        public static final String RESOURCETYPE = "resourceType";

        /**
         * name of the resource, including extension
         */
        public static final String NAME = "name";
        /**
         * normalized name of the resource
         */
        public static final String NAME_NORMALIZED = "name_normalized";

        /**
         * flag specifying resource is kept offline
         */
        public static final String KEEP_OFFLINE = "keep_offline";

        /**
         * version of the resource
         */
        public static final String VERSION = "version";

        /**
         * size in bytes of the resource or sum of resources in container
         */
        public static final String SIZE = "size";

        /**
         * version token of resource meta data (ETag)
         */
        public static final String HEADER_ETAG = "headerETag";

        /**
         * version token of resource meta information utilized by clients (ETag)
         */
        public static final String METAETAG = "metaETag";

        /**
         * version token of resource content (ETag)
         */
        public static final String CONTENT_ETAG = "contentETag";

        /**
         * If a resource is offline, this version token contains the state of the content of the
         * resource at the time of download.
         */
        public static final String SYNCED_ETAG = "synced_etag";

        /**
         * last modification time (ms since unix epoch)
         */
        public static final String MODTIME = "modificationMillis";

        /**
         * creation time (ms since unix epoch)
         */
        public static final String CREATETIME = "creationMillis";

        /**
         * mimetype of the resource
         */
        public static final String MIME_TYPE = "mimetype";

        /**
         * current display mode setting of a container
         */
        public static final String DISPLAY_MODE = "display_mode";

        /**
         * current sort order of a container
         */
        public static final String SORT_ORDER = "sort_order";

        private Resource() {
            //Empty constructor
        }
    }
}
