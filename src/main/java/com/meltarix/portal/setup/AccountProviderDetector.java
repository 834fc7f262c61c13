/*
 * Resolves an e-mail domain to a mail Provider configuration, first from a bundled JSON provider
 * list and then through the domain's DNS MX hosts. findProviderForDomain lowercases the domain and
 * tries getProviderForDomain against the cached list. Only if that fails does it ask
 * MxLookupExecutor for MX host names and match each of them against the same list. The parsed list
 * lives in a static map shared by all instances and is filled on first use. Lookup steps are
 * recorded as breadcrumbs in the CrashManager, and findProviderForDomainOnThread runs the whole
 * lookup on a GetProviderThread and waits for it.
 */
package com.meltarix.portal.setup;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.trackingcrashes.GenericBreadcrumb;
import com.meltarix.portal.trackingcrashes.Level;
import com.meltarix.portal.trackingcrashes.Type;
import com.meltarix.portal.ui.login.legacy.setup.Provider;

import de.melvovel.mobile.android.mail.R;

import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import timber.log.Timber;

public class AccountProviderDetector {

    /**
     * Keyed by each provider's domain string, which is either an exact domain or a wildcard form
     * starting with "*.". A later entry with the same domain replaces an earlier one.
     */
    private static Map<String, Provider> providerMap;

    private final Resources resources;
    private final MxLookupExecutor mxLookupExtractor;
    private final CrashManager crashManager;

    public AccountProviderDetector(Resources resources, ConnectivityManager connectivityManager) {
        this.resources = resources;
        // Without a ConnectivityManager no MX lookup is possible, so this stays null and the DNS
        // step yields no provider.
        mxLookupExtractor = (connectivityManager != null) ? new MxLookupExecutor(connectivityManager) : null;
        crashManager = ComponentProvider.getApplicationComponent().getCrashManager();
    }

    /**
     * Look up the domain name in the local provider list and DNS MX Records
     */
    public Provider findProviderForDomain(final String domain) throws IOException {
        crashManager.addBreadcrumb(new GenericBreadcrumb(
                Level.DEBUG,
                new Date(),
                Type.DEFAULT,
                "findProviderForDomain()",
                "login",
                Collections.singletonMap("domain", domain)
        ));

        // Locale.ROOT keeps the lowercasing independent of the device language, since map keys are
        // compared exactly.
        final String lowerDomain = domain != null ? domain.toLowerCase(Locale.ROOT) : null;

        Provider provider = getProviderForDomain(lowerDomain);
        if (provider != null) {
            crashManager.addBreadcrumb(new GenericBreadcrumb(
                    Level.DEBUG,
                    new Date(),
                    Type.DEFAULT,
                    "findProviderForDomain() - local provider found",
                    "login",
                    Collections.singletonMap("provider", provider.toString())
            ));
            return provider;
        }

        // When no local entry matches, the result comes from the DNS step, which may be null or an
        // IOException.
        return findProviderByMxRecord(lowerDomain);
    }

    /**
     * Load provider list only once, then cache
     */
    public Map<String, Provider> loadProviders() {
        synchronized (AccountProviderDetector.this) {
            // Whatever was collected before a parsing failure, possibly nothing, is still cached,
            // so the raw resource is never read again in this process.
            if (providerMap == null) {
                Map<String, Provider> map = new HashMap<>();
                ObjectMapper mapper = new ObjectMapper();
                // Unknown JSON fields in the provider resource are ignored instead of failing the
                // whole parse.
                mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                try {
                    List<Provider> providerList = mapper.readValue(resources.openRawResource(R.raw.providers), new TypeReference<List<Provider>>() {
                    });
                    for (Provider provider : providerList) {
                        map.put(provider.getDomain(), provider);
                    }
                } catch (Exception e) {
                    Timber.w(e, "Failed to load providers");
                }
                providerMap = map;
            }
            return providerMap;
        }
    }

    /**
     * Look up the domain name in the local provider list
     */
    private Provider getProviderForDomain(String domain) {
        Timber.d("getProviderForDomain %s", domain);
        Map<String, Provider> map = loadProviders();
        Provider provider;
        // An exact key wins over any wildcard entry.
        if (map.containsKey(domain)) {
            // try direct match (contains domain with no [subdomain.] prepended)
            provider = map.get(domain).copy();
            Timber.d("Directly found provider: %s - %s", provider.getDomain(), provider.getIncomingUriTemplate());
            return provider.copy();
        } else {
            // search for any matching wildcard entry
            for (Provider prov : map.values()) {
                // substring(1) turns "*.example.com" into ".example.com", so "mail.example.com"
                // matches but "example.com" itself does not. HashMap order is unspecified, so when
                // several wildcards match, which one is returned is not defined.
                if (prov.getDomain().startsWith("*.") && domain.endsWith(prov.getDomain().substring(1))) {
                    Timber.d("Found provider with wildcard: %s - %s", prov.getDomain(), prov.getIncomingUriTemplate());
                    // Copies are returned so that callers, such as the MX path that changes the
                    // domain, never alter the cached entries.
                    return prov.copy();
                }
            }
        }
        return null;
    }

    /**
     * Look up the mx record for the domain name in the DNS
     */
    private Provider findProviderByMxRecord(final String domain) throws IOException {
        try {
            final List<String> mxLookups = mxLookupExtractor != null
                    ? mxLookupExtractor.getListOfMxLookupDomains(domain)
                    : Collections.<String>emptyList();

            for (String mxLookup : mxLookups) {
                Provider provider = getProviderForDomain(mxLookup);
                if (provider != null) {
                    // The matched entry belongs to the MX host, so its domain is reset to the
                    // domain the user asked about. The first MX host with a match wins.
                    provider.setDomain(domain);
                    addFindProviderByMxRecordBreadcrumb(mxLookup, provider);
                    return provider;
                }
            }
        } catch (IOException exception) {
            Timber.e(exception, "autoconfig via DNS: IOException %s", exception.getMessage());
            // An IOException is logged and rethrown, so the caller gets an exception for a network
            // failure but null for a domain with no match.
            throw exception;
            //make sure no other exception blocks the login process
        } catch (Exception | ExceptionInInitializerError exception) {
            Timber.e(exception, "autoconfig via DNS: other Exception %s", exception.getMessage());
        }

        return null;
    }

    private void addFindProviderByMxRecordBreadcrumb(String mxLookup, Provider provider) {
        final Map<String, String> data = new HashMap<>();
        data.put("lookedUpDomain", mxLookup);
        data.put("provider", provider.toString());
        crashManager.addBreadcrumb(new GenericBreadcrumb(
                Level.DEBUG,
                new Date(),
                Type.DEFAULT,
                "findProviderForDomain() - remote provider found",
                "login",
                data
        ));
    }

    public static Provider findProviderForDomainOnThread(final String domain, Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        GetProviderThread thread = new GetProviderThread(context, domain,
                new AccountProviderDetector(context.getResources(), connectivityManager));
        thread.start();
        try {
            // join blocks the caller until the lookup ends. If the wait is interrupted, the
            // provider read below may still be null because the thread has not finished.
            thread.join();
        } catch (InterruptedException e) {
            Timber.e(e, "Was not able to join the thread to find provider for domain");
        }
        return thread.getProvider();
    }

}
