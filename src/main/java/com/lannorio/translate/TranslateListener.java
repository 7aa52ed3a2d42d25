/*
 * Callbacks for whether a message needs translating and for translation success or failure.
 */
package com.lannorio.translate;

/**
 *
 * 是否需要翻译结果返回
 *
 */
public interface TranslateListener {
    void onNeedTranslate(boolean need, String message);
    void onTranslateSuccess(String message);
    void onTranslateFail(String message);
}
