package app.optional.voice;

/**
 * Answer of voice_recognize: the voice's text in the target language.
 */
public class VoiceTranslateResponse extends VoiceBaseResponse {
    public String data;

    public int getErrorCode() {
        return code;
    }
}
