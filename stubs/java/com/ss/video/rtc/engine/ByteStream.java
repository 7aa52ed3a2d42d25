// Stands in for the vendor RTC engine's media stream description (no video or streams in the in-process room).
package com.ss.video.rtc.engine;

public class ByteStream {
}
