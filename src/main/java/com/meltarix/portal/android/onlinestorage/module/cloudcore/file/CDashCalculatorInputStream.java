package com.meltarix.portal.android.onlinestorage.module.cloudcore.file;

import com.google.common.io.BaseEncoding;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Calculates the cdash of the data read through this stream.
 */
public class CDashCalculatorInputStream extends FilterInputStream {

    /**
     * default chunksize in bytes.
     *
     * The default chunksize can be overtaken in the object oriented way
     * by a call to the constructor {@link CDashCalculatorInputStream#CDashCalculatorInputStream(InputStream, int)}.
     *
     */
    public static final int DEFAULT_CHUNKSIZE = 4 * 1024 * 1024;

    /**
     * The one and only used chunksize. It is configurable, but fixed during CDash generation.
     */
    private final int chunkSize;

    /**
     * The current chunk used to calculate the SHA-256 hash.
     *
     * It gets reused for every finished chunk.
     */
    private final byte[] currentChunk;

    /**
     * cdash in hex upper case.
     */
    private String cdash;

    /**
     * cdash in base64 url-safe without padding.
     */
    private String cdash64;


    /**
     * For every chunk is an entry in {@link #chunkInfoList}.
     */
    private final List<ChunkInfo> chunkInfoList;

    /**
     * The current offset which is incremented with the next calculated chunk.
     */
    private long currentOffSet;

    /**
     * The number of bytes the currentChunk holds.
     */
    private int validBytesInChunk;

    /**
     * The chunk size must be at least 1; zero would make insertByteIntoChunk index past an empty
     * buffer on the first byte.
     */
    public CDashCalculatorInputStream(InputStream inputStream, int chunkSize)  {
        super(inputStream);
        this.chunkInfoList = new ArrayList<>();
        this.currentOffSet = 0;
        this.chunkSize = chunkSize;
        currentChunk = new byte[this.chunkSize];
    }

    /**
     *
     * @param input the input as byte array from currentChunk
     * @param  validBytesInChunk number of bytes used from the currentChunk
     * @return the SHA-256 of the byte array
     * @throws NoSuchAlgorithmException if SHA-256 is not supported
     */
    private byte[] getSHA256OfChunk(byte[] input, int validBytesInChunk) throws NoSuchAlgorithmException {
        // get the SHA-256 of the single chunk
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        // Only the first validBytesInChunk bytes are hashed, so leftover bytes from an earlier,
        // longer chunk in the reused buffer never count.
        md.update(input, 0, validBytesInChunk);
        return md.digest();
    }

    @Override
    public int read() throws IOException {
        // Values outside 0..255 mean end of stream; only real bytes feed the chunk.
        int readByte = super.read();
        if(readByte >= 0 && readByte <= 255) {

            // a negative value means the end of the stream was reached
            byte byteRead = (byte)readByte;

            try {
                this.insertByteIntoChunk(byteRead);
            } catch (NoSuchAlgorithmException e) {
                Timber.e(e, "Cant get hash of chunk SHA-256 is not supported");
                throw new IOException("Hash of chunk can not be calculated", e);
            }
        }

        return readByte;
    }

    @Override
    public int read(byte[] readBytes, int offset, int length) throws IOException {

        // A result of -1 at end of stream skips the loop, so nothing is added to the chunk.
        int validBytesRead = super.read(readBytes, offset, length);
        // readBytes has now (offset+length) bytes but only validBytesRead are meaningfull
        int i = 0;
        while(i<validBytesRead) {
            try {
                // Bytes are taken from offset onward, matching where the wrapped stream wrote
                // them.
                this.insertByteIntoChunk(readBytes[i+offset]);
            } catch (NoSuchAlgorithmException e) {
                Timber.e(e, "Cant get hash of chunk SHA-256 is not supported");
                throw new IOException("Hash of chunk can not be calculated", e);
            }
            ++i;
        }
        return validBytesRead;
    }

    /**
     * A chunk is hashed and recorded once it holds chunkSize bytes, so a 10 MiB stream with the
     * default size gives two full 4 MiB chunks here and one 2 MiB rest in finalizeCalculation.
     */
    void insertByteIntoChunk(byte byteRead) throws NoSuchAlgorithmException {

        currentChunk[validBytesInChunk] = byteRead;

        // increase index in the buffer
        this.validBytesInChunk++;

        // if the index reaches the chunksize we have a full chunk
        if(validBytesInChunk >= this.chunkSize ) {

            // The buffer is full here, so validBytesInChunk equals chunkSize and the whole buffer
            // is hashed.
            byte[] chunkSHA256 = this.getSHA256OfChunk(currentChunk,validBytesInChunk);

            // set for got chunk the relevant data
            chunkInfoList.add(new ChunkInfo(validBytesInChunk, currentOffSet, chunkSHA256));

            // increase offset to the next beginning
            currentOffSet+=this.chunkSize;

            // reset chunk buffer index
            validBytesInChunk=0;
        }
    }

    /**
     * Call once, after all data has been read; a second call would append the trailing chunk again
     * and change the result.
     */
    public void finalizeCalculation() throws NoSuchAlgorithmException {

        // see if there are the rest bytes that need to be hashed or there is no hash at all (empty byte array)
        if (this.validBytesInChunk<this.chunkSize && this.validBytesInChunk>0) {

            byte[] chunkSHA256 = this.getSHA256OfChunk(currentChunk,validBytesInChunk);

            // set for got chunk the relevant data
            chunkInfoList.add(new ChunkInfo(validBytesInChunk, currentOffSet, chunkSHA256));
        }

        // check for edge case empty byte array
        else if(this.validBytesInChunk ==0 && currentOffSet ==0)
        {

            // An empty stream still yields one chunk of size 0, so cdash is always set for empty
            // input.
            byte[] chunkSHA256 = this.getSHA256OfChunk(new byte[0],0);

            // set for got chunk the relevant data
            chunkInfoList.add(new ChunkInfo(0, 0, chunkSHA256));
        }

        // Full chunks are already in the list, so when the stream was an exact multiple of
        // chunkSize no extra chunk is added.
        if(chunkInfoList.size()>0) {

            // get the SHA-256 of chunk list
            MessageDigest md = MessageDigest.getInstance("SHA-256");

            ByteBuffer bb ;
            for (ChunkInfo chunkInfo : this.chunkInfoList) {
                // 32 bytes for chunk hash and 4 bytes for size of chunk
                // offset will be ignored, because it is calculated through chunk number
                // offset is not part of the  chunk info byte array
                bb = ByteBuffer.allocate(32 + 4);
                // Each entry is the 32-byte chunk hash followed by its size as a 4-byte big-endian
                // int; the final digest covers these records in stream order.
                bb.put(chunkInfo.getSha256());

                bb.putInt(chunkInfo.getSize());
                ((Buffer) bb).rewind();
                md.update(bb.array());
            }

            byte[] concats = md.digest();

            // The same digest is stored in two encodings: upper-case hex and unpadded URL-safe
            // Base64.
            cdash = BaseEncoding.base16().upperCase().encode(concats);
            cdash64 = BaseEncoding.base64Url().omitPadding().encode(concats);

        }
    }

    public List<ChunkInfo> getChunkInfoList() {
        return chunkInfoList;
    }

    public String getCdash() {
        return cdash;
    }

    public String getCdash64() {
        return cdash64;
    }

    /**
     * cdash and cdash64 stay null until finalizeCalculation has run.
     */
    public CDashResult getCDashResult() {

        return new CDashResult(getCdash(), getCdash64(), getChunkInfoList());
    }
}
