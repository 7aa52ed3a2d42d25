/*
 * Checks that the shared RecordInvokerWrapper answers with fallback values while no RecordInvoker
 * is set (-1, null and false), and forwards calls once one is set.
 */
package video.wrapper_vesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.ss.android.medialib.RecordInvoker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecordInvokerWrapperTest {
    @Test
    public void forwardsToTheEngineOnlyOnceSet() {
        RecordInvokerWrapper wrapper = RecordInvokerWrapper.getInstance();
        wrapper.setRecordInvoker(null);
        assertEquals(-1, wrapper.startRecord(1.0, true, 1f, 0, 0, false));
        assertNull(wrapper.scaleReactionWindow(2f));
        assertFalse(wrapper.isStickerEnabled());

        wrapper.setRecordInvoker(new RecordInvoker());
        assertEquals(0, wrapper.startRecord(1.0, true, 1f, 0, 0, false));
        assertEquals(0, wrapper.closeWavFile(true));
        // getInstance hands out one shared wrapper, so the invoker is cleared again to keep later
        // tests from seeing this one.
        wrapper.setRecordInvoker(null);
    }
}
