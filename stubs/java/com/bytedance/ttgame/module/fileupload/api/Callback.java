// Stand-in for the vendor file-upload callback.
package com.bytedance.ttgame.module.fileupload.api;

public interface Callback {
    void onResult(boolean success);
}
