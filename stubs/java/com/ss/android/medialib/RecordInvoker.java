// Stands in for the video engine's recorder (medialib RecordInvoker): takes every call and reports success, with no engine behind it.
package com.ss.android.medialib;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Surface;

import com.ss.android.medialib.camera.ImageFrame;
import com.ss.android.medialib.model.EnigmaResult;
import com.ss.android.medialib.qr.ScanSettings;

import java.nio.ByteBuffer;

import video.wrapper_vesdk.RecordCallbacks;
import video.wrapper_vesdk.TextureTimeListener;

public class RecordInvoker {
    public interface OnPictureCallback {
    }

    public interface OnPictureCallbackV2 {
    }

    public interface FaceResultCallback {
    }

    public interface OnHandDetectCallback {
    }

    public interface OnRunningErrorCallback {
    }

    public int initBeautyPlayOnlyPreview(ScanSettings a0) { return 0; }
    public int initBeautyPlay(int a0, int a1, String a2, int a3, int a4, String a5, String a6, int a7) { return 0; }
    public void setEffectBuildChainType(int a0) { }
    public int[] updateReactionCameraPosWithRotation(int a0, int a1, int a2, int a3, float a4) { return null; }
    public int[] updateReactionCameraPos(int a0, int a1, int a2, int a3) { return null; }
    public int[] scaleReactionWindow(float a0) { return null; }
    public float rotateReactionWindow(float a0) { return 0; }
    public float getReactionCamRotation() { return 0; }
    public int[] getReactionCameraPosInViewPixel() { return null; }
    public int[] getReactionCameraPosInRecordPixel() { return null; }
    public int[] getReactionPosMarginInViewPixel() { return null; }
    public void setReactionBorderParam(int a0, int a1) { }
    public boolean setReactionMaskImage(String a0, boolean a1) { return false; }
    public void setDuetCameraPaused(boolean a0) { }
    public void setReactionPosMargin(int a0, int a1, int a2, int a3) { }
    public boolean posInReactionRegion(int a0, int a1) { return false; }
    public void updateReactionBGAlpha(float a0) { }
    public int uninitBeautyPlay() { return 0; }
    public void setUseMusic(int a0) { }
    public void setDetectionMode(boolean a0) { }
    public int startPlay(Surface a0, String a1, int a2, int a3) { return 0; }
    public int startPlay(Surface a0, String a1, boolean a2, int a3, int a4) { return 0; }
    public int startPlay(int a0, int a1, String a2, int a3, int a4) { return 0; }
    public int stopPlay() { return 0; }
    public void createEncoder() { }
    public void releaseEncoder() { }
    public void setModeChangeState(int a0) { }
    public int changeSurface(Surface a0) { return 0; }
    public int initAudioPlayer(Context a0, String a1, long a2, boolean a3, boolean a4) { return 0; }
    public int changeMusicPath(String a0) { return 0; }
    public int setMusicTime(long a0, long a1) { return 0; }
    public long getAudioEndTime() { return 0; }
    public void setPreviewSizeRatio(float a0, int a1, int a2) { }
    public int onDrawFrame(int a0, float[] a1, boolean a2) { return 0; }
    public int onDrawFrame(ImageFrame a0, boolean a1) { return 0; }
    public int onDrawFrameTime(double a0) { return 0; }
    public void updateRotation(float a0, float a1, float a2) { }
    public void setDeviceRotation(float[] a0) { }
    public int setFilter(String a0, String a1, float a2) { return 0; }
    public int setFilterPos(float a0) { return 0; }
    public int setFilterIntensity(float a0) { return 0; }
    public void setBeautyFace(int a0, String a1, float a2, float a3) { }
    public int setBeautyFace(int a0, String a1) { return 0; }
    public int setBeautyFaceIntensity(float a0, float a1) { return 0; }
    public int setReshape(String a0, float a1, float a2) { return 0; }
    public int setFaceMakeUp(String a0, float a1, float a2) { return 0; }
    public boolean setSharedTextureStatus(boolean a0) { return false; }
    public int setSkinTone(String a0) { return 0; }
    public int setIntensityByType(int a0, float a1) { return 0; }
    public int setVideoQuality(int a0, int a1) { return 0; }
    public int startRecord(double a0, boolean a1, float a2, int a3, int a4, String a5, String a6, boolean a7) { return 0; }
    public int tryRestore(int a0, String a1) { return 0; }
    public int stopRecord(boolean a0) { return 0; }
    public int save() { return 0; }
    public int writeFile(ByteBuffer a0, int a1, int a2, int a3) { return 0; }
    public int setHardEncoderStatus(boolean a0) { return 0; }
    public int concat(String a0, String a1, int a2, String a3, String a4, boolean a5, int a6) { return 0; }
    public int initAudioConfig(int a0, int a1, int a2, int a3, int a4) { return 0; }
    public int initWavFile(int a0, int a1, double a2) { return 0; }
    public int addPCMData(byte[] a0, int a1) { return 0; }
    public int closeWavFile(boolean a0) { return 0; }
    public long getEndFrameTime() { return 0; }
    public int deleteLastFrag() { return 0; }
    public int clearFragFile() { return 0; }
    public void resetPerfStats() { }
    public int setPlayLength(long a0) { return 0; }
    public int initMediaCodecSurface(Surface a0) { return 0; }
    public void uninitAudioPlayer() { }
    public void onAudioCallback(byte[] a0, int a1) { }
    public void setOnOpenGLCallback(RecordCallbacks.OnOpenGLCallback a0) { }
    public int shotScreen(String a0, int[] a1, boolean a2, int a3, RecordInvoker.OnPictureCallback a4, RecordCallbacks.OnBeforeShotCallback a5) { return 0; }
    public int slamDeviceConfig(boolean a0, boolean a1, boolean a2, boolean a3) { return 0; }
    public int slamProcessIngestAcc(double a0, double a1, double a2, double a3) { return 0; }
    public int slamProcessIngestGyr(double a0, double a1, double a2, double a3) { return 0; }
    public int slamProcessIngestGra(double a0, double a1, double a2, double a3) { return 0; }
    public int slamProcessIngestOri(double[] a0, double a1) { return 0; }
    public int slamProcessTouchEvent(float a0, float a1) { return 0; }
    public int processTouchEvent(float a0, float a1) { return 0; }
    public int slamProcessTouchEventByType(int a0, float a1, float a2, int a3) { return 0; }
    public int slamProcessPanEvent(float a0, float a1, float a2, float a3, float a4) { return 0; }
    public int slamProcessScaleEvent(float a0, float a1) { return 0; }
    public int slamProcessRotationEvent(float a0, float a1) { return 0; }
    public void setTextureTimeListener(TextureTimeListener a0) { }
    public void setDetectInterval(int a0) { }
    public void pauseEffectAudio(boolean a0) { }
    public void enableEffectBGM(boolean a0) { }
    public void enableEffect(boolean a0) { }
    public void enableAbandonFirstFrame(boolean a0) { }
    public void setDropFrames(int a0) { }
    public int setSlamFace(Bitmap a0) { return 0; }
    public int getSlamFaceCount() { return 0; }
    public void chooseSlamFace(int a0) { }
    public void initDuet(String a0, float a1, float a2, float a3, boolean a4, boolean a5, int a6) { }
    public void changeDuetVideo(String a0, String a1) { }
    public boolean previewDuetVideo() { return false; }
    public void setPreviewDuetVideoPaused(boolean a0) { }
    public void initReaction(Context a0, String a1, String a2) { }
    public void setAlgorithmChangeMsg(int a0, boolean a1) { }
    public int setHandDetectLowpower(boolean a0) { return 0; }
    public void sendEffectMsg(int a0, long a1, long a2, String a3) { }
    public void cancelAll() { }
    public void changeOutputVideoSize(int a0, int a1) { }
    public int renderPicture(ImageFrame a0, int a1, int a2, RecordInvoker.OnPictureCallbackV2 a3) { return 0; }
    public boolean isStickerEnabled() { return false; }
    public int setSticker(Bitmap a0, int a1, int a2) { return 0; }
    public void registerFaceResultCallback(boolean a0, RecordInvoker.FaceResultCallback a1) { }
    public void unRegisterFaceResultCallback() { }
    public EnigmaResult getEnigmaResult() { return null; }
    public void registerHandDetectCallback(int[] a0, RecordInvoker.OnHandDetectCallback a1) { }
    public int setMusicNodes(String a0) { return 0; }
    public void useLargeMattingModel(boolean a0) { }
    public int initImageDrawer(int a0) { return 0; }
    public int bindEffectAudioProcessor(int a0, int a1, boolean a2) { return 0; }
    public void setRenderCacheTexture(String a0, String a1) { }
    public void setRenderCacheString(String a0, String a1) { }
    public void setRunningErrorCallback(RecordInvoker.OnRunningErrorCallback a0) { }
    public void setForceAlgorithmCnt(int a0) { }
}
