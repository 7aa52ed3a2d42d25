/*
 * Declares the clip-editing contract. It covers inserting, replacing, moving, swapping and
 * removing clips by layer, track and clip indexes; setting per-clip crop, mirror, paths, bitmaps,
 * speed, range and flags; and reading back clip info, durations and video file infos. Clips come
 * in as wrapper types (CustomClip, EditorTypes.EditClip, ClipUserInfo) or as SDK source and
 * timeline parameter objects. Most methods return an int, and the batch path and bitmap setters
 * also take an EditorTypes.ResultListener.
 */
package video.wrapper_vesdk;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.ss.android.vesdk.clipparam.VEClipAuxiliaryParam;
import com.ss.android.vesdk.clipparam.VEClipParam;
import com.ss.android.vesdk.clipparam.VEClipSourceParam;
import com.ss.android.vesdk.clipparam.VEClipTimelineParam;
import com.ss.android.vesdk.clipparam.VEClipVideoFileInfoParam;
import com.ss.android.vesdk.clipparam.VECommonClipParam;
import com.ss.android.vesdk.filterparam.VECanvasFilterParam;

import java.util.ArrayList;
import java.util.List;

/**
 * clip相关
 */
public interface ClipApi {
  int insertClip(int trackIndex, int clipIndex, ClipUserInfo attachClipUserInfo);

  /**
   * The argument order here is clip index then layer index, while the four-argument insertClip
   * below takes the layer index first; swapping them still compiles, since both are int.
   */
  int insertClip(int clipIndex, int layerIndex, EditorTypes.EditClip clip);

  /**
   * Both lists are typed as ArrayList, so a caller holding another List implementation has to copy
   * it into an ArrayList first.
   */
  int insertClips(int clipIndex, int layerIndex, @NonNull ArrayList<VEClipSourceParam> sourceList, @NonNull ArrayList<VEClipTimelineParam> timelineList);

  /**
   * This overload and the next differ only in the element type of the last array, so a bare null
   * in that position does not compile without a cast.
   */
  int insertClips(int clipIndex, int layerIndex, @NonNull int[] clipIndexList, @NonNull VEClipSourceParam[] sourceList);

  int insertClips(int clipIndex, int layerIndex, @NonNull int[] clipIndexList, @NonNull VEClipTimelineParam[] timelineList);

  int insertClip(int layerIndex, int index, @NonNull VEClipSourceParam source, @NonNull VEClipTimelineParam timelineParam);

  int setAuxiliaryClips(int clipIndex, int layerIndex, @NonNull VEClipAuxiliaryParam[] auxiliaryList);

  int addCommonClip(VECommonClipParam clip, boolean typeLoop);

  int setCanvasFilter(@NonNull VECanvasFilterParam canvasFilter);

  int addClip(CustomClip clip);

  int addClip(CustomClip clip, int width, int height);

  int setClipCrop(String path, int width, int x, int y, int width2, boolean typeLoop, int x2, int y2);

  int setClipCrop(int clipIndex, int clipTotalFrames, int x, int y, int width, boolean downsample, int blur, int shake);

  int setClipMirror(String path, int degree, int x, boolean mirror);

  int setClipMirror(int clipIndex, int width, int index, boolean scale);

  int setClipPath(String props, String path, int trackIndex, int type, int panelId, int key, int props2);

  int setClipPath(String props, String path, int panelId, int key, int type, int panelId2, boolean typeLoop, boolean isLoop);

  /**
   * The following overload has these same nine parameters and adds two trailing int arguments.
   */
  int setClipBitmaps(Bitmap[] bitmaps, int[] clipIndexList, int[] trackIndexList, String[] filterList, String[] props, int[] panelIdList, int[] layerIndexList, float[] taskList, EditorTypes.ResultListener ocListener);

  int setClipBitmaps(Bitmap[] bitmaps, int[] clipIndexList, int[] trackIndexList, String[] filterList, String[] props, int[] panelIdList, int[] layerIndexList, float[] taskList, EditorTypes.ResultListener listener, int i, int i2);

  int setClipPaths(String[] paths, int[] clipIndexList, int[] trackIndexList);

  int setClipPaths(String[] path, int[] clipIndexList, int[] trackIndexList, String[] filterList, String[] props, int[] panelIdList, int[] layerIndexList, EditorTypes.ResultListener listener);

  /**
   * Takes nine arguments in the same type order as the nine-parameter setClipBitmaps, with a
   * String array where that method takes Bitmap[].
   */
  int setClipPaths(String[] filterList, int[] panelIdList, int[] layerIndexList, String[] props, String[] videoFilterList, int[] priorityList, int[] blendModeList, float[] inTypeList, EditorTypes.ResultListener pathListSetListener);

  String getClipInfo(int clipIndex, int inTime, int outTime, String clipInfoKey);

  List<VEClipVideoFileInfoParam> getVideoFileInfos();

  int[] computeClipFrames(int[] configList, int[] layerIndexList, int[] setTypeList, int[] valueList, float[] clipTotalDurationList);

  boolean isClipInRange(int width, int height, float duration);

  int moveClip(int index, int layerIndex);

  int moveClip(int index, int trackIndex, int clipIndex, boolean repeat);

  /**
   * Index-based removal; the removeClip overload further down takes a CustomClip instead.
   */
  int removeClip(int layerIndex);

  int selectClip(int index);

  int replaceClip(int clipIndex, int trackIndex, @NonNull VEClipSourceParam sourceParams, @NonNull VEClipTimelineParam timelineParam);

  int replaceClip(int clipIndex, int trackIndex, EditorTypes.EditClip editClip);

  int removeClip(CustomClip cutsomClip);

  int swapClips(int index, int toIndex);

  int setClipOrder(int index, int order);

  int setClipLoop(int index, int totalFrames, int index2, boolean recordCheck);

  int setClipSpeed(int clipIndex, float progress);

  int setClipRange(int clipIndex, int type, int width);

  int setClipFlags(int clipIndex, int type, int width, int height, boolean clipInfo, boolean overwrite);

  int setClipPosition(int position, int type);

  int setClipEnabled(int sequenceType, boolean isPerformanceTest);

  int setClipLocked(int type, boolean isPerformanceTest);

  /**
   * Returns long, unlike the int getters here, so narrowing the result to int can overflow for
   * large values.
   */
  long getClipDuration(int type);

  String getClipProperty(int width, int height, int index);

  float getClipValue(int clipIndex, int isPerformanceTest, int type);

  List<VEClipParam> getClips(int clipIndex, int type);

  int getClipIndex(int index);

}
