/*
 * Holds the settings a camera is opened with: id, preview size, optional crop, frame rate bounds,
 * flash, focus, zoom, rotation, pixel format and scene name, together with constants for flags,
 * scenes and mode keys. Each constructor fills only part of the fields and leaves the rest at
 * their defaults. isValid reports whether a context is set, the size is positive and the frame
 * range is ordered.
 */
package video.wrapper_vesdk;

import android.content.Context;
import android.graphics.Point;

/**
 * <p>Runtime parameters to configure a camera</p>
 */
public class CameraConfig {

    // Parameter flags
    public static final int FLAG_BASIC = 1;
    /**
     * The flags are distinct bits, so they can be combined with OR; for example FLAG_BASIC |
     * FLAG_ADVANCED is 5.
     */
    public static final int FLAG_EXTENDED = 1 << 1;
    public static final int FLAG_ADVANCED = 1 << 2;

    public static final String SCENE_AUTO = "auto";
    public static final String SCENE_PORTRAIT = "portrait";
    public static final String SCENE_PARTY = "party";
    public static final String SCENE_SUNSET = "sunset";
    public static final String SCENE_CANDLELIGHT = "candlelight";
    public static final String SCENE_NIGHT = "night";
    public static final String SCENE_HDR = "hdr";
    public static final String SCENE_ACTION = "action";
    public static final String SCENE_LANDSCAPE = "landscape";
    public static final String SCENE_NIGHT_PORTRAIT = "night-portrait";
    public static final String SCENE_THEATRE = "theatre";
    public static final String SCENE_BEACH = "beach";
    public static final String SCENE_SNOW = "snow";
    public static final String SCENE_SPORTS = "sports";
    public static final String SCENE_STEADYPHOTO = "steadyphoto";
    public static final String SCENE_FIREWORKS = "fireworks";
    public static final String SCENE_BARCODE = "barcode";

    /**
     * Holds ten of the seventeen scene names above; night-portrait, theatre, beach, sports,
     * steadyphoto, fireworks and barcode are not in it.
     */
    public static final String[] SUPPORTED_SCENES = new String[] {
            SCENE_AUTO, SCENE_PORTRAIT, SCENE_PARTY, SCENE_SUNSET, SCENE_CANDLELIGHT,
            SCENE_NIGHT, SCENE_HDR, SCENE_ACTION, SCENE_LANDSCAPE, SCENE_SNOW
    };

    public static final String CAMERA_MODE_KEY = "MTK_CAMERA_MODE";
    public static final String CAMERA_MODE_PREVIEW_KEY = "CAMERA_MODE_MTK_PRV";
    public static final String CAMERA_MODE_PREVIEW_OUTPUT_KEY = "CAMERA_MODE_MTK_PVO";

    /**
     * Each byte value is a single bit, and format starts at TYPE_1 through TYPE_DEFAULT.
     */
    public static final byte TYPE_1 = 1;
    public static final byte TYPE_2 = 2;
    public static final byte TYPE_4 = 4;
    public static final byte TYPE_8 = 8;

    public static final byte TYPE_DEFAULT = TYPE_1;

    /**
     * MODE_UNSET is negative so it cannot equal any other mode, and the values jump from 0 to 4,
     * so 1 to 3 are not among them.
     */
    public interface ConfigFlags {
        int MODE_UNSET = -1;
        int MODE_OFF = 0;
        int MODE_ON = 4;
        int MODE_AUTO = 5;
        int MODE_TORCH = 6;
        int MODE_RED_EYE = 7;
    }

    /**
     * Defaults to 1, but every constructor overwrites it with its cameraId argument.
     */
    public int cameraId = 1;

    // Note: lowest frame rate
    public int minFrameRate = 7;
    // Note: highest frame rate
    public int frameRate = 30;

    /**
     * Kept by the two-argument constructor; isValid requires both to be positive.
     */
    public int width = 1280;
    public int height = 720;

    /**
     * -1 means no crop; only the six- and seven-argument constructors assign these.
     */
    public int cropWidth = -1;
    public int cropHeight = -1;
    public Context context;

    /**
     * True only when both crop sides passed to a constructor were positive; assigning cropWidth or
     * cropHeight afterwards does not update it.
     */
    private boolean cropSet;

    /**
     * The seven-argument constructor copies its verify argument here, and the six-argument form
     * passes false.
     */
    public boolean recordVideo = false;

    public boolean flashEnabled = false;
    public boolean autoFocus = false;

    public int zoom = 1; // Default not zoom
    public int rotation = 1;

    public byte format = TYPE_DEFAULT;

    public boolean enabled = true;
    public String scene = SCENE_AUTO;
    /**
     * No constructor sets this, so getSize returns null until setSize is called.
     */
    private Point size;

    public CameraConfig(Context context, int cameraId) {
        this.context = context;
        this.cameraId = cameraId;
    }

    public CameraConfig(Context context, int cameraId, int w, int h) {
        this.context = context;
        this.cameraId = cameraId;
        this.width = w;
        this.height = h;
    }

    public CameraConfig(Context context, int cameraId, int width, int height, int cropWidth, int cropHeight) {
        this(context, cameraId, width, height, cropWidth, cropHeight, false);
    }

    /**
     * cropSet is fixed from the arguments here, e.g. a crop of 640 by -1 leaves it false.
     */
    public CameraConfig(Context context, int cameraId, int width, int height, int cropWidth, int cropHeight, boolean verify) {
        this.context = context;
        this.cameraId = cameraId;
        this.width = width;
        this.height = height;
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
        this.cropSet = cropWidth > 0 && cropHeight > 0;
        this.recordVideo = verify;
    }

    /**
     * Example: the default range 7 to 30 passes, frameRate 5 with minFrameRate 7 fails, and a null
     * context fails whatever the other fields hold.
     */
    public boolean isValid() {
        return context != null && width > 0 && height > 0 && minFrameRate > 0 && frameRate >= minFrameRate;
    }

    public boolean isCropSet() {
        return cropSet;
    }

    public Point getSize() {
        return size;
    }

    public void setSize(Point size) {
        this.size = size;
    }

    /**
     * The argument replaces the stored zoom; it is not added to the current value.
     */
    public void setZoom(int delta) {
        zoom = delta;
    }
}
