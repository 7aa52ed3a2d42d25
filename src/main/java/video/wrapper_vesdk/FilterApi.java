/*
 * Declares the effect and filter contract: adding, updating and removing filters, transitions,
 * audio effects and music subtitle effects on clips. Targets are addressed by clip and effect
 * indexes, by id or name arrays, or by SDK filter parameter objects. A large family of setFilter
 * and getFilter methods sets and reads per-filter values such as area, rect, box, level, duration
 * and flags, and plain setters toggle visibility, looping, mute and reversal. Batch apply methods
 * return int arrays, and setListener and getListener handle a FilterListener.
 */
package video.wrapper_vesdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ss.android.vesdk.VEAudioEffectBean;
import com.ss.android.vesdk.VECherEffectParam;
import com.ss.android.vesdk.VEListener;
import com.ss.android.vesdk.VEMusicSRTEffectParam;
import com.ss.android.vesdk.clipparam.VEAICutOutClipParam;
import com.ss.android.vesdk.filterparam.VEBaseFilterParam;
import com.ss.android.vesdk.filterparam.VEEffectFilterParam;
import com.ss.android.vesdk.filterparam.VETransitionFilterParam;

/**
 * 转场/滤镜
 */
public interface FilterApi {

  int setAudioEffect(int clipIndex, int layerIndex, int effectIndex, VEAudioEffectBean effect);

  int addAiCutOut(int clipIndex, int startTime, VEAICutOutClipParam clip);

  @Deprecated
  int addAudioEffect(int clipIndex, VEAudioEffectBean effect);

  int addMusicSrt(VEMusicSRTEffectParam musicSrtEffectParam);
  
  /**
   * Adds an asyn flag to the one-argument overload above.
   */
  int addMusicSrt(VEMusicSRTEffectParam musicSrtEffectParam, boolean asyn);

  int addTransition(int clipIndex, VETransitionFilterParam transition);

  /**
   * addFilter has five overloads: (clip, filter); (clip, effect, filter); that plus zOrder and
   * flag; and two further down taking FilterParams or TimeEffectFilterParam with layer and zOrder.
   */
  int addFilter(int clipIndex, @NonNull VEBaseFilterParam filter);

  int[] applyAudioEffects(int clipIndex, int effectIndex, int[] trackIndex, int[] startTime, VEAudioEffectBean[] effects);

  int[] applyCherEffect(int trackIndex, int startTime, VECherEffectParam effectParam);

  int updateFilter(int clipIndex, int effectIndex, @NonNull VEBaseFilterParam filter);

  int addFilter(int clipIndex, int effectIndex, @NonNull VEBaseFilterParam filter);

 int addFilter(int clipIndex, int effectIndex, @NonNull VEBaseFilterParam filter, int zOrder, int flag);


  int updateFilterIds(int[] ids);

  int addFilterIds(int[] ids);

  int updateFilterNames(@NonNull String[] types);

  int addFilterNames(@NonNull String[] types);

  int updateFilterNames(@NonNull String[] types, int extra, String[] values);

  int addFilterNames(@NonNull String[] types, int extra, String[] values);

  int addFilterNames(@NonNull String[] types, int extra, @NonNull String[] names, int count, String[] values);

  int addFilterResource(int clipIndex, int frameIndex, @NonNull String resName, @Nullable byte[] data, int width, int height, VEListener.a listener);

  int addFilterResource(int clipIndex, int frameIndex, @NonNull String types, @Nullable byte[] data, int extra, VEListener.a listener);

  int[] applyFilterPaths(String path, String path2, String path3);

  int setFilterPath(int clipIndex, String type);

  /**
   * Because setFilterPath(int, String, int) is also declared, an int third argument such as 1
   * binds to that overload, while 1f or a float variable binds here.
   */
  int setFilterPath(int clipIndex, String type, float progress);

  int setFilterPath(int clipIndex, String type, int params);

  int setFilterPath(int clipIndex, String type, int width, int height);

  int setFilterPath(int clipIndex, String path, int width, int height, String name);

  int setFilterPath(int clipIndex, String props, boolean tag, int width, int height);

  /**
   * This addFilter and the next differ only in the second parameter type, so passing null there
   * needs a cast to compile.
   */
  int addFilter(int clipIndex, FilterParams filterParams, int layerIndex, int zOrder);

  int addFilter(int clipIndex, TimeEffectFilterParam timeEffectFilterParam, int layerIndex, int zOrder);

  /**
   * All four applyEffects overloads start with two int arrays and return an int array. They differ
   * in what describes the effects, from VEEffectFilterParam objects to type, path and size arrays.
   */
  int[] applyEffects(int[] clipIndex, int[] clipTotalFrames, VEEffectFilterParam[] effectFilters);

