// Stands in for the editor's cut-out clip parameters (video engine type, no members called).
package com.ss.android.vesdk.clipparam;

public class VEAICutOutClipParam {
}
