/*
 * Exposes Rfc822Tokenizer through an injectable instance that returns the address part of the
 * first token.
 */
package com.meltarix.portal.helper;

import android.text.util.Rfc822Tokenizer;

import javax.inject.Inject;

/**
 * Wrapper for android's {@link Rfc822Tokenizer}.
 */
public class Rfc822TokenizerWrapper {

    @Inject
    public Rfc822TokenizerWrapper() {
    }

    public String getAddressFromFirstToken(String input) {
        // Input with no tokens makes tokenize return an empty array, so indexing [0] throws.
        return Rfc822Tokenizer.tokenize(input)[0].getAddress();
    }

}
