/*
 * Request body that Jackson writes with its four fields under their own names. All four are set
 * once, in the constructor.
 */
package com.meltarix.portal.network.requests;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Registration of a push subscriber for the given folders of an account.
 */
public class RegisterPushBody {

    @JsonProperty("accountUuid")
    private final String accountUuid;
    @JsonProperty("service")
    private final String service;
    @JsonProperty("subscriber")
    private final String subscriber;
    /**
     * Comma separated folder ids.
     */
    @JsonProperty("folders")
    private final String folders;

    /**
     * folders is sent as one string, so a caller with several ids joins them with commas first.
     * For example, ids 3 and 7 become "3,7".
     */
    public RegisterPushBody(String accountUuid, String service, String subscriber, String folders) {
        this.accountUuid = accountUuid;
        this.service = service;
        this.subscriber = subscriber;
        this.folders = folders;
    }
}
