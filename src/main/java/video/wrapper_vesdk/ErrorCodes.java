/*
 * Defines integer result codes as compile-time constants: zero, plus negative values grouped in
 * bands by hundreds (-100s, -200s, -300s, -350s, -400s, -500s). A nested Status holder keeps a
 * separate set of non-negative values. There are no methods or state, so callers compare returned
 * ints against these names.
 */
package video.wrapper_vesdk;

public class ErrorCodes {
    /**
     * ERR_0 is the only ERR_ value that is not negative, so a sign test separates it from every
     * other code here.
     */
    public static final int ERR_0 = 0;
    public static final int ERR_1_B = -1;

    /**
     * ERR_1_C has the same value, -1, as ERR_1_B, so an int comparison cannot tell them apart, and
     * using both as case labels in one switch would not compile.
     */
    public static final int ERR_1_C = -1;

    public static final int ERR_100 = -100;

    public static final int ERR_101 = -101;

    public static final int ERR_102 = -102;

    public static final int ERR_103 = -103;

    public static final int ERR_104 = -104;

    public static final int ERR_105 = -105;

    public static final int ERR_106 = -106;

    public static final int ERR_107 = -107;

    public static final int ERR_108 = -108;

    public static final int ERR_109 = -109;

    public static final int ERR_110 = -110;

    public static final int ERR_111 = -111;

    public static final int ERR_112 = -112;

    public static final int ERR_200 = -200;

    public static final int ERR_201 = -201;

    public static final int ERR_202 = -202;
    public static final int ERR_203 = -203;

    public static final int ERR_204 = -204;

    public static final int ERR_205 = -205;

    public static final int ERR_206 = -206;

    public static final int ERR_207 = -207;

    public static final int ERR_300 = -300;
    public static final int ERR_301 = -301;
    public static final int ERR_302 = -302;
    public static final int ERR_303 = -303;
    public static final int ERR_304 = -304;
    public static final int ERR_305 = -305;
    public static final int ERR_306 = -306;

    public static final int ERR_350 = -350;
    public static final int ERR_351 = -351;
    public static final int ERR_352 = -352;
    public static final int ERR_353 = -353;
    public static final int ERR_354 = -354;
    public static final int ERR_355 = -355;
    public static final int ERR_356 = -356;
    public static final int ERR_357 = -357;
    public static final int ERR_358 = -358;
    public static final int ERR_359 = -359;
    public static final int ERR_360 = -360;
    public static final int ERR_361 = -361;
    public static final int ERR_362 = -362;
    public static final int ERR_363 = -363;
    public static final int ERR_364 = -364;

    /**
     * The 400 band jumps from -403 to -411, leaving -404 to -410 unassigned, so a check over the
     * whole 400 band should not assume the values are contiguous.
     */
    public static final int ERR_401 = -401;
    public static final int ERR_402 = -402;
    public static final int ERR_403 = -403;

    public static final int ERR_411 = -411;
    public static final int ERR_412 = -412;
    public static final int ERR_413 = -413;
    public static final int ERR_414 = -414;
    public static final int ERR_415 = -415;
    public static final int ERR_416 = -416;
    public static final int ERR_417 = -417;
    public static final int ERR_418 = -418;
    public static final int ERR_419 = -419;
    public static final int ERR_420 = -420;
    public static final int ERR_421 = -421;
    public static final int ERR_422 = -422;
    public static final int ERR_423 = -423;
    public static final int ERR_424 = -424;
    public static final int ERR_425 = -425;
    public static final int ERR_426 = -426;
    public static final int ERR_427 = -427;
    public static final int ERR_428 = -428;
    public static final int ERR_429 = -429;
    public static final int ERR_430 = -430;
    public static final int ERR_431 = -431;
    public static final int ERR_432 = -432;
    public static final int ERR_433 = -433;
    public static final int ERR_434 = -434;
    public static final int ERR_435 = -435;
    public static final int ERR_436 = -436;
    public static final int ERR_437 = -437;
    public static final int ERR_438 = -438;

    public static final int ERR_500 = -500;
    /**
     * At -501, this is the most negative code defined.
     */
    public static final int ERR_501 = -501;

    /**
     * Status is a non-static inner class, but its fields are compile-time constants, so they are
     * read as ErrorCodes.Status.VAL_... without an instance. Because javac inlines such constants
     * into callers, changing a value here requires recompiling the code that uses it.
     */
    public class Status {
        public static final int VAL_0_A = 0;
        public static final int VAL_1_B = 1;
        public static final int VAL_2_C = 2;
        public static final int VAL_3_D = 3;
        public static final int VAL_4_E = 4;
        public static final int VAL_50_F = 50;
        public static final int VAL_51_G = 51;
        public static final int VAL_100_H = 100;
        /**
         * VAL_0_I repeats 0 from VAL_0_A, and VAL_100_J repeats 100 from VAL_100_H, so each pair
         * compares equal.
         */
        public static final int VAL_0_I = 0;
        public static final int VAL_100_J = 100;
        public static final int VAL_101_K = 101;
        public static final int VAL_102_L = 102;
        public static final int VAL_103_M = 103;
    }
}
