/*
 * Covers the small helpers: hex and MD5 digests, list-to-array conversion, dp margins on a view,
 * zip extraction and UTF-8 reading, MD5 checks against a URL, JSON building with escaping, the
 * segment store's JSON output and the frame-rate statistics. Files are made under a
 * TemporaryFolder rule, so each test starts with an empty directory.
 */
package video.wrapper_vesdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void digestsAndConversions() {
        // Byte -1 is 0xff. The expected text uses lower case and two digits per byte, so 1 becomes
        // 01.
        assertEquals("01ff10", HexDigest.toHex(new byte[] {1, -1, 16}));
        assertArrayEquals(new byte[] {1, -1, 16}, HexDigest.fromHex("01ff10"));
        assertEquals("5d41402abc4b2a76b9719d911017c592", HexDigest.md5("hello"));
        assertTrue(HexDigest.verifyToken("data", HexDigest.createToken("data")));
        assertArrayEquals(new int[] {1, 2}, ArrayConverter.toIntArray(Arrays.asList(1, 2)));
        // A null list gives an empty array, not null.
        assertArrayEquals(new String[0], ArrayConverter.toStringArray(null));

        View view = new View(RuntimeEnvironment.getApplication());
        view.setLayoutParams(new FrameLayout.LayoutParams(10, 10));
        ViewUtils.setLeftMarginDp(view, 8);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        // 8 dp is expected as 8 px because Robolectric's default screen density is 1. The top
        // margin must stay 0.
        assertEquals(8, params.leftMargin);
        assertEquals(0, params.topMargin);
    }

    @Test
    public void filesAndJson() throws Exception {
        StringBuilder text = new StringBuilder();
        // Each repeat adds a two-byte and a three-byte UTF-8 character, 3500 bytes in all. The
        // round trip checks that no multi-byte character is broken on the way back.
        for (int i = 0; i < 700; i++) {
            text.append("é转");
        }
        File zip = folder.newFile("in.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The zip has no directory entries, so unzip has to create clips/a under out by
            // itself.
            out.putNextEntry(new ZipEntry("clips/a/notes.txt"));
            out.write(text.toString().getBytes(StandardCharsets.UTF_8));
        }
        File target = new File(folder.getRoot(), "out");
        assertTrue(FileUtils.unzip(zip.getPath(), target.getPath()));
        File notes = new File(target, "clips/a/notes.txt");
        assertEquals(text.toString(), FileUtils.readFileToString(notes.getPath()));
        // The expected hash is given as the query of a URL, so verifyFileMd5 must take it out of
        // that text.
        assertTrue(FileUtils.verifyFileMd5(notes.getPath(), "https://host/notes.txt?" + HexDigest.md5File(notes)));

        String json = new JsonBuilder().put("say", "hi").put("n", 1).toJsonString();
        assertEquals("hi", new JSONObject(json).getString("say"));
        // The quotes and the newline must be escaped by JsonBuilder for JSONObject to parse them
        // back unchanged.
        assertEquals("a \"b\"\n", new JSONObject(new JsonBuilder().put("say", "a \"b\"\n").toJsonString()).getString("say"));

        EditRangeStore ranges = new EditRangeStore();
        EditRangeStore.Segment segment = new EditRangeStore.Segment();
        segment.path = "a.mp4";
        segment.duration = 3000;
        ranges.putSegment(EditRangeStore.MAP_PRIMARY, 0, segment);
        assertEquals(3000, new JSONArray(ranges.toJson(EditRangeStore.TYPE_VIDEO)).getJSONObject(0).getInt("duration"));
        // A type with no segments put in gives null rather than an empty JSON array.
        assertNull(ranges.toJson(EditRangeStore.TYPE_SUBTITLE));
    }

    @Test
    public void frameRateCounter() {
        FrameRateCounter counter = new FrameRateCounter();
        counter.addTimestamp(0);
        counter.addTimestamp(30);
        counter.addTimestamp(60);
        // The expected figures equal those of the intervals 0, 30, 30, whose mean is 60/3 = 20.
        // Adding 90 gives 0, 30, 30, 30, with mean 22.5 and population deviation sqrt(675/4) =
        // 12.9904.
        assertEquals(20, counter.getMean(), 0.0001);
        counter.addTimestamp(90);
        assertEquals(22.5, counter.getMean(), 0.0001);
        assertEquals(12.9904, counter.getStdDev(), 0.0001);
        // one frame has no interval yet, so there is no stability
        FrameRateCounter first = new FrameRateCounter();
        first.addTimestamp(0);
        // A delta of 0 demands exactly -1, the value for no stability.
        assertEquals(-1, first.getStability(), 0);
    }
}
