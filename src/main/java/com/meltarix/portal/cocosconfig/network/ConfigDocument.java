/*
 * Holds the top-level configuration document that Jackson binds from the cocos backend response,
 * with one field per configuration section and a read-only getter for each. The class has no
 * setters and no constructor taking values, so a filled instance only comes from deserializing
 * JSON.
 */
package com.meltarix.portal.cocosconfig.network;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Represents the whole configuration document returned by the cocos backend.
 */
public class ConfigDocument {

    @JsonProperty
    private CrashTrackingJson crashTracking;

    @JsonProperty
    private ModulesJson modules;

    @JsonProperty
    private AdvertisementJson advertisement;

    @JsonProperty
    private SmartInboxJson smartInbox;

    /**
     * The JSON key for this section is "interceptions", taken from the field name rather than from
     * the type name.
     */
    @JsonProperty
    private InterceptionJson interceptions;

    @JsonProperty
    private AgofJson agof;

    @JsonProperty
    private CardDavJson cardDav;

    @JsonProperty
    private RegistrationJson registration;

    @JsonProperty
    private SpamSettingsJson spamSettings;

    @JsonProperty
    private UpsellingJson upselling;

    @JsonProperty
    private FeaturesJson features;

    /**
     * Each getter returns the field as it stands, which is null for any section the backend
     * omitted, so callers must handle null.
     */
    public CrashTrackingJson getCrashTracking() {
        return crashTracking;
    }

    public ModulesJson getModules() {
        return modules;
    }

    public AdvertisementJson getAdvertisement() {
        return advertisement;
    }

    public SmartInboxJson getSmartInbox() {
        return smartInbox;
    }

    public InterceptionJson getInterceptions() {
        return interceptions;
    }

    public AgofJson getAgof() {
        return agof;
    }

    public CardDavJson getCardDav() {
        return cardDav;
    }

    public RegistrationJson getRegistration() {
        return registration;
    }

    public SpamSettingsJson getSpamSettings() {
        return spamSettings;
    }

    public UpsellingJson getUpselling() {
        return upselling;
    }

    public FeaturesJson getFeatures() {
        return features;
    }

    @Override
    public String toString() {
        // Absent sections print as "null" through string concatenation, and each present section
        // contributes whatever its own toString returns.
        return "ConfigDocument{" +
                "crashTracking=" + crashTracking +
                ", modules=" + modules +
                ", advertisement=" + advertisement +
                ", smartInbox=" + smartInbox +
                ", interceptions=" + interceptions +
                ", agof=" + agof +
                ", cardDav=" + cardDav +
                ", registration=" + registration +
                ", spamSettings=" + spamSettings +
                ", upselling=" + upselling +
                ", features=" + features +
                '}';
    }
}
