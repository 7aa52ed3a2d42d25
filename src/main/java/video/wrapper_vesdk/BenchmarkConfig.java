/*
 * Holds build-time settings as public static final constants: a flavor and a region string, a long
 * run of true/false switches, and the package, SDK and version identifiers. Nothing here is
 * computed or changed at run time, and callers read the fields directly.
 */
package video.wrapper_vesdk;

// Build-time configuration constants.
public final class BenchmarkConfig {
    /**
     * Every field is a compile-time constant, so javac copies its value into each class that reads
     * it. An edit here reaches a caller only once that caller is recompiled too.
     */
    public static final String BUILD_FLAVOR = "common";
    public static final String REGION = "domestic";
    /**
     * The switches have no meaning inside this class. Each is a fixed true or false that readers
     * branch on, and because the value is known at compile time, javac may leave code guarded by a
     * false switch out of the caller's bytecode.
     */
    public static final boolean FEATURE_A = false;
    public static final boolean FEATURE_B = false;
    public static final boolean FEATURE_C = true;
    public static final boolean FEATURE_D = false;
    public static final boolean FEATURE_E = false;
    public static final boolean FEATURE_F = true;
    public static final boolean FEATURE_G = true;
    public static final boolean FEATURE_H = false;
    public static final boolean FEATURE_I = false;
    public static final boolean FEATURE_J = false;
    public static final boolean FEATURE_K = true;
    public static final boolean FEATURE_L = false;
    public static final boolean FEATURE_M = true;
    public static final boolean FEATURE_N = true;
    public static final boolean FEATURE_O = true;
    public static final boolean FEATURE_P = false;
    public static final boolean FEATURE_Q = true;
    public static final boolean FEATURE_R = true;
    public static final boolean FEATURE_S = true;
    public static final boolean FEATURE_T = false;
    public static final boolean FEATURE_U = true;
    public static final boolean FEATURE_V = true;
    public static final boolean FEATURE_W = true;
    public static final boolean FEATURE_X = true;
    public static final boolean FEATURE_Y = true;
    public static final boolean FEATURE_Z = true;
    public static final boolean FLAG_A = false;
    public static final boolean OPTION_I = true;
    public static final boolean OPTION_J = true;
    public static final boolean OPTION_K = false;
    public static final boolean OPTION_L = true;
    public static final boolean OPTION_M = true;
    public static final boolean OPTION_N = false;
    public static final boolean OPTION_O = false;
    public static final boolean OPTION_P = true;
    public static final boolean OPTION_Q = true;
    public static final boolean OPTION_S = true;
    public static final boolean OPTION_T = true;
    public static final boolean OPTION_U = false;
    public static final boolean OPTION_V = true;
    public static final boolean OPTION_W = true;
    public static final boolean OPTION_X = false;
    public static final boolean OPTION_Y = false;
    public static final boolean OPTION_Z = false;
    public static final boolean OPTION_AA = true;
    public static final boolean OPTION_AB = true;
    public static final boolean OPTION_AC = true;
    public static final boolean OPTION_AD = true;
    public static final boolean OPTION_AE = true;
    public static final boolean OPTION_AF = true;
    public static final boolean OPTION_AG = false;
    public static final boolean OPTION_AH = true;
    public static final boolean OPTION_AI = true;
    public static final boolean OPTION_AJ = false;
    public static final boolean OPTION_AM = true;
    /**
     * BUILD_MODE and SWITCH_ON are plain strings, so readers compare them with equals.
     */
    public static final String BUILD_MODE = "release";
    public static final String EMPTY_SUFFIX = "";
    public static final String SWITCH_ON = "on";
    public static final String PACKAGE_NAME = "com.benchmark";
    /**
     * VERSION_NAME, VERSION_NAME_FULL and SDK_VERSION hold the same string while VERSION_CODE
     * stays at 1. Bumping the version means editing all three names together if they are to stay
     * in step.
     */
    public static final String VERSION_NAME = "8.4.0.134";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME_FULL = "8.4.0.134";
    public static final String SDK_NAME = "vesdk";
    public static final String SDK_VERSION = "8.4.0.134";

    /**
     * BUILD_TAG is an opaque identifier kept apart from the version fields, and nothing in this
     * class parses it.
     */
    public static final String BUILD_TAG = "8.4.0_rel_2665_VECLOUD_202101182230_0005498b22";
}
