/*
 * Exercises ImagePicker's camera, gallery and crop flows in the player activity, acting for the
 * external apps by writing image files and answering the started activities through the shadow.
 * setUp registers an activity for the crop action on images so a crop request can be resolved.
 * writeImage, output and answer let each test write the file the last request names and return its
 * result. The listener records each onPick as a big/small path pair and each onPickOrigin as path,
 * width and height, which the tests compare with paths under FileUtil's cache.
 */
package com.lannorio.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.lannorio.unity.OasisPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The gallery, camera and crop apps are played here by Robolectric's shadows and files the test writes. */
@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {
    /**
     * Set fresh in setUp for each test.
     */
    private Activity activity;
    private ShadowActivity shadow;
    private final List<Object> picks = new ArrayList<>();
    private final ImagePickListener listener = new ImagePickListener() {
        @Override
        public void onPick(String big, String small) {
            picks.add(Arrays.asList(big, small));
        }

        @Override
        public void onPickOrigin(String path, int width, int height) {
            picks.add(Arrays.asList(path, width, height));
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(OasisPlayerActivity.class).setup().get();
        shadow = shadowOf(activity);
        // With invalid data refused, decoding a non-image returns null, which the failure test
        // relies on for its text file.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        ComponentName crop = new ComponentName("com.android.camera", "com.android.camera.CropImage");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(crop);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(crop, IntentFilter.create("com.android.camera.action.CROP", "image/*"));
    }

    private static File writeImage(File file, int width, int height) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real JPEG of the given size, so decoding later reports exactly these dimensions.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static File output(Intent request) {
        // The picker names its output file in the request's EXTRA_OUTPUT; a request without it
        // would give null here.
        Uri uri = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        return new File(uri.getPath());
    }

    /** The app started last answers with the result. */
    private void answer(int resultCode, Intent data) {
        // getNextStartedActivity removes the request, so after a peek and an answer the next
        // answer goes to the activity started after it.
        shadow.receiveResult(shadow.getNextStartedActivity(), resultCode, data);
    }

    @Test
    public void cameraPickIsCroppedIntoBigAndSmall() throws Exception {
        // The first request goes to the camera; once answered, the picker starts a crop whose
        // output is written next.
        ImagePicker.pickFromCamera(200, 50, listener);
        writeImage(output(shadow.peekNextStartedActivity()), 640, 480);
        answer(Activity.RESULT_OK, null);
        writeImage(output(shadow.peekNextStartedActivity()), 200, 200);
        answer(Activity.RESULT_OK, null);

        String cache = FileUtil.getCachePath();
        assertEquals(Arrays.asList(Arrays.asList(cache + "avatar_big.jpg", cache + "avatar_small.jpg")), picks);
        // The 200×200 crop output is scaled to width 200 for the big image and height 50 for the
        // small one, the two sizes passed to the pick.
        assertEquals(200, BitmapFactory.decodeFile(cache + "avatar_big.jpg").getWidth());
        assertEquals(50, BitmapFactory.decodeFile(cache + "avatar_small.jpg").getHeight());
    }

    @Test
    public void galleryPickKeepsTheOriginalSize() throws Exception {
        File photo = writeImage(new File(activity.getCacheDir(), "photo.jpg"), 640, 480);
        ImagePicker.pickFromPhotoOrigin(listener);
        // The gallery answers with the photo's Uri; its 640×480 size is reported unchanged for the
        // copy avatar_origin.jpg.
        answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        assertEquals(Arrays.asList(Arrays.asList(FileUtil.getCachePath() + "avatar_origin.jpg", 640, 480)), picks);
    }

    @Test
    public void failedPicksReachTheListenerOfTheirModeAndFreeThePicker() throws Exception {
        File notes = new File(activity.getCacheDir(), "notes.txt");
        try (FileOutputStream out = new FileOutputStream(notes)) {
            out.write("no image".getBytes());
        }
        ImagePicker.pickFromCameraOrigin(listener);
        // A cancelled camera pick must report a null path and zero size.
        answer(Activity.RESULT_CANCELED, null);
        ImagePicker.pickFromPhotoOrigin(listener);
        // The text file cannot be decoded, so the gallery pick also reports a null path and zero
        // size.
        answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));
        ImagePicker.pickFromPhoto(200, 50, listener);
        answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));
        // The gallery answer led to a crop request; this answers that crop with an empty output,
        // so onPick gets two nulls.
        answer(Activity.RESULT_OK, null); // the crop wrote nothing

        // Each failure reached the listener method of its own mode, and each later pick still
        // started, so the picker took new requests after every failure.
        assertArrayEquals(new Object[] {Arrays.asList(null, 0, 0), Arrays.asList(null, 0, 0), Arrays.asList(null, null)}, picks.toArray());
    }
}
