// Stands in for the editor's cher effect parameters (video engine type, no members called).
package com.ss.android.vesdk;

public class VECherEffectParam {
}
