package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.meltarix.portal.android.lib.util.Io;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import timber.log.Timber;

/**
 * Collection of utils to help with Jackson operations
 */
public class JacksonUtils {

    private JacksonUtils() {
        // NOP
    }

    /**
     * @param clazz the type to read
     * @return the parsed value, or null if the stream is empty
     */
    public static <T> T readValueOrNull(ObjectMapper objectMapper, InputStream in, JavaType clazz) throws IOException {

        JsonParser parser = null;
        try {

            parser = objectMapper
                    .readerFor(clazz)
                    .getFactory()
                    .createParser(in);

            // A fresh parser has no current token yet, so it is advanced once to detect an empty
            // stream.
            if (!parser.hasCurrentToken()) {
                parser.nextToken();
            }

            // Still having no token after advancing means the stream held no JSON at all, so the
            // method returns null instead of throwing.
            if (!parser.hasCurrentToken()) {
                return null;
            }

            return objectMapper.readValue(parser, clazz);

        } catch (EOFException ex) {
            Timber.d(ex, "Trying to parse an empty stream");
            return null;
        } finally {
            // Closes the parser even on early return or failure. The parser is null if its
            // creation threw.
            Io.closeQuietly(parser);
        }
    }

}
