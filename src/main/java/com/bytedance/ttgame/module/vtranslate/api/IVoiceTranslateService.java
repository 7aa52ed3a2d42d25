/*
 * Declares the voice translation module API, where translate takes a vid and the
 * IVoiceTranslateListener to call back.
 */
package com.bytedance.ttgame.module.vtranslate.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

/**
 * Description: 语音翻译service
 */

public interface IVoiceTranslateService extends IModuleApi {
    void translate(String vid, IVoiceTranslateListener listener);
}
