package app.optional.voice;

/**
 * The server's answer envelope: code 0 is success.
 */
public class VoiceBaseResponse {
    public int code;
    public String message;

    public boolean isSuccess() {
        return code == 0;
    }
}
