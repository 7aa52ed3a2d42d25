// Stands in for the editor's clip algorithm parameters (video engine type, no members called).
package com.ss.android.vesdk.clipparam;

public class VEClipAlgorithmParam {
}
