// Stands in for the editor's lyric effect parameters (video engine type, no members called).
package com.ss.android.vesdk;

public class VEMusicSRTEffectParam {
}
