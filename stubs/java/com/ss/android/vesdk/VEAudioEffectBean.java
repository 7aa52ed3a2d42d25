// Stands in for the editor's audio effect (video engine type, no members called).
package com.ss.android.vesdk;

public class VEAudioEffectBean {
}
