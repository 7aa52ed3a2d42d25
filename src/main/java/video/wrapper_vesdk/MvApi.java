/*
 * Declares the MV contract. It covers setting clip sources, audio algorithm results, parameters,
 * sizes, paths and item key/value arrays; preparing and checking readiness; reading back
 * resources, info, algorithm config and audio info; and releasing. The setters for params, size
 * and items each have an update counterpart with the same parameter list.
 */
package video.wrapper_vesdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ss.android.ttve.model.MVInfoBean;
import com.ss.android.ttve.model.MVResourceBean;
import com.ss.android.ttve.model.VEMVAudioAlgorithmResult;
import com.ss.android.vesdk.VEListener;
import com.ss.android.vesdk.VEMVAlgorithmConfig;
import com.ss.android.vesdk.VEMVAudioInfo;
import com.ss.android.vesdk.VEMVParams;
import com.ss.android.vesdk.clipparam.VEClipSourceParam;
import com.ss.android.vesdk.clipparam.VEClipTimelineParam;

import java.util.List;
import java.util.Map;

/**
 * MV
 */
public interface MvApi {

  int setClipSources(int clipIndex, int[] layerIndexList, VEClipTimelineParam[] timelineList, VEClipSourceParam[] sourceList);

  int setAudioResult(VEMVAudioAlgorithmResult resultBean);

  int setParams(@NonNull VEMVParams params);

  int setSize(String path, int width, int height);

  int setPath(String path, String key, String value);

  int setPath(String path, String type, String props, VEMVAlgorithmConfig.MV_REESULT_IN_TYPE type2);

  /**
   * setItems has three overloads: key and value arrays; two arrays plus types, ratio and duration;
   * and two arrays with an int scale array and a reuse flag. Only the first and last have
   * updateItems twins.
   */
  int setItems(@NonNull String path, @NonNull String[] itemKeys, @NonNull String[] itemValues);

  int setItems(@NonNull String path, @NonNull String[] names, @NonNull String[] keys, @Nullable String types, int ratio, int duration);

  int updateParams(VEMVParams params);

  int updateSize(String path, int width, int height);

  int updateItems(@NonNull String path, @NonNull String[] itemKeys, @NonNull String[] itemValues);

  int setItems(@NonNull String path, @NonNull String[] types, @NonNull String[] value, int[] scale, boolean reuse);

  int updateItems(@NonNull String path, @NonNull String[] types, @NonNull String[] value, int[] scale, boolean reuse);

  int setEnabled(boolean tag, float progress);

  int prepareItems(@NonNull String path, @NonNull String[] value, @NonNull String[] items);

  int prepare();

  boolean isReady();

  void setListener(VEListener.z listener);

  /**
   * Resources come back grouped under Integer keys, each mapping to a list of MVResourceBean.
   */
  Map<Integer, List<MVResourceBean>> getResources(String path);

  MVInfoBean getInfo();

  VEMVAlgorithmConfig getConfig();

  VEMVAudioInfo getAudioInfo();

  void select(int clipIndex);

  int release();

}
