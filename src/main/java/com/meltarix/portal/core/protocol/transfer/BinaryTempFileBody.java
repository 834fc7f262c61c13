/*
 * Stores content in a temporary file and reads it back on demand. The static directory is shared
 * by all instances and must be set before an instance is constructed to take effect.
 */
package com.meltarix.portal.core.protocol.transfer;

import com.meltarix.portal.core.exception.MessagingException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.FileOutputStream;

import org.apache.commons.io.IOUtils;

/**
 * Content that is kept in a temporary file, so that large messages need not fit in memory. The
 * application sets the folder of the temporary files at start.
 */
public class BinaryTempFileBody implements Body {

    /**
     * When null, File.createTempFile uses the system default temporary directory.
     */
    private static File tempDirectory;

    private final File file;

    public static void setTempDirectory(File directory) {
        tempDirectory = directory;
    }

    public static File getTempDirectory() {
        return tempDirectory;
    }

    /**
     * Copies the stream into a new temporary file.
     */
    public BinaryTempFileBody(InputStream in) throws IOException {
        file = File.createTempFile("body", null, tempDirectory);
        file.deleteOnExit();
        // The whole input is copied here; the caller's stream is left open.
        try (OutputStream out = new FileOutputStream(file)) {
            IOUtils.copy(in, out);
        }
    }

    public File getFile() {
        return file;
    }

    @Override
    public InputStream getInputStream() throws MessagingException {
        try {
            // Opens a new stream on every call, which the caller closes; a removed file ends up as
            // MessagingException.
            return new FileInputStream(file);
        } catch (IOException e) {
            throw new MessagingException("Temporary body is gone", e);
        }
    }
}
