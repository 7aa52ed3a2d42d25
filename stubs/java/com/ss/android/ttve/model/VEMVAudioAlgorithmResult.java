// Stands in for the engine's MV audio algorithm result (video engine type, no members called).
package com.ss.android.ttve.model;

public class VEMVAudioAlgorithmResult {
}
