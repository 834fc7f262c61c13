package com.meltarix.portal.core.restmail;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The account's spam filter setting on the server.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SpamSetting {

    /**
     * TWO_WAY: mails are spam or no spam; THREE_WAY: a folder for unknown mails lies between.
     */
    public enum SpamMode {
        TWO_WAY,
        THREE_WAY
    }

    @JsonProperty("spamMode")
    private SpamMode spamMode;

    public SpamMode getSpamMode() {
        return spamMode;
    }
}
