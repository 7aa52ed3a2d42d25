// Stands in for the editor's transition filter (video engine type, no members called).
package com.ss.android.vesdk.filterparam;

public class VETransitionFilterParam {
}
