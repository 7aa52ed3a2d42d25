/*
 * Holds one module's fixed build settings as compile-time constants: on/off flags, flavor and
 * region labels, a package name, version strings and a build tag. Every field is a static final
 * primitive or String with a constant initializer, so javac copies each value into the classes
 * that read it. A change therefore takes effect only once those callers are recompiled.
 */
package video.wrapper_vesdk;

/**
 * Build configuration constants.
 */
@SuppressWarnings("ALL")
public final class VeCommonConfig {

  public static final boolean flagA = false;

  public static final boolean flagB = false;

  /**
   * The same flag name does not mean the same value across these config classes. flagC is false
   * here but true in VeEditorConfig, VeNativeConfig, VeRecorderConfig and VeDemoRecordConfig, so
   * read each flag from the class the caller targets.
   */
  public static final boolean flagC = false;

  public static final boolean flagD = true;

  public static final boolean flagE = false;

  public static final boolean flagF = false;

  public static final boolean flagG = true;

  public static final boolean flagH = true;

  public static final boolean flagI = false;

  public static final boolean flagJ = false;

  public static final boolean flagK = false;

  public static final boolean flagL = true;

  public static final boolean flagM = false;

  public static final boolean flagN = true;

  public static final boolean flagO = true;

  public static final boolean flagP = true;

  public static final boolean flagQ = false;

  public static final boolean flagR = true;

  public static final boolean flagS = true;

  public static final boolean flagT = true;

  public static final boolean flagU = false;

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

  public static final boolean flagLowAg = true;

  public static final boolean flagLowAh = false;

  public static final boolean flagLowAi = true;

  public static final boolean flagLowAj = true;

  public static final boolean flagLowAk = false;

  public static final String flavor = "common";

  public static final String region = "domestic";

  public static final boolean flagLowAn = true;

  public static final String switchValue = "on";

  /**
   * versionName, sdkVersion and libVersion hold the same string, so keeping them in step means
   * editing all three.
   */
  public static final String versionName = "8.4.0.134";

  public static final String packageName = "com.ss.android.vesdk.vecommon";

  public static final String buildType = "release";

  public static final String emptySuffix = "";

  public static final int schemaVersion = 1;

  public static final String sdkVersion = "8.4.0.134";

  public static final String moduleName = "vesdk";

  public static final String libVersion = "8.4.0.134";

  /**
   * flagLowI is false here and true in the VeEditorConfig group. It is absent from VeCoreConfig
   * and VeEffectConfig, whose other boolean fields match this class name for name.
   */
  public static final boolean flagLowI = false;

  public static final boolean flagLowJ = true;

  public static final boolean flagLowK = true;

  public static final boolean flagLowL = false;

  public static final boolean flagLowM = true;

  public static final boolean flagLowN = true;

  public static final boolean flagLowO = false;

  public static final boolean flagLowP = false;

  public static final boolean flagLowQ = true;

  public static final boolean flagLowR = true;

  /**
   * Every other module config class in the package declares buildTag with this same value.
   */
  public static final String buildTag = "8.4.0_rel_2665_VECLOUD_202101182230_0005498b22";

  public static final boolean flagT2 = true;

  public static final boolean flagLowU = true;

  public static final boolean flagLowV = false;

  public static final boolean flagLowW = true;

  public static final boolean flagLowX = true;

  public static final boolean flagLowY = false;

  public static final boolean flagLowZ = false;
}
