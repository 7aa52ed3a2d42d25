/*
 * Wraps the plane array of a FramePlanes in a new ImageFramePlanes.
 */
package video.wrapper_vesdk;

public class PlaneWrapper {
    public static ImageFramePlanes wrapPlanes(final FramePlanes planes) {
        return new ImageFramePlanes(planes.getPlanes());
    }

}
