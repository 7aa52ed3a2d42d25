package video.wrapper_vesdk;

/**
 * Download addresses of the benchmark's test files; the expected MD5 follows the '?' of each.
 */
public class ResourceUrls {
    public String imageUrl;
    public String h264VideoUrl;
    public String vc1VideoUrl;
    public String onlineModelUrl;
    public String arch8ModelUrl;
    public String mobilenetModelUrl;
    public String image320DataUrl;
    public String image640DataUrl;
}
