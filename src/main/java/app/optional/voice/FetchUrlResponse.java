package app.optional.voice;

/**
 * Answer of voice_msg_url: where the voice can be downloaded.
 */
public class FetchUrlResponse extends VoiceBaseResponse {
    public Urls data;

    public static class Urls {
        public String url;
        public String backupUrl;
    }
}
