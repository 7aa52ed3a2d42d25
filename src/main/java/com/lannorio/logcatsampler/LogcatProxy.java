package com.lannorio.logcatsampler;

/**
 * Called once per non-empty logcat line, on the sampler's own thread.
 */
public interface LogcatProxy {
    /*
        type
        E/SurfaceFlinger
        ：Display mCurrentState.orientation：
        I/ANDR-PERF-
        PEBBLES
        Property:
        vendor.mtk.opt.tkdpu.cpu.up.load_thres = 80
    */
    public void log(String time,String type, String level, String info);
}
