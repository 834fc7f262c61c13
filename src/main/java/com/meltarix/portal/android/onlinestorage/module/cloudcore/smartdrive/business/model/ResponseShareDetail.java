/*
 * Carries the details of one share as read from JSON through the annotated constructor. Every
 * value is fixed at construction except the resource and share URIs, which have setters and can be
 * replaced afterwards. The shared resource arrives under the JSON key resource and is exposed
 * through getResponseInfo.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ResponseShareDetail {

    private final Long creationMillis;
    private final Long expirationMillis;

    private final String displayName;
    private final String guestEMail;
    private final String guestURI;
    private final String name;
    private final SharePermission permission;
    private final String pin;
    /**
     * Not final: setResourceURI may overwrite the value given at construction.
     */
    private String resourceURI;
    /**
     * Likewise replaceable through setShareURI.
     */
    private String shareURI;

    private final Boolean unmountable;

    private final ResponseInfo responseInfo;

    /**
     * .ctor
     *
     * @param creationMillis   creation time
     * @param expirationMillis expiration time
     * @param displayName      display name
     * @param guestEMail       guest email
     * @param guestURI         guest uri
     * @param name             name
     * @param permission       permission node
     * @param pin              pin
     * @param resourceURI      resource uri
     * @param shareURI         share uri
     * @param unmountable      specifies if the share is mountable or not
     * @param info             shared resource
     */
    @JsonCreator
    public ResponseShareDetail(@JsonProperty("creationMillis") Long creationMillis,
                               @JsonProperty("expirationMillis") Long expirationMillis,
                               @JsonProperty("displayName") String displayName,
                               @JsonProperty("guestEMail") String guestEMail,
                               @JsonProperty("guestURI") String guestURI,
                               @JsonProperty("name") String name,
                               @JsonProperty("permission") SharePermission permission,
                               @JsonProperty("pin") String pin,
                               @JsonProperty("resourceURI") String resourceURI,
                               @JsonProperty("shareURI") String shareURI,
                               @JsonProperty("unmountable") Boolean unmountable,
                               @JsonProperty("resource") ResponseInfo info) {
        // Jackson binds each JSON key named in the parameter annotations; keys missing from the
        // JSON arrive as null here, since every parameter is an object type.
        this.creationMillis = creationMillis;
        this.expirationMillis = expirationMillis;
        this.displayName = displayName;
        this.guestEMail = guestEMail;
        this.guestURI = guestURI;
        this.name = name;
        this.permission = permission;
        this.pin = pin;
        this.resourceURI = resourceURI;
        this.shareURI = shareURI;
        this.unmountable = unmountable;

        // The JSON key resource is stored under a different field name.
        responseInfo = info;
    }

    /**
     * Boxed; null when the JSON omitted creationMillis.
     */
    public Long getCreationMillis() {
        return creationMillis;
    }

    /**
     * Same null rule as the creation time.
     */
    public Long getExpirationMillis() {
        return expirationMillis;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getGuestEMail() {
        return guestEMail;
    }

    public String getGuestURI() {
        return guestURI;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the stored permission object as is, without copying.
     */
    public SharePermission getPermission() {
        return permission;
    }


    public String getPin() {
        return pin;
    }

    /**
     * Replaces the resource URI; no check is applied, so null is accepted.
     */
    public void setResourceURI(String resourceURI) {
        this.resourceURI = resourceURI;
    }

    public String getResourceURI() {
        return resourceURI;
    }

    public String getShareURI() {
        return shareURI;
    }

    /**
     * Replaces the share URI with no checks, like setResourceURI.
     */
    public void setShareURI(String shareURI) {
        this.shareURI = shareURI;
    }

    /**
     * Boxed, so it is null when the JSON left the flag out; unboxing it directly would throw.
     */
    public Boolean getUnmountable() {
        return unmountable;
    }

    /**
     * The nested resource bound from the resource key, or null if absent.
     */
    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    @Override
    public String toString() {
        // Lists every field, with string values wrapped in single quotes and nulls printed as
        // null.
        return "ResponseShareDetail{"
                + "creationMillis=" + creationMillis
                + ", expirationMillis=" + expirationMillis
                + ", displayName='" + displayName + '\''
                + ", guestEMail='" + guestEMail + '\''
                + ", guestURI='" + guestURI + '\''
                + ", name='" + name + '\''
                + ", permission=" + permission
                + ", pin='" + pin + '\''
                + ", resourceURI='" + resourceURI + '\''
                + ", shareURI='" + shareURI + '\''
                + ", unmountable=" + unmountable
                + ", responseInfo=" + responseInfo
                + '}';
    }
}
