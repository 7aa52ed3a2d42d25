/*
 * Runs one image request at a time: pick from the gallery or capture with the camera, then either
 * crop to a square and save two scaled JPEGs, or keep the whole image re-encoded as JPEG with its
 * dimensions. A public pick method stores the listener, mode and sizes in static fields and starts
 * an activity. Results reaching onActivityResult are routed by request code through the photo,
 * camera and crop handlers. Each request finishes through notifyPick or notifyPickOrigin, which
 * clear the listener so that a new request can start.
 */
package com.lannorio.android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.provider.MediaStore;

import com.lannorio.Logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public final class ImagePicker {
    /**
     * Request codes that tag this class's activity results. Every result reaches all listeners, so
     * other code starting activities on the same activity must use different codes.
     */
    private static final int ACTIVITY_REQ_PHOTO = 181;
    private static final int ACTIVITY_REQ_CAMERA = 182;
    private static final int ACTIVITY_REQ_CROP_PHOTO = 183;
    /**
     * Output file passed to the camera app; it is read back when the capture result arrives.
     */
    private static Uri cameraUri;
    /**
     * Path where the crop activity writes its output; handleCropResult decodes this file.
     */
    private static String cropImagePath;
    /**
     * Target widths for the big and small saved images. outputWidth is also the side length
     * requested from the crop activity.
     */
    private static int outputWidth;
    private static int outputHeight;
    /**
     * Chooses the result path: true keeps the full image and reports through onPickOrigin, while
     * false crops and reports through onPick.
     */
    private static boolean originMode = false;


    /**
     * Callback of the pending request; a non-null value means a request is in progress, and new
     * requests are refused.
     */
    private static ImagePickListener listener;

    static {
        // Runs once when the class is initialized, so the forwarder is registered before any pick
        // method can start an activity.
        ActivityListener forwarder = new ActivityResultForwarder();
        ActivityManager.registerListener(forwarder);
    }

    private static void handleCameraResult(int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK. Any other code, including the user cancelling, ends the
        // request as a failure of its mode.
        if (-1 != resultCode) {
            Logger.e("ImagePicker",
                "ACTIVITY_REQ_CAMERA not completion: " + resultCode);
            notifyFailure();
            return;
        }
        // In both modes the camera wrote to cameraUri, which was set by the pick method that
        // started the capture.
        if (originMode) {
            processOriginImage(cameraUri);
        } else {
            startCrop(cameraUri);
        }
    }


    private static void handleCropResult(int resultCode, Intent data) throws IOException {
        // This path is reached only in crop mode, so a cancelled or failed crop reports null paths
        // through onPick.
        if (-1 != resultCode) {
            Logger.e("ImagePicker",
                "ACTIVITY_REQ_CROP_PHOTO failed with code: " + resultCode);
            notifyPick(null, null);
            return;
        }

        // decodeFile returns null when the file is missing or cannot be decoded. The null then
        // fails inside saveScaledBitmap, and the catch in onActivityResult ends the request.
        Bitmap bitmap = BitmapFactory.decodeFile(cropImagePath);
        String cacheDir = FileUtil.getCachePath();
        String bigImagePath = cacheDir + "avatar_big" + ".jpg";
        String smallImagePath = cacheDir + "avatar_small" + ".jpg";
        // The big image is scaled to outputWidth pixels wide and the small one to outputHeight
        // pixels wide, and both keep their aspect ratio.
        saveScaledBitmap(bitmap, outputWidth, bigImagePath);
        saveScaledBitmap(bitmap, outputHeight, smallImagePath);

        // 清空 camera 缓存目录
        String cameraCache = cacheDir + "camera/";
        // Removes the camera capture and the crop output after both copies are saved; the result
        // of the clear is ignored.
        FileUtil.clearDirectory(cameraCache);

        // 触发回调
        notifyPick(bigImagePath, smallImagePath);
    }

    /**
     * Scales uniformly so that the width becomes size. For example, a 600x600 crop with size 150
     * gives scale 0.25 and a 150x150 JPEG at quality 80. Any existing file at path is overwritten.
     */
    private static void saveScaledBitmap(Bitmap src, int size, String path) throws IOException {
        int width = src.getWidth();
        float scale = (float) size / width;
        // 长度缩放比例
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // 调整大小
        Bitmap dstBmp = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        // 保存图片
        FileOutputStream outStream = new FileOutputStream(path);
        dstBmp.compress(Bitmap.CompressFormat.JPEG, 80, outStream);
        outStream.flush();
        outStream.close();
    }


    @SuppressWarnings("WrongConstant")
    private static void startCrop(Uri src) {
        // 裁剪
        Intent intenCrop = new Intent("com.android.camera.action.CROP");
        intenCrop.setType("image/*");
        Activity activity = ActivityManager.getActivity();
        // Looks up activities that handle the crop action for any image type; the first match is
        // then targeted by explicit class name.
        List cropList = activity.getPackageManager().queryIntentActivities(intenCrop, 0);
        Logger.i("ImagePicker", "cropList.size()" + cropList.size());
        if (cropList.size() > 0) {
            // The crop output goes into the camera cache, so the clear in handleCropResult removes
            // it.
            String cameraCache = FileUtil.getCachePath() + "camera/";
            File cacheDir = new File(cameraCache);
            if (!cacheDir.exists()) {
                if (!cacheDir.mkdirs()) {
                    notifyPick(null, null);
                    return;
                }
            }
            cropImagePath = cameraCache + "imagepicker.jpg";
            Uri outUri = Uri.fromFile(new File(cropImagePath));

            ResolveInfo info = (ResolveInfo) cropList.get(0);
            Intent cropIntent = new Intent();
            cropIntent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            cropIntent.setData(src);
            cropIntent.putExtra("crop", "true");

            if (Build.MANUFACTURER.equals("HUAWEI")) {
                cropIntent.putExtra("aspectX", 9998); // 裁剪框比例
                cropIntent.putExtra("aspectY", 9999);
            } else {
                cropIntent.putExtra("aspectX", 1); // 裁剪框比例
                cropIntent.putExtra("aspectY", 1);
            }
            // The crop app is asked for a square output of outputWidth pixels on each side.
            cropIntent.putExtra("outputX", outputWidth); // 输出图片大小
            cropIntent.putExtra("outputY", outputWidth);
            cropIntent.putExtra("scale", true);
            cropIntent.putExtra("circleCrop", false);
            // The cropped image comes back through the EXTRA_OUTPUT file, not inside the result
            // intent.
            cropIntent.putExtra("return-data", false);
            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
            cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            cropIntent.putExtra("noFaceDetection", true); // face detection
            activity.startActivityForResult(cropIntent, ACTIVITY_REQ_CROP_PHOTO);
        } else {
            Logger.e("ImagePicker", "can't found crop activity");
            notifyPick(null, null);
        }
    }

    private static void notifyPickOrigin(String path, Integer width, Integer height) {
        assert listener != null;
        // The listener is cleared before the callback runs, so the callback may start a new
        // request without being refused.
        ImagePickListener l = listener;
        listener = null;

        // The boxed width and height are unboxed here; failure paths pass 0 for both.
        l.onPickOrigin(path, width, height);
    }


    /**
     * Uses the same clear-before-call order as notifyPickOrigin; failures pass null for both
     * paths.
     */
    private static void notifyPick(String path1, String path2) {
        assert listener != null;
        ImagePickListener l = listener;
        listener = null;

        l.onPick(path1, path2);
    }

    /**
     * Ends the pending request with null paths through the callback of its mode.
     */
    private static void notifyFailure() {
        if (originMode) {
            notifyPickOrigin(null, 0, 0);
        } else {
            notifyPick(null, null);
        }
    }

    /**
     * Results with other request codes are ignored. An exception from the handlers, such as an
     * image that does not decode, is printed and ends a still pending request as a failure.
     */
    static void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            switch (requestCode) {
                case ACTIVITY_REQ_PHOTO: // 从相册选择图片
                    handlePhotoResult(resultCode, data);
                    break;
                case ACTIVITY_REQ_CAMERA: // 拍照上传图片
                    handleCameraResult(resultCode, data);
                    break;
                case ACTIVITY_REQ_CROP_PHOTO:
                    handleCropResult(resultCode, data);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The check prevents a second callback when a handler had already finished the request
            // before throwing, or when no request was pending.
            if (listener != null) {
                notifyFailure();
            }
        }

    }

    /**
     * Decodes the whole image at full size, closes the input, then re-encodes it as a JPEG at
     * quality 80 to avatar_origin.jpg in the cache. For a camera origin capture the source and
     * destination are the same file. This works because the image is fully decoded and closed
     * before the file is reopened for writing.
     */
    private static void processOriginImage(Uri src) {
        Activity activity = ActivityManager.getActivity();
        InputStream inputStream;
        try {
            inputStream = activity.getContentResolver().openInputStream(src);
            // 原始图片不进行缩放
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            if (inputStream != null) {
                inputStream.close();
            }
            // A stream that does not decode leaves bitmap null. The resulting NullPointerException
            // is not an IOException, so it reaches the catch in onActivityResult, which reports
            // the failure through onPickOrigin.
            final int bitmapWidth = bitmap.getWidth();
            final int bitmapHeight = bitmap.getHeight();
            String cacheDir = FileUtil.getCachePath();
            File cacheFile = new File(cacheDir);
            if (!cacheFile.exists()) {
                if (!cacheFile.mkdirs()) {
                    notifyPickOrigin(null, 0, 0);
                    return;
                }
            }

            String dstPath = cacheDir + "avatar_origin" + ".jpg";

            FileOutputStream fileOutStream = new FileOutputStream(dstPath);

            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutStream);

            fileOutStream.flush();
            fileOutStream.close();
            // 触发回调
            notifyPickOrigin(dstPath, bitmapWidth, bitmapHeight);
        } catch (IOException e) {
            e.printStackTrace();
            notifyPickOrigin(null, 0, 0);
        }
    }

    private static void handlePhotoResult(int resultCode, Intent data) {
        if (-1 != resultCode) {
            Logger.e("ImagePicker",
                "ACTIVITY_REQ_PHOTO not completion: " + resultCode);
            notifyFailure();
            return;
        }
        // The data URI of the gallery result is the chosen image, and it is passed directly to the
        // next step of the current mode.
        Uri src = data.getData();
        if (originMode) {
            processOriginImage(src);
        } else {
            startCrop(src);
        }
    }

    /**
     * width and height become the output widths of the big and small images; the paths arrive
     * later through onPick.
     */
    public static void pickFromCamera(int width, int height, ImagePickListener listener) {
        assert listener != null;

        // A new request made while another is pending fails at once through its own listener, and
        // the pending request is left untouched.
        if (ImagePicker.listener != null) {
            listener.onPick(null, null);
            return;
        }

        try {
            Activity activity = ActivityManager.getActivity();
            // 解决 从7.0板本android.os.FileUriExposedException: file:///storage/emulated/0/image.jpg exposed beyond app through Intent.getData()
            if (Build.VERSION.SDK_INT >= 24) {
                StrictMode.VmPolicy.Builder vmBuilder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(vmBuilder.build());
                vmBuilder.detectFileUriExposure();
            }

            String cacheDir = FileUtil.getCachePath() + "camera/";
            File dir = new File(cacheDir);
            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    listener.onPick(null, null);
                    return;
                }
            }
            // Each capture is named with a millisecond timestamp, so repeated captures get
            // separate files until the crop step clears the directory.
            String cameraImagePath = cacheDir + System.currentTimeMillis() + ".jpg";

            cameraUri = Uri.fromFile(new File(cameraImagePath));

            // State is stored only after the directory exists, right before the camera is
            // launched.
            ImagePicker.listener = listener;
            outputWidth = width;
            outputHeight = height;
            originMode = false;
            // 启动拍照
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            activity.startActivityForResult(intent, ACTIVITY_REQ_CAMERA);
        } catch (Exception e) {
            Logger.e("ImagePicker", e.getMessage());
            notifyPick(null, null);
        }
    }

    public static void pickFromCameraOrigin(ImagePickListener listener) {
        assert listener != null;

        if (ImagePicker.listener != null) {
            listener.onPickOrigin(null, 0, 0);
            return;
        }

        try {
            Activity activity = ActivityManager.getActivity();
            // 解决 从7.0板本android.os.FileUriExposedException: file:///storage/emulated/0/image.jpg exposed beyond app through Intent.getData()
            if (Build.VERSION.SDK_INT >= 24) {
                StrictMode.VmPolicy.Builder vmBuilder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(vmBuilder.build());
                vmBuilder.detectFileUriExposure();
            }
            String cacheDir = FileUtil.getCachePath();

            File dir = new File(cacheDir);
            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    listener.onPickOrigin(null, 0, 0);
                    return;
                }
            }
            // The origin capture uses the final fixed name, so processOriginImage rewrites this
            // same file.
            String cameraImagePath = cacheDir + "avatar_origin" + ".jpg";
            cameraUri = Uri.fromFile(new File(cameraImagePath));

            ImagePicker.listener = listener;
            originMode = true;
            // 启动拍照
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            activity.startActivityForResult(intent, ACTIVITY_REQ_CAMERA);
        } catch (Exception e) {
            Logger.e("ImagePicker", e.getMessage());
            notifyPickOrigin(null, 0, 0);
        }
    }

    public static void pickFromPhoto(int width, int height, ImagePickListener listener) {
        assert listener != null;

        if (ImagePicker.listener != null) {
            listener.onPick(null, null);
            return;
        }

        // Unlike the camera methods, state is set before getActivity is called, so a missing
        // activity is reported to this listener through notifyPick.
        ImagePicker.listener = listener;
        outputWidth = width;
        outputHeight = height;
        originMode = false;
        // 从本地选一张图片
        Activity activity;
        try {
            activity = ActivityManager.getActivity();
            Intent photoIntent = new Intent(Intent.ACTION_PICK, null);
            photoIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            activity.startActivityForResult(photoIntent, ACTIVITY_REQ_PHOTO);
        } catch (Exception e) {
            Logger.e("ImagePicker", e.getMessage());
            notifyPick(null, null);
        }
    }

    public static void pickFromPhotoOrigin(ImagePickListener listener) {
        assert listener != null;

        if (ImagePicker.listener != null) {
            listener.onPickOrigin(null, 0, 0);
            return;
        }

        ImagePicker.listener = listener;
        // outputWidth and outputHeight keep their values from any earlier request, because the
        // origin path never reads them.
        originMode = true;
        // 从本地选一张图片
        Activity activity;
        try {
            activity = ActivityManager.getActivity();
            Intent photoIntent = new Intent(Intent.ACTION_PICK, null);
            photoIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            activity.startActivityForResult(photoIntent, ACTIVITY_REQ_PHOTO);
        } catch (Exception e) {
            Logger.e("ImagePicker", e.getMessage());
            notifyPickOrigin(null, 0, 0);
        }
    }
}
