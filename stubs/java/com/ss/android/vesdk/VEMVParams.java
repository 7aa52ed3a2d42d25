// Stands in for the editor's MV parameters (video engine type, no members called).
package com.ss.android.vesdk;

public class VEMVParams {
}
