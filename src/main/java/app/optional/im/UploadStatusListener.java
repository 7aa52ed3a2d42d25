/*
 * Pairs one message with its media upload listener and the callback that takes its upload status;
 * it only stores the three references.
 */
package app.optional.im;

import com.bytedance.ttgame.module.im.api.listener.MediaMsgUploadListener;

/**
 * Waits for the upload of one message's attachments.
 */
public class UploadStatusListener {
    public interface Callback {
        void onUploadStatus(Message message, int uploadStatus);
    }

    final MediaMsgUploadListener uploadListener;
    final Message message;
    final Callback callback;

    public UploadStatusListener(MediaMsgUploadListener uploadListener, Message message, Callback callback) {
        this.uploadListener = uploadListener;
        this.message = message;
        this.callback = callback;
    }
}
