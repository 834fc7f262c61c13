/*
 * Parses the same JSON string twice for two views: parse maps it onto MobileContext, and
 * parseScopes reads only the at-hints object into a ScopeResolver.
 */
package com.meltarix.portal.android.lib.mobilecontext;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.meltarix.portal.android.lib.json.SafeObjectMapper;

import java.io.IOException;
import java.util.Map;

/**
 * Reads the mobile context document: the services (see {@link MobileContext}) and, under
 * "at-hints", the OAuth scope of each access token hint.
 */
public class MobileContextParser {

    static final String AT_HINTS = "at-hints";

    private final SafeObjectMapper objectMapper = new SafeObjectMapper();

    public MobileContext parse(String mobileContext) throws IOException {
        return objectMapper.readValue(mobileContext, MobileContext.class);
    }

    public ScopeResolver parseScopes(String mobileContext) throws IOException {
        JsonNode hints = objectMapper.readTree(mobileContext).get(AT_HINTS);
        Map<String, String> scopes = null;
        // A missing or non-object at-hints node leaves scopes null, which ScopeResolver turns into
        // an empty map instead of failing.
        if (hints != null && hints.isObject()) {
            // Values that cannot become strings make convertValue throw IllegalArgumentException,
            // not IOException.
            scopes = objectMapper.convertValue(hints, new TypeReference<Map<String, String>>() {
            });
        }
        return new ScopeResolver(scopes);
    }
}
