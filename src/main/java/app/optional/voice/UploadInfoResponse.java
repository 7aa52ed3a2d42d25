package app.optional.voice;

/**
 * Answer of voice_msg_info: the key the uploaded voice is known by.
 */
public class UploadInfoResponse extends VoiceBaseResponse {
    public Info data;

    public static class Info {
        public String voiceKey;
    }
}
