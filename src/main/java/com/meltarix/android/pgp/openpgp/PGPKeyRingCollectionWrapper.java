package com.meltarix.android.pgp.openpgp;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.spongycastle.bcpg.ArmoredInputStream;
import org.spongycastle.openpgp.PGPKeyRing;
import org.spongycastle.openpgp.PGPObjectFactory;
import org.spongycastle.openpgp.PGPUtil;
import org.spongycastle.openpgp.operator.bc.BcKeyFingerprintCalculator;

/**
 * Wrapper class for PGPKeyRingCollection.
 */
public class PGPKeyRingCollectionWrapper {
    private final List<PGPKeyRingWrapper> rings;

    /**
     * Ctor.
     */
    public PGPKeyRingCollectionWrapper() {
        this.rings = new ArrayList<>();
    }

    /**
     * Read armored key rings; only valid key rings are kept.
     *
     * @param stream the stream containing the keys to be parsed.
     * @return new PGPKeyRingCollectionWrapper instance.
     * @throws IOException if the stream cannot be read or parsed.
     */
    public static PGPKeyRingCollectionWrapper read(final InputStream stream) throws IOException {
        final PGPKeyRingCollectionWrapper pgpKeyRingCollectionWrapper = new PGPKeyRingCollectionWrapper();

        InputStream decoderStream;
        // Plain streams get wrapped for armor decoding; an already armored stream is used as is to
        // avoid decoding twice.
        if (!(stream instanceof ArmoredInputStream)) {
            decoderStream = new ArmoredInputStream(stream);
        } else {
            decoderStream = stream;
        }

        // Lets the library detect whether the data is armored or binary and pick the matching
        // decoder.
        decoderStream = PGPUtil.getDecoderStream(decoderStream);
        PGPObjectFactory jcaPGPObjectFactory = new PGPObjectFactory(decoderStream,
                new BcKeyFingerprintCalculator());
        Object obj;

        //iterate objects
        while ((obj = jcaPGPObjectFactory.nextObject()) != null) {
            if (!(obj instanceof PGPKeyRing)) {
                continue;
            }
            final PGPKeyRingWrapper keyRingWrapper = PGPKeyRingWrapper.wrap((PGPKeyRing) obj);
            // Invalid rings are dropped silently, so an input with no valid rings yields an empty
            // collection, not an error.
            if (keyRingWrapper.isValid()) {
                pgpKeyRingCollectionWrapper.rings.add(keyRingWrapper);
            }
        }

        return pgpKeyRingCollectionWrapper;
    }

    /**
     * Get the key rings.
     *
     * @return the key rings.
     */
    public List<PGPKeyRingWrapper> getKeyRings() {
        // Returns the live list; changes by callers alter this collection.
        return rings;
    }
}
