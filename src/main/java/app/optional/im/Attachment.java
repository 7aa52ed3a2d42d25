/*
 * Adds a settable upload status to the base attachment and exposes its inherited remote URL and
 * local path.
 */
package app.optional.im;

import com.bytedance.ttgame.module.im.api.model.IMAttachment;

/**
 * A message attachment in the store, with its upload status.
 */
public class Attachment extends IMAttachment {
    /**
     * Upload status as a plain int, set and read through the accessors below.
     */
    public int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getLocalPath() {
        return localPath;
    }
}
