// Stand-in for the media uploader SDK's upload result: the stored object's key or the error code.
package com.ss.ttuploader;

public class TTImageInfo {
    public String mImageToskey;
    public int mErrcode;

    @Override
    public String toString() {
        return "TTImageInfo{mImageToskey='" + mImageToskey + "', mErrcode=" + mErrcode + "}";
    }
}
