/*
 * Drives device vibration for the current activity. The Vibrator service is fetched once and
 * cached. Each call uses VibrationEffect on Android O and later, and the older calls that take a
 * duration or pattern below that. The waveform calls check the repeat index and array lengths and
 * return without vibrating on bad input.
 */
package com.lannorio.android;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.lannorio.Logger.Logger;

public final class VibratorManager
{
    /**
     * Taken from the first activity ActivityManager returns and kept for the life of the process.
     */
    private static Vibrator vibrator = null;

    private static Vibrator getVibrator()
    {
        if (vibrator == null) {
            vibrator = (Vibrator) ActivityManager.getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            Logger.i("VibratorManager", "API level:" + Build.VERSION.SDK_INT);
        }

        return vibrator;
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static boolean supportsAmplitudeControl() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return getVibrator().hasAmplitudeControl();
        }

        return false;
    }

    public static void cancel() {
        getVibrator().cancel();
    }

    public static boolean hasVibrator() {
        return getVibrator().hasVibrator();
    }

    public static void vibrateOneShot(long milliseconds) {
        getVibrator().vibrate(milliseconds);
    }

    public static void vibrateOneShot(long milliseconds, int amplitude) {
        // Below O the amplitude is ignored and only the duration is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            VibrationEffect effect = VibrationEffect.createOneShot(milliseconds, amplitude);
            getVibrator().vibrate(effect);
        } else {
            getVibrator().vibrate(milliseconds);
        }
    }

    @TargetApi(Build.VERSION_CODES.Q)
    public static boolean vibratePredefined(int effectId) {
        // Returns false without vibrating below API 29, so callers can tell that nothing happened.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            VibrationEffect effect = VibrationEffect.createPredefined(effectId);
            getVibrator().vibrate(effect);
            return true;
        }

        return false;
    }

    public static void vibrateWaveform(long[] timings, int repeat) {
        // repeat is the index in timings where the pattern loops, or -1 to play it once. With
        // timings {0,100,50,100} and repeat 1, the pattern loops from the first 100 ms pulse; an
        // index of 4 or more is rejected here.
        if (repeat >= timings.length) {
            Logger.e("VibratorManager", "repeatIndex >= timings.length");
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            VibrationEffect effect = VibrationEffect.createWaveform(timings, repeat);
            getVibrator().vibrate(effect);
        } else {
            getVibrator().vibrate(timings, repeat);
        }
    }

    public static void vibrateWaveform(long[] timings, int[] amplitudes, int repeat) {
        if (repeat >= timings.length) {
            Logger.e("VibratorManager", "repeatIndex >= timings.length");
            return;
        }

        if (timings.length != amplitudes.length) {
            Logger.e("VibratorManager", "timings.length != timings.length");
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Does nothing below O or on hardware without amplitude control; no fallback pattern
            // is played.
            if (supportsAmplitudeControl()) {
                VibrationEffect effect = VibrationEffect.createWaveform(timings, amplitudes, repeat);
                getVibrator().vibrate(effect);
            }
        }
    }
}
