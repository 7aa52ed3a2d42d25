// Stand-in for the GSDK share module's background share: shares the content straight to its channel, with no panel.
package g.optional.share;

import android.app.Activity;

import com.bytedance.ttgame.module.share.api.entity.TTShareModel;

import g.wrapper_share.ab;

public class a {
    public static class a_3 {
        private static final a_3 INSTANCE = new a_3();

        public static a_3 a() {
            return INSTANCE;
        }

        public void shareContentBehind(Activity activity, TTShareModel model, boolean withAnchor) {
            g.wrapper_share.d.a(new ab.a(activity).a(ac.a(model, "behind")).a());
        }
    }
}
