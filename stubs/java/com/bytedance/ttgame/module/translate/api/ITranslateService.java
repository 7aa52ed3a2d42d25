// Stand-in for the GSDK translate module's service interface.
package com.bytedance.ttgame.module.translate.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

import java.util.List;

public interface ITranslateService extends IModuleApi {
    void translate(List<String> texts, TranslateCallback callback);

    void needTranslate(List<String> texts, DetectTranslateCallback callback);
}
