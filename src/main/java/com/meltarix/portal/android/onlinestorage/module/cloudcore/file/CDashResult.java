/*
 * Holds a file's content hash in two encodings, together with the chunk list it was built from,
 * all fixed at construction. isEmptyCDash derives its answer from the chunk list alone.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.file;

import java.util.List;

/**
 * The content hash (cdash) of a file in hex and in url-safe base64, with the chunks it was made of.
 */
public class CDashResult {

    private final String cDash;
    private final String cDash64;
    private final List<ChunkInfo> chunkInfoList;

    public CDashResult(String cDash, String cDash64, List<ChunkInfo> chunkInfoList) {
        this.cDash = cDash;
        this.cDash64 = cDash64;
        this.chunkInfoList = chunkInfoList;
    }

    public String getCDash() {
        return cDash;
    }

    public String getCDash64() {
        return cDash64;
    }

    public List<ChunkInfo> getChunkInfoList() {
        return chunkInfoList;
    }

    /**
     * True when the hash is that of no content: a single chunk of size 0.
     */
    public boolean isEmptyCDash() {
        // An empty list gives false, and so do two or more chunks even if all of them have size 0.
        // A null list throws.
        return chunkInfoList.size() == 1 && chunkInfoList.get(0).getSize() == 0;
    }
}
