// Stands in for the editor's common clip parameters (video engine type, no members called).
package com.ss.android.vesdk.clipparam;

public class VECommonClipParam {
}
