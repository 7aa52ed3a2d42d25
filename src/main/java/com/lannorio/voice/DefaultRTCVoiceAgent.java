/*
 * Fallback RTC voice agent inheriting RTCVoiceAgent's logging methods and fixed return codes.
 */
package com.lannorio.voice;

public class DefaultRTCVoiceAgent extends RTCVoiceAgent {
}
