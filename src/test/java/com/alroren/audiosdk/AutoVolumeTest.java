/*
 * Expects gain 2 for a block peaking at 0.05 and gain 0.25 for one peaking at 0.4; in both cases
 * gain times peak is 0.1.
 */
package com.alroren.audiosdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AutoVolumeTest {

    @Test
    public void quietBlockIsRaisedAndLoudBlockLowered() {
        assertEquals(2f, AutoVolume.getAutoVolume(new float[] {0.05f, -0.05f, 0.05f, -0.05f}), 1e-5f);
        assertEquals(0.25f, AutoVolume.getAutoVolume(new float[] {0.4f, -0.4f}), 1e-5f);
    }
}
