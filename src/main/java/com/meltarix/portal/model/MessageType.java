package com.meltarix.portal.model;

import com.meltarix.portal.android.lib.string.StringUtils;

public enum MessageType {
    MARKTJAGD("marktjagd"),
    EMAIL_AD("emailAd"),
    EMAIL_NEWS("emailNews"),
    EMAIL("email"),
    CHROMETAB("browser"),
    UNKNOWN("unknown");

    private String text;

    MessageType(String text) {
        this.text = text;

    }

    public String getText() {
        return this.text;
    }

    /**
     * Case-insensitive match on the text value; null or unmatched text yields UNKNOWN, never null.
     */
    public static MessageType fromString(String text) {
        if (text != null) {
            for (MessageType type : MessageType.values()) {
                if (text.equalsIgnoreCase(type.text)) {
                    return type;
                }
            }
        }
        return UNKNOWN;
    }

    /**
     * Extract the @MessageType from the NMA response. If the MessageType is not specified, then we will do a little logic
     * to dissover the type:
     * - if link contains marktjagd:// we assume the type is marktjagd
     * - otherwise the type is email ad.
     * @param messageType the messageType from the response
     * @param link the link from the response which can be null, it is used only if the type is missing
     * @return the @MessageType
     */
    public static MessageType fromNmaResponse(String messageType, String link) {
        // With an empty type, the link decides between MARKTJAGD and EMAIL_AD. With a non-empty
        // but unmatched type the result is UNKNOWN, not EMAIL_AD.
        MessageType defaultMessageType = EMAIL_AD;
        if (!StringUtils.isEmpty(messageType)) {
            defaultMessageType = MessageType.UNKNOWN;
            for (MessageType type : MessageType.values()) {
                if (messageType.equalsIgnoreCase(type.text)) {
                    if (type == EMAIL) {
                        // we treat email messages as ad emails
                        return EMAIL_AD;
                    }
                    return type;

                }
            }
            return defaultMessageType;
        } else {
            defaultMessageType = EMAIL_AD;
            if (!StringUtils.isEmpty(link) && link.contains("marktjagd://")) {
                defaultMessageType = MARKTJAGD;
            }
        }
        return defaultMessageType;
    }
}
