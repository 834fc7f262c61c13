package com.velrolia.android.sdk.dao;

import android.net.Uri;
import android.util.Pair;

import com.velrolia.android.sdk.learningtag.LearningTag;

import java.util.Map;

/**
 * The <code>AdRequestDAO</code> represents the necessary data for a Adserver request.
 *
 */
public class AdRequestDAO extends DAO {

    public String networkId;
    public String contentunitId;
    public LearningTag learningTag;

    public String userAgentString;
    public String externalUid;
    public boolean stableUid;
    public boolean optOut;
    public boolean forceOptOut = false;
    public String keyword;
    public Map<String, Pair<String, String>> profileFilter;
    public boolean gdprApplies = false;
    public String iabConsentData = null;

    /**
     * Constructor of the AdRequestDAO.
     *
     * @param networkId     The network id of the ad request.
     * @param learningTag   A {@link LearningTag}.
     */
    public AdRequestDAO(String networkId, LearningTag learningTag) {
        // This constructor leaves userAgentString, keyword and contentunitId null. Only the
        // content-unit constructor sets the first two to "".
        this.networkId = networkId;
        this.learningTag = learningTag;

        externalUid = "";
        stableUid = false;
        optOut = false;
        forceOptOut = false;
    }

    /**
     * Constructor of the AdRequestDAO.
     *
     * @param networkId     The network id of the ad request.
     * @param contentunitId The content unit id of the ad request.
     */
    public AdRequestDAO(String networkId, String contentunitId) {
        this.networkId = networkId;
        this.contentunitId = contentunitId;

        userAgentString = "";
        keyword = "";
        externalUid = "";
        stableUid = false;
        optOut = false;
        forceOptOut = false;
    }

    /**
     * Creates the ad request URI. If the external user id is "", then no external_uid and uid_stable parameters are sent to the Adserver.
     *
     * @param adserver The server to call.
     * @return The request URI.
     */
    public Uri createRequestURI(String adserver) {

        Uri.Builder uriBuilder;

        // A non-null learningTag makes this a learning-tag request and contentunitId is ignored.
        // Otherwise it is a banner request carrying sid.
        if (learningTag != null) {
            // Learning Tag request
            uriBuilder = new Uri.Builder().scheme("https").authority(adserver).path(networkId + "/lt");
            uriBuilder.appendQueryParameter("nw", networkId);
            uriBuilder.appendQueryParameter("lt", learningTag.asUrlComponent());
        } else {
            // Banner request
            uriBuilder = new Uri.Builder().scheme("https").authority(adserver).path(networkId + "/banner");
            uriBuilder.appendQueryParameter("sid", contentunitId);
        }

        uriBuilder.appendQueryParameter("wpt", "X");
        // external_uid, uid_stable and optout are sent together only when an external uid is set.
        // forceOptOut matters only when the uid is "", and then it adds optout=1 on its own.
        if (!"".equals(externalUid)) {
            uriBuilder.appendQueryParameter("external_uid", externalUid);
            uriBuilder.appendQueryParameter("uid_stable", stableUid ? "1" : "0");
            uriBuilder.appendQueryParameter("optout", optOut ? "1" : "0");
        } else if (forceOptOut) {
            uriBuilder.appendQueryParameter("optout", "1");
        }

        // add the GDPR IAB Consent parameter "gdpr=1"
        if (gdprApplies) {
            uriBuilder.appendQueryParameter("gdpr", "1");
        }

        // add the GDPR IAB Consent parameter "consent=IAB Consent String"
        if (iabConsentData != null) {
            uriBuilder.appendQueryParameter("consent", iabConsentData);
        }

        if (keyword != null && !"".equals(keyword)) {
            uriBuilder.appendQueryParameter("keyword", keyword);
        }
        // Each filter becomes prf[first]=second. The map keys themselves are not sent, and
        // Uri.Builder encodes the brackets.
        if (profileFilter != null) {
            for (Pair<String, String> profile : profileFilter.values()) {
                uriBuilder.appendQueryParameter("prf[" + profile.first + "]", profile.second);
            }
        }

        return uriBuilder.build();
    }

}
