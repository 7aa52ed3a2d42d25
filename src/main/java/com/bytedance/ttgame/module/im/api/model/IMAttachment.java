/*
 * Attachment of an IM message; IMMapUtil sets localPath, and takes mimeType, type and hash from
 * the image info.
 */
package com.bytedance.ttgame.module.im.api.model;

import java.util.Map;

public class IMAttachment {
    public String remoteUrl;
    public String localPath;
    public String type;
    public String mimeType;
    public String hash;
    public Map<String, String> ext;
    public String msgUuid;
    public long length;
    public String displayType;
}
