package app.optional.voice;

/**
 * The key of an uploaded voice, or the error that stopped the upload.
 */
public class UploadResult {
    public final String voiceKey;
    public final int code;
    public final String message;

    private UploadResult(String voiceKey, int code, String message) {
        this.voiceKey = voiceKey;
        this.code = code;
        this.message = message;
    }

    public static UploadResult success(String voiceKey) {
        return new UploadResult(voiceKey, 0, "");
    }

    public static UploadResult failure(int code, String message) {
        return new UploadResult(null, code, message);
    }
}