  int[] applyEffects(int[] clipIndex, int[] clipTotalFrames, String[] types);

  int[] applyEffects(int[] clipIndex, int[] clipTotalFrames, String[] types, boolean[] params, int[] width, int[] height);

  int[] applyEffects(int[] clipIndex, int[] clipTotalFrames, String[] paths, int[] width, int[] height, String[] extra);

  int setFilterFlags(int clipIndex, boolean tag, boolean enable);

  int setFilterValue(int clipIndex, int width);

  int setFilterArea(int effectIndex, float x, float y, int width, int height);

  void setFilterScale(int clipIndex, float scale);

  int setFilterPoint(int effectIndex, int width, float x, float y, int x2, int y2);

  int setFilterRange(int effectIndex, int width, int height);

  int setFilterRect(int effectIndex, int x, int y, int width);

  int setFilterBox(int clipIndex, int centerX, int centerY, int width, int extra);

  int setFilterOffset(int clipIndex, int width, int dx, int dy, float centerRow, float centerCol);

  int setFilterFrame(int clipIndex, int duration, int width, int height, int sideHeight, int sideWidth);

  void setFilterDuration(int duration);

  void setFilterStart(int time);

  void setFilterEnd(int end);

  void setFilterIndex(int index);

  int setFilterLevel(int effectIndex, float level, int webResName, int resName);

  int setFilterArrays(int clipIndex, @NonNull float[] colorOrder, int sideHeight, int sideWidth);

  int setFilterArrays(@NonNull int clipIndex, @NonNull String[] duration, @NonNull String[] isLimit, @NonNull float[] isFits);

  int removeFilter(int clipIndex);

  int loadFilter(String filter);

  @Deprecated
  int addFilterByKey(long key, String filters);

  int setFilterConfig(FilterConfig config);

  int setFilterStrength(String key, float weight);

  int setFilterStrength(String key, float weight, boolean isCombination, boolean needDownload);

  void prepare();

  /**
   * There are four setFilterValueByName overloads: one float value; x and y; x, y and z; or x and
   * y with a refresh flag. The number of float arguments and the trailing boolean pick among them.
   */
  int setFilterValueByName(@NonNull String type, @NonNull String identifier, float value);

  int setFilterValueByName(String descriptionId, String nodeId, float x, float y);

  int setFilterValueByName(String descriptionId, String nodeId, float x, float y, float z);

  int setFilterValueByName(String descriptionId, String nodeId, float x, float y, boolean refresh);

  /**
   * getFilterValue is overloaded on int and String, and it returns float, as getProgress does.
   */
  float getFilterValue(int clipIndex);

  float getFilterValue(String types);

  int getFilterRange(int effectIndex, int width);

  int getFilterRect(int effectIndex, int width, int centerX, int centerY);

  int getFilterBox(int clipIndex, int rotation, int width, int extra, int i4);

  int getFilterWidth(int clipIndex);

  int getFilterHeight(int clipIndex);

  int getFilterHeight();

  int getFilterLevel(int clipIndex);

  int getFilterLevel();

  int getFilterMode(int clipIndex);

  int getFilterDuration();

  int getFilterTotal();

  int getFilterState(int clipIndex);

  int getFilterIndex(int clipIndex, int effectIndex);

  int getFilterIndexOf(@NonNull String[] types);

  int getFilterFlags();

  int getFilterFlag(int clipIndex);

  int getFilterFlag(int clipIndex, int effectIndex);

  int getFilterStart();

  int getFilterEnd();

  float getProgress();

  /**
   * seek and the setFilter duration, start, end and index setters return void, unlike most setters
   * here, so nothing comes back from them.
   */
  void seek(int time);

  int setEnabled(boolean tag);

  int updateFilterValue(String path, float progress);

  int updateFilterValue(@NonNull String type, @NonNull String name, float strength);

  int updateFilterPath(int clipIndex, String path);

  int updateFilterStrength(String filters, float strength);

  int removeFilterIds(int[] clipId);

  int removeFilterNames(@NonNull String[] types);

  int removeFilterNames(@NonNull String[] types, int panelId, String[] values);

  int removeFilterByName(String types);

  /**
   * removeFilterAt takes only the two indexes; the removeFilter overload below takes the same
   * indexes plus a VEBaseFilterParam.
   */
  int removeFilterAt(int effectIndex, int filterIndex);

  int removeFilter(int effectIndex, int filterIndex, VEBaseFilterParam filter);

  void reset();

  void setVisible(boolean tag);

  void setReversed(boolean tag);

  void clear();

  void setLooping(boolean tag);

  void setMuted(boolean tag);

  /**
   * setListener and getListener both use the wrapper's FilterListener type rather than a
   * VEListener nested type.
   */
  void setListener(FilterListener listener);

  FilterListener getListener();

}
