/*
 * Carries the outcome of getting a voice file; a null file marks failure, and VoiceConfig tests
 * the file rather than the code.
 */
package app.optional.voice;

import java.io.File;

/**
 * A fetched voice file, or the error that stopped the fetch.
 */
public class VoiceResult {
    public final File file;
    public final int code;
    public final String message;

    private VoiceResult(File file, int code, String message) {
        this.file = file;
        this.code = code;
        this.message = message;
    }

    public static VoiceResult success(File file) {
        // Success has code 0 and an empty message.
        return new VoiceResult(file, 0, "");
    }

    public static VoiceResult error(int code, String message) {
        return new VoiceResult(null, code, message);
    }

    @Override
    public String toString() {
        return "VoiceResult{file=" + file + ", code=" + code + ", message='" + message + "'}";
    }
}
