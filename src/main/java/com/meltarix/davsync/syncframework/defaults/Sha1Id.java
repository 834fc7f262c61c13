package com.meltarix.davsync.syncframework.defaults;

import android.util.Base64;

import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Type;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A simple implementation of {@link HashId} that uses SHA-1.
 */
public final class Sha1Id implements HashId
{
    private final String idName;
    private final String[] idStrings;
    private final Type<?> type;


    /**
     * Creates a new hash id.
     * 
     * @param idName
     *            The id name prefix.
     * @param type
     *            The entity type.
     * @param values
     *            The key values the hash is of.
     */
    public Sha1Id(String idName, Type<?> type, String... values)
    {
        this.idName = idName;
        this.type = type;
        this.idStrings = values;
    }


    @Override
    public int hashCode()
    {
        // The digest is recomputed on each call, so equal name, type and values always hash and
        // compare equal.
        return toString().hashCode();
    }


    @Override
    public boolean equals(Object obj)
    {
        // Accepts any HashId whose toString() gives the same string, not only Sha1Id.
        return (obj instanceof HashId) && toString().equals(obj.toString());
    }


    @Override
    public String toString()
    {
        try
        {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.update(idName.getBytes());
            md.update(type.toString().getBytes());
            for (String s : idStrings)
            {
                // Null and empty values get different single-byte markers, so a null value and an
                // empty value give different hashes.
                if (s == null)
                {
                    md.update((byte) 0xff);
                }
                else if (s.isEmpty())
                {
                    md.update((byte) 0xfe);
                }
                else
                {
                    md.update(s.getBytes());
                }
            }
            // The 20-byte SHA-1 digest encodes to 28 Base64 characters, with one '=' of padding.
            // NO_WRAP keeps them on one line without a trailing newline.
            return Base64.encodeToString(md.digest(), Base64.NO_WRAP);
        }
        catch (NoSuchAlgorithmException e)
        {
            /*
             * That can't happen. Every Java runtime must provide SHA-1 support according to Java APIs.
             */

            throw new RuntimeException("Yikes!!! This runtime doesn't support sha-1 :-o");
        }
    }
}
