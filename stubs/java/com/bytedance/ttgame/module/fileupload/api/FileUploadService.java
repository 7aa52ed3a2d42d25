// Stand-in for the vendor file-upload service: in place of the upload server the file is copied into the app's
// files/uploads/<fileType>/<scene>/ directory; the upload fails when the file cannot be read.
package com.bytedance.ttgame.module.fileupload.api;

import android.content.Context;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;

public class FileUploadService implements IFileUploadService {
    @Override
    public void uploadFileAtPath(String fileType, String scene, Map<String, String> extraInfo, String filePath, Callback callback) {
        boolean ok;
        try {
            Context context = ModuleManager.INSTANCE.getAppContext();
            File source = new File(filePath);
            File dir = new File(context.getFilesDir(), "uploads/" + fileType + "/" + scene);
            ok = source.isFile() && (dir.isDirectory() || dir.mkdirs());
            if (ok) Files.copy(source.toPath(), new File(dir, source.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            ok = false;
        }
        callback.onResult(ok);
    }
}
