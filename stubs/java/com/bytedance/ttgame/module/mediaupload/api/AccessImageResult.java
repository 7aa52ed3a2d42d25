// Stand-in for the GSDK media-upload module's local image access result.
package com.bytedance.ttgame.module.mediaupload.api;

import java.util.List;

public class AccessImageResult {
    public final int type;
    public final List<String> paths;

    public AccessImageResult(int type, List<String> paths) {
        this.type = type;
        this.paths = paths;
    }
}
