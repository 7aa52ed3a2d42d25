// Stands in for the editor's MV audio info (video engine type, no members called).
package com.ss.android.vesdk;

public class VEMVAudioInfo {
}
