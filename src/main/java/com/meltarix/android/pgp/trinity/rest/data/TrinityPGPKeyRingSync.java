/*
 * Jackson model of the changelog, serialized and deserialized through the annotated private
 * fields. Both maps start empty, so a new object serializes with empty maps. Their getters hand
 * out the live maps, so callers add or remove entries in place.
 */
package com.meltarix.android.pgp.trinity.rest.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

/**
 * The keyring changelog that is kept, encrypted, on the server: the keys inserted into and deleted
 * from the keyring, each under its fingerprint with the time of the change.
 */
public class TrinityPGPKeyRingSync {

    /**
     * Keyed by fingerprint, so a second insert of the same fingerprint replaces the earlier entry.
     */
    @JsonProperty("insertedKeys")
    private Map<String, InsertedKey> insertedKeys = new HashMap<>();

    @JsonProperty("deletedKeys")
    private Map<String, DeletedKey> deletedKeys = new HashMap<>();

    public Map<String, InsertedKey> getInsertedKeys() {
        return insertedKeys;
    }

    public void setInsertedKeys(Map<String, InsertedKey> insertedKeys) {
        this.insertedKeys = insertedKeys;
    }

    public Map<String, DeletedKey> getDeletedKeys() {
        return deletedKeys;
    }

    public void setDeletedKeys(Map<String, DeletedKey> deletedKeys) {
        this.deletedKeys = deletedKeys;
    }

    /**
     * Carries the armored key block, so the changelog holds the key itself and not only its
     * fingerprint.
     */
    public static class InsertedKey {

        @JsonProperty("timeStamp")
        private long timeStamp;

        @JsonProperty("armoredKeyBlock")
        private String armoredKeyBlock;

        public long getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(long timeStamp) {
            this.timeStamp = timeStamp;
        }

        public String getArmoredKeyBlock() {
            return armoredKeyBlock;
        }

        public void setArmoredKeyBlock(String armoredKeyBlock) {
            this.armoredKeyBlock = armoredKeyBlock;
        }
    }

    /**
     * Holds only the time of the deletion; the fingerprint is its map key.
     */
    public static class DeletedKey {

        @JsonProperty("timeStamp")
        private long timeStamp;

        public long getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(long timeStamp) {
            this.timeStamp = timeStamp;
        }
    }
}
