// Stands in for the editor's base filter (video engine type, no members called).
package com.ss.android.vesdk.filterparam;

public class VEBaseFilterParam {
}
