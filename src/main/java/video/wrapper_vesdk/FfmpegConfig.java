/*
 * Holds the build constants for one library module: package and module names, a version string, a
 * build type and three flags. Each field is a constant variable, so javac copies its value into
 * every class that reads it.
 */
package video.wrapper_vesdk;

/**
 * Build configuration constants.
 */
@SuppressWarnings("ALL")
public final class FfmpegConfig {

  public static final boolean flagA = false;

  public static final String ffmpegPackage = "com.ss.ttffmpeg";

  @Deprecated
  public static final String ffmpegPackageDeprecated = "com.ss.ttffmpeg";

  public static final String buildType = "release";

  public static final String emptySuffix = "";

  public static final int schemaVersion = 1;

  public static final String ffmpegVersion = "1.1.21.10-tob-boringssl";

  public static final String ffmpegModule = "ttffmpeg";

  /**
   * The same flag names hold different values across these config classes. flagI is true here but
   * false in VeCommonConfig.
   */
  public static final boolean flagI = true;

  public static final boolean flagJ = false;
}
