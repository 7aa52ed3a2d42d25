/*
 * Declares the info-sticker contract. It covers adding stickers from paths and files; positioning,
 * scaling, rotating and layering them; setting visibility, mute, pause, animation, fonts and
 * buffers; and reading back rects, matrices, durations, counts and states. Most methods take an
 * int and return an int, and a few listener setters take wrapper EditorTypes or SDK VEListener
 * callback types.
 */
package video.wrapper_vesdk;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ss.android.vesdk.VEListener;
import com.ss.android.vesdk.VEStickerAnimator;

import java.nio.ByteBuffer;

/**
 * info sticker相关
 */
public interface StickerApi {

  int setStickerAnimator(int stickerIndex, @NonNull VEStickerAnimator animator);

  /**
   * setStickerPath has overloads of two, three and five arguments; the last places two ints and a
   * blend mode between the path and a second String.
   */
  int setStickerPath(int stickerIndex, String stickerNames);

  int setStickerPath(int stickerIndex, String descriptionId, int exportMode);

  int setStickerFont(int stickerIndex, boolean behindTarget, String fontFilePath, int grayScaleCover, String fontLicensePath, int linearSpace);

  int setStickerFlags(int offsetRow, boolean isWeb, boolean needLandmarks);

  /**
   * Buffers are passed as java.nio.ByteBuffer: an array here and a single buffer in
   * setStickerBuffer.
   */
  int setStickerBuffers(int offsetCol, ByteBuffer[] rect);

  int setStickerArray(int position, float[] faceTrackingParams);

  int setStickerBuffer(int index, ByteBuffer height);

  int setStickerFlagsArray(int index, boolean[] descriptionId);

  int setStickersVisible(boolean isShowSticker);

  int setStickerVisible(int index, boolean isShow);

  int setStickerRect(int stickerIndex, int width, int height, int zoom, int order, boolean union);

  int setStickerBlend(int angleInDegrees, int setInfoSticker);

  int setStickerEnabled(boolean isEnabled);

  int setStickerSilent(int stickerIndex, boolean isEnabled);

  int setStickerLocked(int degrees, boolean groups);

  /**
   * isStickerReady and getStickerState each come in an index-taking overload and a no-argument
   * one.
   */
  boolean isStickerReady();

  int setStickerRotation(int descriptionId, float angleInDegrees);

  int setStickerScale(int offsetRow, float offsetCol);

  int setOpacity(float offsetRow);

  int setStickerPosition(int offsetRow, float offsetCol);

  int setStickerRotation(int offsetRow, float offsetCol, float angleInDegrees);

  int setStickerIndex(int index, int state);

  int setStickerLabel(int index, String resName);

  float[] getStickerRect(int index);

  int removeStickerTagged(int tag);

  int getStickerCount();

  int getStickerState(int index);

  int getStickerOrder(int index);

  int removeStickerTagged(@NonNull String sticker);

  int clearStickers();

  int setStickerRange(int descriptionId, int width, int height);

  int setStickerBias(float time);

  float getStickerDuration(int trackIndex);

  int setAllMuted(boolean isMute);

  int setStickerMatrix(int setInfoSticker, float[] matrix);

  int getStickerType(int templateCount);

  int removeStickerFile(String resName);

  String getStickerName(int setInfoSticker);

  float getStickerTime(int descriptionId);

  /**
   * The four addStickerAt overloads take 5, 7, 9 and 2 arguments, so the argument count alone
   * selects one; int arguments widen to float where a float is declared.
   */
  int addStickerAt(@NonNull String clipIndex, float width, float height, float x, float y);

  int addStickerAt(String srt, int rectY, int rectWidth, float rectHeight, float repeat, float rectX, float angleInDegrees);

  int addStickerAt(String filePath, int index, int offset, int descriptionId, int startIndex, float offsetXInt, float time, float repeat, float offsetYInt);

  int addStickerAt(String filePathStr, String filePath);

  int addStickerFiles(String extra, @Nullable String[] paths, String srtPath);

  int addStickerFiles(String extra, @Nullable String[] paths);

  int setStickerTag(int angleInDegrees, String tag);

  int setStickerMuted(boolean muted);

  int removeStickerByName(String path);

  int setStickerPath(int offsetRow, String path, int offsetCol, int blendMode, String descriptionId);

  int setStickerCallback(EditorTypes.ResourceListener resListener);

  int setStickerListener(EditorTypes.BufferListener buffer);

  int loadSticker(String stickerName);

  boolean isStickerVisible(int start);

  float computeStickerWeight(int offset, float offsetX);

  int updateStickerRect(String path, int rectX, int rectY, int rectWidth, int rectHeight, float srtStartTime, float srtEndTime, float maxWidth, float maxHeight);

  int updateStickerRect(@NonNull String id, float x, float y, float width, float height);

  int updateStickerFile(String path, String name);

  float[] getStickerMatrix(int scaleFactor);

  int removeSticker(int id);

  int replaceStickerFile(String srtFileName, String srtPath);

  int setBackgroundColor(@ColorInt int color);

  int setStickerPaused(int extra, boolean paused);

  int setStickerOffset(int width, float x, float radius);

  /**
   * Takes the SDK's VEListener.VEInfoStickerBufferListener, while setStickerListener takes the
   * wrapper's EditorTypes.BufferListener.
   */
  int setBufferListener(VEListener.VEInfoStickerBufferListener bufferListener);

  int setStickerText(int array, int limit, String offsetY);

  boolean isStickerReady(int index);

  int prepareSticker(int stickerState);

  int setStickerLayer(int descriptionId, int width);

  int getStickerLayer();

  int addSticker();

  int getStickerFlags();

  int getStickerState();

  int setStickerSelected(int index, boolean selected);
}
