// Stands in for the editor's effect filter (video engine type, no members called).
package com.ss.android.vesdk.filterparam;

public class VEEffectFilterParam {
}
