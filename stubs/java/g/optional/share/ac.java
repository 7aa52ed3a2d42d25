// Stand-in for the GSDK share module's converter from the share api types to the share SDK's content and requests.
package g.optional.share;

import com.bytedance.ttgame.module.share.api.callback.TTShareEventCallback;
import com.bytedance.ttgame.module.share.api.entity.TTShareData;
import com.bytedance.ttgame.module.share.api.entity.TTShareModel;
import com.bytedance.ttgame.module.share.api.entity.TTShareResult;
import com.bytedance.ttgame.module.share.api.panel.TTPanelContent;
import com.bytedance.ttgame.module.share.api.panel.TTPanelContentBuilder;
import com.bytedance.ttgame.module.share.api.panel.TTShareItemType;

import g.wrapper_share.ab;
import g.wrapper_share.l;

public class ac {
    private final TTPanelContent c;

    public ac(TTPanelContent content) {
        c = content;
    }

    public ab a() {
        return new ab.a(c.activity).a(c.panelId).a(a(c.shareContent, "panel")).a(c.disableGetShareInfo).c(true).a();
    }

    public static l a(TTShareModel model, String from) {
        l content = new l();
        content.a = TTShareItemType.getChannel(model.getShareType());
        content.b = model.getTitle();
        content.c = model.getText();
        content.d = model.getLinkUrl();
        content.e = model.getThumbnailUrl() != null ? model.getThumbnailUrl() : model.getLinkUrl();
        content.f = model.getVideoUrl();
        content.g = model.getShareContentType().ordinal();
        content.h = model.getShareStrategy();
        content.i = (msg, code) -> {
            TTShareEventCallback callback = model.getEventCallBack();
            if (callback == null) return;
            TTShareResult result = new TTShareResult(code, content.a == null ? model.getShareType()
                    : TTShareItemType.valueOf(content.a.toUpperCase()));
            result.errorMsg = msg;
            callback.onShareResultEvent(result);
        };
        return content;
    }

    public static TTPanelContent a(TTShareData data) {
        if (data.getShareModel() == null) return null;
        return new TTPanelContentBuilder(data.getActivity()).withShareContent(data.getShareModel()).withPanelId(data.getPanelId()).build();
    }

    public static TTShareModel b(TTShareData data) {
        return data.getShareModel();
    }
}
