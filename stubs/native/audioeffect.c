/* Stand-in for the native library audioeffect (AutoVolume): the output volume that brings a block's RMS level to 0.1 (-20 dBFS), capped at 4. */
#include <jni.h>
#include <math.h>

#define TARGET_RMS 0.1f
#define MAX_VOLUME 4.0f

JNIEXPORT jfloat JNICALL Java_com_alroren_audiosdk_AutoVolume_Native_1GetAutoVolume(JNIEnv *env, jclass cls, jfloatArray data) {
  jsize n = data == NULL ? 0 : (*env)->GetArrayLength(env, data);
  if (n == 0) return 1.0f;
  jfloat *samples = (*env)->GetFloatArrayElements(env, data, NULL);
  double sum = 0;
  for (jsize i = 0; i < n; i++) sum += (double) samples[i] * samples[i];
  (*env)->ReleaseFloatArrayElements(env, data, samples, JNI_ABORT);
  double rms = sqrt(sum / n);
  if (rms == 0) return 1.0f;
  double volume = TARGET_RMS / rms;
  return (jfloat) (volume > MAX_VOLUME ? MAX_VOLUME : volume);
}
