/*
 * Resolves a domain's MX records through dnsjava and turns them into a sorted list of lower-case
 * host names, but only after checking that the device has a connected network. A missing network
 * or an invalid domain surfaces as an IOException, while a lookup that returns no records yields
 * an empty list.
 */
package com.meltarix.portal.setup;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.xbill.DNS.Lookup;
import org.xbill.DNS.MXRecord;
import org.xbill.DNS.Record;
import org.xbill.DNS.TextParseException;
import org.xbill.DNS.Type;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Looks up the mail exchangers of a domain in the DNS, for finding the provider of a domain that
 * the provider list does not name.
 */
class MxLookupExecutor {

    private final ConnectivityManager connectivityManager;

    MxLookupExecutor(ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
    }

    /**
     * The mail exchanger host names, most preferred first, without the trailing dot; empty when
     * the domain has none.
     *
     * @throws IOException without a network connection, or when the domain name is invalid
     */
    List<String> getListOfMxLookupDomains(String domain) throws IOException {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Checked first, so a missing network is reported as an error instead of looking like a
        // domain without mail exchangers.
        if (networkInfo == null || !networkInfo.isConnected()) {
            throw new IOException("No network for the MX lookup of " + domain);
        }
        Record[] records;
        try {
            records = new Lookup(domain, Type.MX).run();
        } catch (TextParseException e) {
            throw new IOException("Invalid domain " + domain, e);
        }
        List<String> mxDomains = new ArrayList<>();
        // Lookup.run gives null when it found no answers, whatever the reason.
        if (records == null) {
            return mxDomains;
        }
        MXRecord[] mxRecords = Arrays.copyOf(records, records.length, MXRecord[].class);
        // A lower MX priority means more preferred, so records with priorities 20, 5 and 10 come
        // out as 5, 10, 20.
        Arrays.sort(mxRecords, Comparator.comparingInt(MXRecord::getPriority));
        for (MXRecord mxRecord : mxRecords) {
            // Locale.US keeps the lower-casing independent of the device language.
            mxDomains.add(mxRecord.getTarget().toString(true).toLowerCase(Locale.US));
        }
        return mxDomains;
    }
}
