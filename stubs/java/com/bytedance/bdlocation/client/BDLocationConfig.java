// Stands in for the location SDK's settings: plain static values the upload parts read.
package com.bytedance.bdlocation.client;

public class BDLocationConfig {
    private static boolean upload, uploadPoi, uploadMcc, uploadBaseSite, uploadGps = true, reportAtStart;
    private static long uploadInterval = 30 * 60 * 1000;
    private static int wifiNum;

    public static void setUpload(boolean b) { upload = b; }

    public static void setUploadPoi(boolean b) { uploadPoi = b; }

    public static void setUploadInterval(long ms) { uploadInterval = ms; }

    public static void setUploadMccAndSystemRegionInfo(boolean b) { uploadMcc = b; }

    public static void setUploadBaseSite(boolean b) { uploadBaseSite = b; }

    public static void setWifiNum(int n) { wifiNum = n; }

    public static void setIsUploadGPS(boolean b) { uploadGps = b; }

    public static void setReportAtStart(boolean b) { reportAtStart = b; }

    public static long getUploadInterval() { return uploadInterval; }

    public static boolean isReportAtStart() { return reportAtStart; }

    public static boolean isUpload() { return upload; }

    /** uploads run on the scheduler's polling */
    public static boolean isPollingUpload() { return upload; }

    public static boolean isRestrictedModeOn() { return false; }

    public static boolean isUploadLocation() { return uploadGps; }
}
