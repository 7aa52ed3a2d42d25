// Stands in for the video editor's MV algorithm config (vesdk VEMVAlgorithmConfig; no members called).
package com.ss.android.vesdk;

public class VEMVAlgorithmConfig {
    public enum MV_REESULT_IN_TYPE {
    }
}
