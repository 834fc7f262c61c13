/*
 * Read-only lookup from at-hint to scope, built by MobileContextParser.parseScopes and queried
 * with each service's getAtHint.
 */
package com.meltarix.portal.android.lib.mobilecontext;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps the access token hints ("at-hint") of the mobile context's services to the OAuth scopes
 * that their tokens are requested with.
 */
public class ScopeResolver {

    private final Map<String, String> scopesByHint;

    public ScopeResolver(Map<String, String> scopesByHint) {
        // The copy keeps later changes to the caller's map out; null gives an empty map, so
        // getAmountOfScopes returns 0.
        this.scopesByHint = scopesByHint == null
                ? Collections.<String, String>emptyMap()
                : new HashMap<>(scopesByHint);
    }

    /**
     * @return the scope for the hint, or null when the mobile context names none
     */
    public String resolveScope(String atHint) {
        return atHint == null ? null : scopesByHint.get(atHint);
    }

    public int getAmountOfScopes() {
        return scopesByHint.size();
    }
}
