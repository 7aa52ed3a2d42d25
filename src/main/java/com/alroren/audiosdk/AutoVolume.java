package com.alroren.audiosdk;

/**
 * 输出音量计算工具类
 */
public class AutoVolume {
  static {
    // This runs once, when the class loads. If the library is missing, the first use of AutoVolume
    // throws.
    System.loadLibrary("audioeffect");
  }

  /**
   * 通过 native 库计算自动音量
   * @param data 输入数据
   * @return 自动音量值
   */
  public static float getAutoVolume(float[] data) {
    return Native_GetAutoVolume(data);
  }

  private static native float Native_GetAutoVolume(float[] data);
}
