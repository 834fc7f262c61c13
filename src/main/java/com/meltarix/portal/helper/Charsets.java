/*
 * Holds a shared UTF-8 Charset constant, looked up once by name.
 */
package com.meltarix.portal.helper;

import java.nio.charset.Charset;

/**
 * The character sets that the app names.
 */
public final class Charsets {

    public static final Charset UTF_8 = Charset.forName("UTF-8");

    private Charsets() {
    }
}
