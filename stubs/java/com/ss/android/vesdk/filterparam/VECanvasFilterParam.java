// Stands in for the editor's canvas filter (video engine type, no members called).
package com.ss.android.vesdk.filterparam;

public class VECanvasFilterParam {
}
