/*
 * An immutable request body that Jackson writes as a JSON object with the keys appInstallId and
 * pushToken. The explicit property names keep those keys fixed even if the fields are renamed.
 */
package com.meltarix.portal.magazine.push;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Registers the app's push token for breaking news: the app's install id and the token
 * ({@code urn:fcm:<token>}).
 */
public class NewsPushRegistrationBody {

    @JsonProperty("appInstallId")
    private final String appInstallId;

    @JsonProperty("pushToken")
    private final String pushToken;

    /**
     * The token is stored exactly as given, so any urn prefix must already be on it.
     */
    public NewsPushRegistrationBody(String appInstallId, String pushToken) {
        this.appInstallId = appInstallId;
        this.pushToken = pushToken;
    }

    public String getAppInstallId() {
        return appInstallId;
    }

    public String getPushToken() {
        return pushToken;
    }
}
