/*
 * Parses the authority_configs raw resource on every call and hands out one brand's authorities
 * object, wrapped in an AuthorityConfigFactory.
 */
package com.meltarix.portal.authorities;

import android.content.Context;

import de.melvovel.mobile.android.mail.R;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Makes the authority configurations of a brand from the raw resource authority_configs: one entry
 * per brand ("default" for the brands without one of their own), each naming its authorities.
 */
public class JsonAuthorityConfigFactoryFactory {

    private static final String DEFAULT_BRAND = "default";

    private final Context context;

    public JsonAuthorityConfigFactoryFactory(Context context) {
        this.context = context;
    }

    public AuthorityConfigFactory authorityConfigFactory(String brand) {
        try (InputStream input = context.getResources().openRawResource(R.raw.authority_configs)) {
            JSONObject brands = new JSONObject(IOUtils.toString(input, StandardCharsets.UTF_8));
            // A null brand, or one with no entry of its own, falls back to default. If default is
            // missing too, getJSONObject throws and the call ends in IllegalStateException.
            JSONObject authorities = brand != null && brands.has(brand)
                    ? brands.getJSONObject(brand) : brands.getJSONObject(DEFAULT_BRAND);
            return new AuthorityConfigFactory(authorities);
        } catch (IOException | JSONException e) {
            // Read and parse errors become unchecked, so callers need not handle them.
            throw new IllegalStateException("No authority configurations for brand " + brand, e);
        }
    }
}
