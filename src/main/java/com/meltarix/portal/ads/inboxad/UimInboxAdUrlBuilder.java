/*
 * Collects request fields through setters and assembles them into a query string on the base URL
 * from resources. build() puts the five fixed fields first, under the keys wi, portal, uid, optout
 * and vers. Profile parameters follow in insertion order, and every null value is dropped.
 */
package com.meltarix.portal.ads.inboxad;

import android.net.Uri;

import com.meltarix.portal.injection.ComponentProvider;

import de.melvovel.mobile.android.mail.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the request URL of the UIM inbox ad server (R.string.uim_inbox_ad_url). The fixed fields
 * come first; a profile
 * parameter of the same name does not replace them.
 */
public class UimInboxAdUrlBuilder {

    private String wi;
    private String portal;
    private String externalUid;
    private String optout;
    private String inboxAdVersion;
    /**
     * Insertion order is kept; putting a key again replaces its value but keeps its first
     * position.
     */
    private final Map<String, String> profileParameters = new LinkedHashMap<>();

    public void setWi(String wi) {
        this.wi = wi;
    }

    public void setPortal(String portal) {
        this.portal = portal;
    }

    public void setExternalUid(String externalUid) {
        this.externalUid = externalUid;
    }

    public void setOptout(String optout) {
        this.optout = optout;
    }

    public void setInboxAdVersion(String inboxAdVersion) {
        this.inboxAdVersion = inboxAdVersion;
    }

    public void putProfileParameter(String key, String value) {
        profileParameters.put(key, value);
    }

    public String build() {
        Map<String, String> parameters = new LinkedHashMap<>();
        parameters.put("wi", wi);
        parameters.put("portal", portal);
        parameters.put("uid", externalUid);
        parameters.put("optout", optout);
        parameters.put("vers", inboxAdVersion);
        for (Map.Entry<String, String> entry : profileParameters.entrySet()) {
            // A fixed key blocks a profile parameter even when the fixed value is null. For
            // example, with portal unset and putProfileParameter("portal", "x"), portal is left
            // out of the URL entirely.
            if (!parameters.containsKey(entry.getKey())) {
                parameters.put(entry.getKey(), entry.getValue());
            }
        }
        // The base URL is read again on every build through the application component.
        String baseUrl = ComponentProvider.getApplicationComponent().getApplicationContext()
                .getString(R.string.uim_inbox_ad_url);
        Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            if (entry.getValue() != null) {
                // Uri.Builder percent-encodes both keys and values.
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }
}
