// Stand-in for the media uploader SDK's listener: 0 all done, 2 failed, 3 one file done, 4 one file failed.
package com.ss.ttuploader;

public interface TTImageUploaderListener {
    void onNotify(int type, long value, TTImageInfo info);
}
