// Stand-in for the media uploader SDK's data-reader interface: how the uploader reads a file's bytes.
package com.ss.ttuploader;

import java.io.IOException;

public interface TTMediaDataReader {
    /** Opens the source and returns its size in bytes. */
    long open() throws IOException;

    int read(long offset, byte[] buffer, int length) throws IOException;

    void close() throws IOException;
}
