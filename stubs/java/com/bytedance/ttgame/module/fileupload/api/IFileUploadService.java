// Stand-in for the vendor file-upload service.
package com.bytedance.ttgame.module.fileupload.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

import java.util.Map;

public interface IFileUploadService extends IModuleApi {
    void uploadFileAtPath(String fileType, String scene, Map<String, String> extraInfo, String filePath, Callback callback);
}
