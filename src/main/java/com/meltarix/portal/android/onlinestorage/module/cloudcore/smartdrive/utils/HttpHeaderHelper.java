/*
 * Helpers around OkHttp responses and ETag values: headers become a case-insensitive map, and ETag
 * strings are quoted for sending or unquoted for comparing.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils;

import java.util.Map;
import java.util.TreeMap;

import okhttp3.Headers;
import okhttp3.Response;

/**
 * Reads response headers and quotes ETags as HTTP writes them.
 */
public final class HttpHeaderHelper {

    private HttpHeaderHelper() {
    }

    /**
     * @return the headers of the response by case-insensitive name; of a repeated header the last
     */
    public static Map<String, String> getHeadersFromResponse(Response response) {
        // CASE_INSENSITIVE_ORDER lets get("etag") find an "ETag" header. A put on an existing key
        // replaces its value, which is why the last value of a repeated header wins.
        Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        Headers responseHeaders = response.headers();
        for (int i = 0; i < responseHeaders.size(); i++) {
            headers.put(responseHeaders.name(i), responseHeaders.value(i));
        }
        return headers;
    }

    public static String wrapWithQuotes(String value) {
        // No escaping is done, and a null value becomes the quoted text null.
        return "\"" + value + "\"";
    }

    /**
     * Strips one pair of surrounding quotes, and the weak marker W/ before them.
     */
    public static String returnValueWithoutExcitingQuotes(String value) {
        // Example: W/"abc" becomes abc, and W/abc becomes abc. A value with an opening quote but
        // no closing one stays as it is, and so does a lone quote character, because it is shorter
        // than 2.
        String result = value.startsWith("W/") ? value.substring(2) : value;
        if (result.length() >= 2 && result.startsWith("\"") && result.endsWith("\"")) {
            result = result.substring(1, result.length() - 1);
        }
        return result;
    }
}
