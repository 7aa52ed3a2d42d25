/*
 * Declares build switches and identifying strings as public static final constants, with no
 * methods or instance fields. All values come from constant expressions, so any class that reads
 * them holds a compiled-in copy, and a change made here takes effect there only once that class is
 * rebuilt. Apart from the package field, its names and values are the same as in
 * VeAudioBuildConfig and VeCameraBuildConfig, so keeping the three in step means editing each.
 */
package video.wrapper_vesdk;

public final class VeBaseBuildConfig {

  /**
   * An if statement on one of these constant flags is resolved at compile time: on false the
   * compiler may omit the guarded block, and on true the block runs every time.
   */
  public static final boolean upperFlagA = false;
  public static final boolean upperFlagB = false;
  public static final boolean upperFlagE = false;
  public static final boolean upperFlagK = true;
  public static final boolean upperFlagQ = true;
  public static final boolean upperFlagN = true;
  public static final boolean upperFlagP = false;
  public static final boolean upperFlagX = true;
  public static final boolean upperFlagT = false;
  public static final boolean upperFlagY = true;
  public static final boolean upperFlagI = false;

  public static final boolean upperFlagJ = false;

  public static final boolean upperFlagM = true;

  public static final boolean upperFlagL = false;

  public static final boolean upperFlagR = true;
  public static final boolean upperFlagV = true;
  public static final boolean upperFlagU = true;
  public static final boolean lowerFlagQ = true;
  public static final boolean lowerFlagT = true;
  public static final boolean upperFlagF = true;
  public static final boolean lowerFlagA = false;

  public static final boolean upperFlagZ = true;

  public static final boolean lowerFlagL = true;

  public static final boolean upperFlagC = true;

  public static final boolean upperFlagS = true;
  public static final boolean lowerFlagK = false;
  public static final boolean lowerFlagY = false;
  public static final boolean upperFlagO = true;
  public static final boolean upperFlagD = false;
  public static final boolean upperFlagH = false;

  public static final boolean lowerFlagU = false;
  public static final boolean lowerFlagN = false;
  public static final boolean lowerFlagJ = true;

  public static final boolean lowerFlagM = true;
  public static final boolean lowerFlagO = false;
  public static final boolean lowerFlagS = true;

  public static final boolean lowerFlagI = true;
  public static final boolean lowerFlagV = true;
  public static final boolean lowerFlagP = true;
  public static final boolean flagAj = false;
  public static final boolean flagAg = false;
  public static final boolean flagAb = true;
  public static final boolean flagAa = true;

  public static final boolean flagAc = true;
  public static final boolean flagAd = true;

  public static final boolean flagAe = true;
  public static final boolean upperFlagG = true;
  public static final boolean flagAi = true;

  public static final boolean flagAf = true;
  public static final boolean flagAh = true;
  public static final boolean lowerFlagW = true;
  public static final boolean lowerFlagX = false;
  public static final boolean lowerFlagZ = false;
  public static final boolean upperFlagW = true;
  public static final boolean flagAm = true;

  /**
   * Equal to 1; being a constant, the literal is copied into any code that reads it.
   */
  public static final int buildFlagValue = 0x1;
  public static final String commonChannel = "common";

  public static final String domesticChannel = "domestic";

  /**
   * This value is repeated in versionName and buildVersion, so a version change has to touch all
   * three fields.
   */
  public static final String fullVersion = "8.4.0.134";

  public static final String sdkName = "vesdk";

  public static final String buildType = "release";

  public static final String switchOn = "on";

  public static final String buildSuffix = "";

  /**
   * The package field specific to this class, where the other two config classes hold their own.
   */
  public static final String veBasePackage = "com.ss.android.vesdk.vebase";

  public static final String versionName = "8.4.0.134";

  public static final String buildVersion = "8.4.0.134";

  public static final String buildTag = "8.4.0_rel_2665_VECLOUD_202101182230_0005498b22";
}
