/*
 * Models user account data as read from JSON, with nested types for account details, system folder
 * aliases, size limits and quotas. Limits and Account also carry column mappings for database
 * rows, and Quotas can be rebuilt from a cursor over stored quota rows. Aliases are not bound
 * directly; getAliases wraps the raw aliasMap on first use and caches the result, adding root and
 * trash entries if they are missing.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model;

import android.database.Cursor;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;

import java.util.HashMap;
import java.util.Map;

import org.chalup.microorm.annotations.Column;

import timber.log.Timber;

public class Userinfo {

    @JsonProperty("account")
    public Account account;

    @JsonProperty("aliases")
    @JsonDeserialize(as = HashMap.class, contentAs = String.class, keyAs = String.class)
    public Map<String, String> aliasMap;

    /**
     * Cache for getAliases; carries no JSON annotation and starts null.
     */
    public Aliases aliases;

    @JsonProperty("limits")
    public Limits limits;

    @JsonProperty("quotas")
    public Quotas quotas;


    public Account getAccount() {
        return account;
    }

    /**
     * Builds the Aliases view once and returns the same instance afterwards, so a later
     * reassignment of aliasMap is not picked up.
     */
    public Aliases getAliases() {
        if (aliases == null) {
            aliases = new Aliases(aliasMap);
        }
        return aliases;
    }

    public Limits getLimits() {
        return limits;
    }

    public Quotas getQuotas() {
        return quotas;
    }

    @Override
    public String toString() {
        return "Userinfo{"
                + "account=" + account
                + ", aliasMap=" + aliasMap
                + ", aliases=" + aliases
                + ", limits=" + limits
                + ", quotas=" + quotas
                + '}';
    }

    /**
     * Quota definitions keyed by type, filled either from JSON or from cursor rows; a type never
     * seen stays null.
     */
    public static class Quotas {
        @JsonProperty("userTrafficUpload")
        QuotaDefinition userTrafficUpload;
        @JsonProperty("userTrafficDownload")
        QuotaDefinition userTrafficDownload;
        @JsonProperty("numberResource")
        QuotaDefinition numberResource;
        @JsonProperty("guestTraffic")
        QuotaDefinition guestTraffic;
        @JsonProperty("contentSize")
        QuotaDefinition contentSize;

        /**
         * Consumes rows from the cursor's current position until moveToNext fails, leaving the
         * cursor past the last row without closing it. Each row's quota column picks the field,
         * and a later row of the same type replaces an earlier one.
         */
        public Quotas(Cursor cursor) {
            while (cursor.moveToNext()) {
                Contract.QUOTA_TYPES type = Contract.QUOTA_TYPES.fromString(cursor.getString(cursor.getColumnIndex("quota")));
                switch (type) {
                    case TRAFFIC_UPLOAD:
                        userTrafficUpload = new QuotaDefinition(cursor);
                        break;
                    case TRAFFIC_DOWNLOAD:
                        userTrafficDownload = new QuotaDefinition(cursor);
                        break;
                    case NUMBER_RESOURCES:
                        numberResource = new QuotaDefinition(cursor);
                        break;
                    case GUEST_TRAFFIC:
                        guestTraffic = new QuotaDefinition(cursor);
                        break;
                    case CONTENT_SIZE:
                        contentSize = new QuotaDefinition(cursor);
                        break;
                    default:
                        // Reached only for a type that fromString returns but this switch has no
                        // case for; the row is logged and skipped.
                        Timber.e("Unknown type:%s", type);
                }
            }
        }

        /**
         * Returns the definition stored for the type, or null when that quota was absent or the
         * type has no case here.
         */
        public QuotaDefinition get(Contract.QUOTA_TYPES type) {
            QuotaDefinition returnValue = null;
            switch (type) {
                case TRAFFIC_UPLOAD:
                    returnValue = userTrafficUpload;
                    break;
                case TRAFFIC_DOWNLOAD:
                    returnValue = userTrafficDownload;
                    break;
                case NUMBER_RESOURCES:
                    returnValue = numberResource;
                    break;
                case GUEST_TRAFFIC:
                    returnValue = guestTraffic;
                    break;
                case CONTENT_SIZE:
                    returnValue = contentSize;
                    break;
                default: {
                    Timber.w("QuotaDefintion get not implemented for " + type + " will return null");
                    break;
                }

            }

            return returnValue;
        }

        /**
         * Used by JSON binding, which then fills the package-private fields through their JSON
         * names.
         */
        public Quotas() {
            //Constructor required by objectmapper
        }
    }

    @SuppressWarnings("CanBeFinal")
    public static class Limits {
        @Column("fileSize")
        @JsonProperty("fileSize")
        public long fileSize;

        @Column("pathLength")
        @JsonProperty("pathLength")
        public int pathLength;

        @Column("resourcesPerContainer")
        @JsonProperty("resourcesPerContainer")
        public int resourcesPerContainer;

        @Column("maxGuestsPerRequest")
        @JsonProperty("maxGuestsPerRequest")
        public int maxGuestsPerRequest;

        public Limits() {
            // empty constructor needed by microorm system
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) { return true; }
            // The getClass comparison means a subclass instance never equals a Limits.
            if (o == null || getClass() != o.getClass()) { return false; }

            Limits limits = (Limits) o;

            if (fileSize != (limits).fileSize) { return false; }
            if (maxGuestsPerRequest != (limits).maxGuestsPerRequest) {return false;}
            if (pathLength != (limits).pathLength) { return false; }
            return resourcesPerContainer == (limits).resourcesPerContainer;

        }

        @Override
        public int hashCode() {
            // fileSize is folded to an int as in the other models; the three ints are then mixed
            // in with multiplier 31.
            int result = (int) (fileSize ^ (fileSize >>> 32));
            result = 31 * result + pathLength;
            result = 31 * result + resourcesPerContainer;
            result = 31 * result + maxGuestsPerRequest;
            return result;
        }

        @Override
        public String toString() {
            return "Limits{"
                    + "fileSize=" + fileSize
                    + ", pathLength=" + pathLength
                    + ", resourcesPerContainer=" + resourcesPerContainer
                    + ", maxGuestsPerRequest=" + maxGuestsPerRequest
                    + '}';
        }
    }

    /**
     * Lookup of system folder resource ids keyed by the SystemFolder constant names.
     */
    public static class Aliases {
        public final Map<String, String> definedSysFolders;

        /**
         * Stores the given map itself, not a copy, and then adds ROOT and TRASH defaults into it,
         * so the caller's map changes too.
         */
        public Aliases(Map<String, String> definedSysFolders) {
            this.definedSysFolders = definedSysFolders;
            guaranteeTrashAndRootPresence(definedSysFolders);
        }

        private void guaranteeTrashAndRootPresence(Map<String, String> definedSysFolders) {
            // Existing entries win; a default resource id is only written when the key is missing.
            if (!definedSysFolders.containsKey(Contract.SystemFolder.ROOT.name())) {
                definedSysFolders.put(Contract.SystemFolder.ROOT.name(), Contract.SystemFolder.ROOT.getResourceId());
            }
            if (!definedSysFolders.containsKey(Contract.SystemFolder.TRASH.name())) {
                definedSysFolders.put(Contract.SystemFolder.TRASH.name(), Contract.SystemFolder.TRASH.getResourceId());
            }
        }

        @SuppressWarnings("unused")
        public String getRoot() {
            return getResourceKey(Contract.SystemFolder.ROOT);
        }

        /**
         * May return null, since MOUNT gets no default entry.
         */
        @SuppressWarnings("WeakerAccess")
        public String getMount() {
            return getResourceKey(Contract.SystemFolder.MOUNT);
        }

        public String getTrash() {
            return getResourceKey(Contract.SystemFolder.TRASH);
        }

        /**
         * Looks up by enum name, so a key must equal the constant's name exactly; missing keys
         * yield null.
         */
        public String getResourceKey(Contract.SystemFolder feature) {
            return definedSysFolders.get(feature.name());
        }

        /**
         * Presence of the key, not its value, decides; ROOT and TRASH are therefore enabled right
         * after construction.
         */
        public boolean isFeatureEnabled(Contract.SystemFolder folder) {
            return definedSysFolders.containsKey(folder.name());
        }

        @Override
        public String toString() {
            return "Aliases{"
                    + "definedSysFolders=" + definedSysFolders
                    + '}';
        }
    }

    /**
     * Account metadata; the field initializers act as defaults that remain when the JSON omits a
     * key, such as -1 for lastAccessMillis and schemaVersion.
     */
    public static class Account {
        /**
         * Named version numbers 0 and 1; the field default of 2 matches neither constant.
         */
        public static final int SYSTEM_VERSION_LEGACY = 0;
        public static final int SYSTEM_VERSION_LEGAY_WITH_SEARCH_CACHE = 1;

        @JsonProperty("language")
        @Column("language")
        public String language = null;

        @JsonProperty("lastAccessMillis")
        @Column("lastAccessMillis")
        public long lastAccessMillis = -1;

        @JsonProperty("systemVersion")
        @Column("systemVersion")
        public int systemVersion = 2;

        /**
         * Schema version used in this datamodell
         */
        @JsonProperty("schemaVersion")
        @Column("schemaVersion")
        public int schemaVersion = -1;

        /**
         * Id of the account used by osservice
         */
        @JsonProperty("osServiceId")
        @Column("osServiceId")
        String osServiceId;

        @Override
        public boolean equals(final Object o) {
            if (this == o) {return true;}
            // Uses getClass, so only exact Account instances can be equal; all five mapped fields
            // take part, with null-safe string checks.
            if (o == null || getClass() != o.getClass()) {return false;}

            Account account = (Account) o;

            if (lastAccessMillis != account.lastAccessMillis) {return false;}
            if (schemaVersion != account.schemaVersion) {return false;}
            if (systemVersion != account.systemVersion) {return false;}
            if (language != null ? !language.equals(account.language) : account.language != null) {return false;}
            return osServiceId != null ? osServiceId.equals(account.osServiceId) : account.osServiceId == null;

        }

        @Override
        public int hashCode() {
            // Combines the same five fields as equals, folding lastAccessMillis from long to int.
            int result = language != null ? language.hashCode() : 0;
            result = 31 * result + (int) (lastAccessMillis ^ (lastAccessMillis >>> 32));
            result = 31 * result + systemVersion;
            result = 31 * result + schemaVersion;
            result = 31 * result + (osServiceId != null ? osServiceId.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "Account{"
                    + "language='" + language + '\''
                    + ", lastAccessMillis=" + lastAccessMillis
                    + ", systemVersion=" + systemVersion
                    + ", schemaVersion=" + schemaVersion
                    + ", osServiceId='" + osServiceId + '\''
                    + '}';
        }
    }
}
