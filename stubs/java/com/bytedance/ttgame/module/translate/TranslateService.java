// Stand-in for the GSDK translate module and its server: a text needs translating when it is written in another script than the
// device language's; the "translation" writes it in that script (ICU transliteration), as no language model is at hand.
package com.bytedance.ttgame.module.translate;

import android.icu.lang.UScript;
import android.icu.text.Transliterator;

import com.bytedance.ttgame.module.translate.api.DetectTranslateCallback;
import com.bytedance.ttgame.module.translate.api.ITranslateService;
import com.bytedance.ttgame.module.translate.api.TranslateCallback;
import com.bytedance.ttgame.module.translate.api.TranslateModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TranslateService implements ITranslateService {
    public static final int EMPTY_REQUEST = 1;

    @Override
    public void translate(List<String> texts, TranslateCallback callback) {
        if (texts.isEmpty()) {
            callback.onFail(EMPTY_REQUEST, "nothing to translate");
            return;
        }
        Transliterator transliterator = Transliterator.getInstance("Any-" + UScript.getName(targetScript()));
        List<TranslateModel> result = new ArrayList<>();
        for (String text : texts) result.add(new TranslateModel(text, transliterator.transliterate(text)));
        callback.onSuccess(result);
    }

    @Override
    public void needTranslate(List<String> texts, DetectTranslateCallback callback) {
        if (texts.isEmpty()) {
            callback.onFail(EMPTY_REQUEST, "nothing to detect");
            return;
        }
        List<Boolean> result = new ArrayList<>();
        for (String text : texts) {
            boolean need = false;
            for (int i = 0; i < text.length(); i = text.offsetByCodePoints(i, 1)) {
                int script = UScript.getScript(text.codePointAt(i));
                need |= script != UScript.COMMON && script != UScript.INHERITED && script != targetScript();
            }
            result.add(need);
        }
        callback.onSuccess(result);
    }

    private static int targetScript() {
        return UScript.getCode(Locale.getDefault())[0];
    }
}
