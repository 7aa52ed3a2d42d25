// Stands in for the editor's clip timeline (video engine type, no members called).
package com.ss.android.vesdk.clipparam;

public class VEClipTimelineParam {
}
