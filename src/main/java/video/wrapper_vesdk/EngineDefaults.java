/*
 * Carries a fixed set of mutable public int settings with their starting values and no behavior;
 * callers read or overwrite the fields directly.
 */
package video.wrapper_vesdk;

public class EngineDefaults {

    public int minLevel = 1;
    public int maxLevel = 1;
    public int frameRate = 15;
    /**
     * 15 * 1000 * 1000 evaluates to 15,000,000; bitRate2 and bitRate3 start at the same value.
     */
    public int bitRate = 15 * 1000 * 1000;
    public int flags = 0;
    public int quality = 35;
    public int gopSize = 15;
    public int threads = 1;
    /**
     * 4 * 1024 * 1024 is 4,194,304, the same starting value as bufferSize2 and bufferSize3.
     */
    public int bufferSize = 4 * 1024 * 1024;
    public int reserved1 = 0;
    public int reserved2 = 0;
    public int reserved3 = 0;
    public int sdHeight = 576;
    public int sdWidth  = 1024;
    /**
     * The fields with suffixes 2 and 3 repeat the starting values of the first group, so changing
     * a default in one group leaves the others untouched.
     */
    public int frameRate2 = 15;
    public int bitRate2 = 15 * 1000 * 1000;
    public int flags2 = 0;
    public int quality2 = 35;
    public int gopSize2 = 15;
    public int reserved4 = 0;
    public int reserved5 = 0;
    public int bufferSize2 = 4 * 1024 * 1024;
    public int reserved6 = 0;
    public int reserved7 = 0;
    public int sdHeight2 = 576;
    public int frameRate3 = 15;
    public int bitRate3 = 15 * 1000 * 1000;
    public int flags3 = 0;
    public int quality3 = 35;
    public int gopSize3 = 15;
    public int threads2 = 1;
    public int flags4 = 0;
    public int bufferSize3 = 4 * 1024 * 1024;
    public int reserved8 = 0;
    public int reserved9 = 0;
    public int enabled1 = 1;
    public int enabled2 = 1;
    public int height = 720;
    public int width = 1280;
}
