package app.optional.im;

import java.util.Map;

public class Attachment {
    public String remoteUrl;
    public String localPath;
    public String type;
    public String mimeType;
    public String hash;
    public Map<String, String> ext;
    public String msgUuid;
    public long length;
    public String displayType;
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
