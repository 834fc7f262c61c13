/*
 * Encodes the form parameters once, in the constructor, into a fixed byte array. As a result
 * contentLength and writeContent always agree, and the entity can be written any number of times.
 * Pairs are joined with & in the order given.
 */
package com.meltarix.portal.android.lib.oauth2.http;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.dmfs.httpessentials.client.HttpRequestEntity;
import org.dmfs.httpessentials.types.MediaType;
import org.dmfs.httpessentials.types.StringMediaType;
import org.dmfs.oauth2.client.utils.ImmutableEntry;

/**
 * A form body (application/x-www-form-urlencoded) whose names and values are encoded as UTF-8,
 * in the order given.
 */
public final class XWwwFormUrlEncodedEntityWithUTF8 implements HttpRequestEntity {

    private static final MediaType CONTENT_TYPE = new StringMediaType("application/x-www-form-urlencoded; charset=UTF-8");

    private final byte[] content;

    public XWwwFormUrlEncodedEntityWithUTF8(ImmutableEntry... parameters) {
        StringBuilder form = new StringBuilder();
        try {
            for (ImmutableEntry parameter : parameters) {
                // & goes before every pair except the first; with no parameters the body is empty
                // and its length is 0.
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(parameter.getKey(), "UTF-8")).append('=');
                // A null value still writes the name and =, so the pairs (a,null) and (b,"x&y")
                // give a=&b=x%26y.
                if (parameter.getValue() != null) {
                    form.append(URLEncoder.encode(parameter.getValue(), "UTF-8"));
                }
            }
        } catch (IOException e) {
            // UTF-8 is always supported, so this only turns the checked exception into an
            // unchecked one.
            throw new IllegalStateException("UTF-8 is not supported", e);
        }
        // URL-encoded text is pure ASCII, so the byte count equals the character count.
        this.content = form.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public MediaType contentType() {
        return CONTENT_TYPE;
    }

    @Override
    public long contentLength() {
        return content.length;
    }

    @Override
    public void writeContent(OutputStream outputStream) throws IOException {
        outputStream.write(content);
    }
}
