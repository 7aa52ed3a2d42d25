// Stands in for the vendor RTC engine's native-library loader hook.
package com.ss.video.rtc.engine.loader;

public interface RtcNativeLibraryLoader {
    boolean load(String soname);
}
