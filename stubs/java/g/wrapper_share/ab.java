// Stand-in for the UG share SDK's share request (direct share, or a panel when h is set).
package g.wrapper_share;

import android.app.Activity;

import com.bytedance.ug.sdk.share.api.callback.ExposedPanelActionCallback;

import org.json.JSONObject;

import java.util.List;

public class ab {
    public Activity a;
    public JSONObject b;
    public String c, d;
    public l e;
    public boolean f, g, h;
    public List<?> i;
    public ExposedPanelActionCallback j;

    public static class a {
        private final ab r = new ab();

        public a(Activity activity) {
            r.a = activity;
        }

        public a a(JSONObject requestData) {
            r.b = requestData;
            return this;
        }

        public a a(String panelId) {
            r.c = panelId;
            return this;
        }

        public a b(String resourceId) {
            r.d = resourceId;
            return this;
        }

        public a a(l content) {
            r.e = content;
            return this;
        }

        public a a(boolean disableGetShareInfo) {
            r.f = disableGetShareInfo;
            return this;
        }

        public a a(List<?> items) {
            r.i = items;
            return this;
        }

        public a b(boolean forceUpdate) {
            r.g = forceUpdate;
            return this;
        }

        public a c(boolean panel) {
            r.h = panel;
            return this;
        }

        public a a(ExposedPanelActionCallback callback) {
            r.j = callback;
            return this;
        }

        public ab a() {
            return r;
        }
    }
}
