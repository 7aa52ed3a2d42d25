// Stands in for the editor's clip file info (video engine type, no members called).
package com.ss.android.vesdk.clipparam;

public class VEClipVideoFileInfoParam {
}
