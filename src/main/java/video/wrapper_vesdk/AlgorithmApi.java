/*
 * Declares the algorithm contract: overloaded start methods keyed by an algorithm id, a clip
 * index, a path or path array, input size with a VEAlgorithmPath, or an image quality setting with
 * a listener, plus pause, resume, stop, reset and getState. Every method returns an int except
 * getClipAlgorithmParams, which returns a list of VEClipAlgorithmParam.
 */
package video.wrapper_vesdk;

import androidx.annotation.NonNull;

import com.ss.android.vesdk.VEListener;
import com.ss.android.vesdk.clipparam.VEAlgorithmPath;
import com.ss.android.vesdk.clipparam.VEClipAlgorithmParam;

import java.util.List;

/**
 * 基础算法能力
 */
public interface AlgorithmApi {

  List<VEClipAlgorithmParam> getClipAlgorithmParams();

  int start(int algorithmId, ClipUserInfo userInfo);

  int start(@NonNull String input, int width, int height, @NonNull VEAlgorithmPath algorithmPath);

  int start(String path);

  int start(int algorithmId);

  int start(int clipIndex, int algorithmId);

  int start(int algorithmId, int imageQuality, boolean isUseDynamicGrade, VEListener.f veImageQualityListener);

  int start(@NonNull String[] paths, EditorTypes.ResultListener listener);

  int start(String[] paths);

  int start();

  int pause(int pauseType);

  int pause();

  int stop(String path);

  int stop(int algorithmId);

  int stop();

  int resume(int resumeType);

  int resume();

  int getState();

  int reset();

}
