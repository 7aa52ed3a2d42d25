// Stands in for the editor's algorithm path (video engine type, no members called).
package com.ss.android.vesdk.clipparam;

public class VEAlgorithmPath {
}
