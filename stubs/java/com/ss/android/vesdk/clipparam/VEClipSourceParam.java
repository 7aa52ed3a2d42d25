// Stands in for the editor's clip source (video engine type, no members called).
package com.ss.android.vesdk.clipparam;

public class VEClipSourceParam {
}
