/*
 * Holds the fixed build settings of a demo recording module as compile-time constants, which javac
 * copies into each class that reads them. Its boolean fields match VeEditorConfig, VeNativeConfig
 * and VeRecorderConfig name for name. They differ from the VeCommonConfig group, so the same flag
 * name can hold opposite values in the two groups.
 */
package video.wrapper_vesdk;

/**
 * Build configuration constants.
 */
@SuppressWarnings("ALL")
public final class VeDemoRecordConfig {

  public static final boolean flagA = false;

  public static final boolean flagB = false;

  /**
   * flagC is true here and across this class's group, but false in VeCommonConfig, VeCoreConfig
   * and VeEffectConfig.
   */
  public static final boolean flagC = true;

  public static final boolean flagD = false;

  public static final boolean flagE = false;

  public static final boolean flagF = true;

  public static final boolean flagG = true;

  public static final boolean flagH = false;

  public static final boolean flagI = false;

  public static final boolean flagJ = false;

  public static final boolean flagK = true;

  public static final boolean flagL = false;

  public static final boolean flagM = true;

  public static final boolean flagN = true;

  public static final boolean flagO = true;

  public static final boolean flagP = false;

  public static final boolean flagQ = true;

  public static final boolean flagR = true;

  public static final boolean flagS = true;

  public static final boolean flagT = false;

  public static final boolean flagU = true;

  public static final boolean flagV = true;

  public static final boolean flagW = true;

  public static final boolean flagX = true;

  public static final boolean flagY = true;

  public static final boolean flagZ = true;

  public static final boolean flagLowA = false;

  public static final boolean flagLowAa = true;

  public static final boolean flagLowAb = true;

  public static final boolean flagLowAc = true;

  public static final boolean flagLowAd = true;

  public static final boolean flagLowAe = true;

  public static final boolean flagLowAf = true;

  public static final boolean flagLowAg = false;

  public static final boolean flagLowAh = true;

  public static final boolean flagLowAi = true;

  public static final boolean flagLowAj = false;

  public static final String flavor = "common";

  public static final String region = "domestic";

  /**
   * flagLowAm stands where the VeCommonConfig group declares flagLowAn. That group's flagLowAk has
   * no counterpart in this class.
   */
  public static final boolean flagLowAm = true;

  public static final String switchValue = "on";

  public static final String versionName = "8.4.0.134";

  public static final String packageName = "demo.ugc.android.ss.com.recordv1";

  public static final String buildType = "release";

  public static final String emptySuffix = "";

  public static final int schemaVersion = 1;

  /**
   * demoVersion replaces the sdkVersion that the module configs declare. The shared version string
   * appears here only in versionName and libVersion.
   */
  public static final String demoVersion = "1.0";

  public static final String moduleName = "vesdk";

  public static final String libVersion = "8.4.0.134";

  public static final boolean flagLowI = true;

  public static final boolean flagLowJ = true;

  public static final boolean flagLowK = false;

  public static final boolean flagLowL = true;

  public static final boolean flagLowM = true;

  public static final boolean flagLowN = false;

  public static final boolean flagLowO = false;

  public static final boolean flagLowP = true;

  public static final boolean flagLowQ = true;

  public static final String buildTag = "8.4.0_rel_2665_VECLOUD_202101182230_0005498b22";

  /**
   * flagLowS and flagLowT follow buildTag here, where the VeCommonConfig group declares flagT2.
   * Code naming one of these fields is tied to its group.
   */
  public static final boolean flagLowS = true;

  public static final boolean flagLowT = true;

  public static final boolean flagLowU = false;

  public static final boolean flagLowV = true;

  public static final boolean flagLowW = true;

  public static final boolean flagLowX = false;

  public static final boolean flagLowY = false;

  public static final boolean flagLowZ = false;
}
