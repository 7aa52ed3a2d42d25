/*
 * Starts a LogcatSampler after a warning is logged and waits up to five seconds for that line to
 * reach the callback split into time, priority, tag and text.
 */
package com.lannorio.logcatsampler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The logcat stand-in (stubs/bin) reads the log that Robolectric writes. */
@RunWith(RobolectricTestRunner.class)
public class LogcatSamplerTest {
    @Test
    public void linesReachTheProxySplitIntoPriorityTagAndText() throws Exception {
        Log.w("SamplerTest", "disk: low");
        // Counted down on the first matching line; lines from other tags are ignored.
        CountDownLatch seen = new CountDownLatch(1);
        StringBuilder lines = new StringBuilder();
        LogcatSampler sampler = new LogcatSampler();
        sampler.init((time, priority, tag, info) -> {
            if (tag.equals("SamplerTest")) {
                // Keeps the text from its first tab on, so whatever precedes the tab is not
                // compared.
                lines.append(priority).append('|').append(info.substring(info.indexOf('\t'))).append('\n');
                seen.countDown();
            }
        });
        sampler.start();

        assertTrue(seen.await(5, TimeUnit.SECONDS));
        assertEquals("W|\t disk: low\n", lines.toString());
    }
}
