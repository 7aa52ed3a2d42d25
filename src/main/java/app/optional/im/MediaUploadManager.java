/*
 * Marks each attachment of a message as done or failed, then notifies and removes every listener
 * registered for that exact message. The overall status passed to listeners is 3 only when every
 * attachment succeeded; a single failure makes it 2.
 */
package app.optional.im;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Uploads a message's attachments to the in-memory media store: an attachment whose file exists
 * gets status 3 and the URL "mem://<path>"; otherwise status 2 (failed).
 */
public class MediaUploadManager {
    private static final MediaUploadManager INSTANCE = new MediaUploadManager();
    private final List<UploadStatusListener> listeners = new CopyOnWriteArrayList<>();

    public static MediaUploadManager getInstance() {
        return INSTANCE;
    }

    public void addUploadListener(UploadStatusListener listener) {
        listeners.add(listener);
    }

    public void upload(int inbox, Message message) {
        // A message with no attachments reports 3. A null attachment list throws from the loop.
        int status = 3;
        for (Attachment a : message.getAttachments()) {
            if (a.localPath != null && new File(a.localPath).isFile()) {
                a.status = 3;
                a.remoteUrl = "mem://" + a.localPath;
            } else {
                a.status = 2;
                status = 2;
            }
        }
        for (UploadStatusListener l : listeners) {
            // Listeners match by identity. Each match is removed before its callback, so it fires
            // at most once; removing during the loop works because the list is copy-on-write.
            if (l.message == message) {
                listeners.remove(l);
                l.callback.onUploadStatus(message, status);
            }
        }
    }
}
