/*
 * Opens the file read-only in open and returns its length. Each read seeks to an absolute offset
 * first, so reads can come in any order.
 */
package app.optional.voice;

import com.ss.ttuploader.TTMediaDataReader;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Hands the uploader the bytes of a local file.
 */
public class FileMediaDataReader implements TTMediaDataReader {
    private final String path;
    private RandomAccessFile file;

    public FileMediaDataReader(String path) {
        this.path = path;
    }

    @Override
    public long open() throws IOException {
        file = new RandomAccessFile(path, "r");
        return file.length();
    }

    @Override
    public int read(long offset, byte[] buffer, int length) throws IOException {
        file.seek(offset);
        // Can return fewer bytes than length, or -1 at end of file, as RandomAccessFile.read does.
        return file.read(buffer, 0, length);
    }

    @Override
    public void close() throws IOException {
        if (file != null) {
            file.close();
        }
    }
}
