// Stands in for the editor's auxiliary clip parameters (video engine type, no members called).
package com.ss.android.vesdk.clipparam;

public class VEClipAuxiliaryParam {
}
