/*
 * Builds OkHttp form bodies: Builder.add URL-encodes each name and value as UTF-8 and joins the
 * pairs with &, and build wraps the text in a RequestBody whose content type names the charset.
 * The outer class only holds the shared media type and cannot be instantiated.
 */
package com.meltarix.portal.android.lib.network;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * A form body (application/x-www-form-urlencoded) that says its charset, UTF-8.
 */
public final class FormBodyWithUtf8 {

    private static final MediaType CONTENT_TYPE = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");

    private FormBodyWithUtf8() {
    }

    public static final class Builder {
        private final StringBuilder form = new StringBuilder();

        public Builder add(String name, String value) {
            // The & goes before every pair except the first, so add("a","1").add("b","x y") gives
            // a=1&b=x+y, because URLEncoder turns a space into +.
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(encode(name)).append('=').append(encode(value));
            return this;
        }

        public RequestBody build() {
            // Each call builds from the current text, so build may be called again after further
            // add calls.
            return RequestBody.create(CONTENT_TYPE, form.toString());
        }

        private static String encode(String value) {
            try {
                return URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // Every Java platform must support UTF-8, so this branch only turns a checked
                // exception into an unchecked one.
                throw new IllegalStateException(e);
            }
        }
    }
}
