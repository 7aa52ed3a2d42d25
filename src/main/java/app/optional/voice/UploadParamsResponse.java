/*
 * Extends the shared code-and-message envelope with a data object holding upload credentials.
 */
package app.optional.voice;

/**
 * Answer of voice_msg_token: the credentials for the uploader.
 */
public class UploadParamsResponse extends VoiceBaseResponse {
    public UploadParams data;

    public static class UploadParams {
        public String userKey;
        public String authorization;
        public String imageUploadDomain;

        @Override
        public String toString() {
            // authorization is left out, so logging these params does not write the credential.
            return "UploadParams{userKey='" + userKey + "', imageUploadDomain='" + imageUploadDomain + "'}";
        }
    }
}
