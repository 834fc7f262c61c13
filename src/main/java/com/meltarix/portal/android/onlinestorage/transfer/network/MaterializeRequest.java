/*
 * Builds the JSON body of a materialize call, a map from chunk offset to that chunk's size and
 * hash.
 */
package com.meltarix.portal.android.onlinestorage.transfer.network;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

/**
 * The chunks of a file, by their offset: {"chunks": {"0": {"size": 4194304, "sha256": "..."}}}.
 */
public class MaterializeRequest {

    /**
     * Keys are byte offsets written as decimal strings. With 4194304-byte chunks, the keys are
     * "0", "4194304", "8388608" and so on.
     */
    @JsonProperty("chunks")
    private final Map<String, ChunkInfo> chunks;

    public MaterializeRequest(Map<String, ChunkInfo> chunks) {
        this.chunks = chunks;
    }

    public Map<String, ChunkInfo> getChunks() {
        return chunks;
    }

    /**
     * The size and the SHA-256 (base64 url-safe) of one chunk.
     */
    public static class ChunkInfo {

        /**
         * A long, so chunks and offsets past 2 GiB still fit.
         */
        @JsonProperty("size")
        private final long size;
        @JsonProperty("sha256")
        private final String sha256;

        public ChunkInfo(long size, String sha256) {
            this.size = size;
            this.sha256 = sha256;
        }

        public long getSize() {
            return size;
        }

        public String getSha256() {
            return sha256;
        }
    }
}
